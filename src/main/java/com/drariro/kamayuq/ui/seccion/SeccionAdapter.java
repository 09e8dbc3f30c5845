/*
 * Binds a list of Seccion records to RecyclerView rows, each showing a tramo id and a section
 * text. Every view holder is built with the adapter as its listener, so a tap goes from the
 * holder's onClick to the adapter's onItemClick with the row's adapter position. setFilter
 * replaces the shown list with a copy of the given one and redraws all rows.
 */
package com.drariro.kamayuq.ui.seccion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.model.Seccion;

import java.util.ArrayList;
import java.util.List;

public class SeccionAdapter extends RecyclerView.Adapter<SeccionAdapter.SeccionViewHolder>
                            implements ItemClickListener {

    /**
     * onBindViewHolder and getItemCount both read this field, so they agree on whichever list
     * setFilter last put here.
     */
    private List<Seccion> secciones;
    private Context context;

    public SeccionAdapter(List<Seccion> secciones, Context context) {
        this.secciones = secciones;
        this.context = context;
    }

    public static class SeccionViewHolder extends RecyclerView.ViewHolder
                                          implements View.OnClickListener {
        public TextView tvwTramo;
        public TextView tvwSeccion;
        public ItemClickListener listener;

        public SeccionViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            tvwTramo = (TextView) itemView.findViewById(R.id.tvw_tramo);
            tvwSeccion = (TextView) itemView.findViewById(R.id.tvw_seccion);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, not at bind time, so it reflects rows moved
            // since the holder was bound.
            listener.onItemClick(view, getAdapterPosition());
        }
    }

    @Override
    @NonNull
    public SeccionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.riesgo_item_list_seccion, parent, false);
        return new SeccionViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull SeccionViewHolder holder, int position) {
        holder.tvwTramo.setText(secciones.get(position).getIdTramo());
        holder.tvwSeccion.setText(secciones.get(position).getSeccion());
    }

    @Override
    public int getItemCount() {
        return secciones.size();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    public void setFilter(List<Seccion> filtrarSecciones) {
        // A new list is filled instead of keeping the argument, so later changes to the caller's
        // list stay out of the adapter until the next setFilter; a null argument throws from
        // addAll.
        secciones = new ArrayList<>();
        secciones.addAll(filtrarSecciones);
        // The whole list may differ, so every visible row is rebound.
        notifyDataSetChanged();
    }
}
