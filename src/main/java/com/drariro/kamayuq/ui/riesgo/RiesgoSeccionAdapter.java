/*
 * Shows Seccion rows (section and tramo text) in a RecyclerView and hands the tapped row's id back
 * to the activity that owns the list. Each row's holder forwards its clicks to the adapter through
 * ItemClickListener, and onItemClick then puts the row's IdSeccion into a result intent and
 * finishes the activity. Because of this, the Context given to the constructor must be an
 * Activity. setFilter swaps the shown rows for a copy of another list and redraws them all.
 */
package com.drariro.kamayuq.ui.riesgo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.model.Seccion;
import com.drariro.kamayuq.ui.riesgo.activities.InsertActivity;

import java.util.ArrayList;
import java.util.List;

public class RiesgoSeccionAdapter extends RecyclerView.Adapter<RiesgoSeccionAdapter.SeccionViewHolder> implements ItemClickListener {
    /**
     * Backing list for every row; setFilter replaces it, so positions from the holders always
     * index the current list.
     */
    private List<Seccion> secciones;
    private Context context;

    public RiesgoSeccionAdapter(List<Seccion> secciones, Context context) {
        this.secciones = secciones;
        this.context = context;
    }

    @NonNull
    @Override
    public SeccionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.riesgo_item_list_seccion, parent, false);
        // The adapter passes itself as the listener, so every row tap ends up in onItemClick
        // below.
        return new SeccionViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull SeccionViewHolder holder, int position) {
        holder.tvwSeccion.setText(secciones.get(position).getSeccion());
        holder.tvwTramo.setText(secciones.get(position).getTramo());
    }

    @Override
    public int getItemCount() {
        return secciones.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        // No position while the rows are being redrawn.
        if (position == RecyclerView.NO_POSITION) return;
        // Casting throws ClassCastException if the adapter was built with a Context that is not an
        // Activity.
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, InsertActivity.class);
        intent.putExtra("IdSeccion", secciones.get(position).getIdSeccion());
        // The result carries only the tapped row's IdSeccion; finish closes this screen so the
        // result goes back to the activity that started it.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public static class SeccionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvwSeccion;
        public TextView tvwTramo;
        public ItemClickListener listener;

        public SeccionViewHolder(View v, ItemClickListener listener) {
            super(v);
            tvwSeccion = v.findViewById(R.id.tvw_seccion);
            tvwTramo = v.findViewById(R.id.tvw_tramo);
            this.listener = listener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return NO_POSITION here, which onItemClick checks before
            // indexing the list.
            this.listener.onItemClick(view, getAdapterPosition());
        }
    }

    public void setFilter(List<Seccion> secciones) {
        // Copying into a new list means later changes to the caller's list do not alter the rows
        // shown; notifyDataSetChanged then redraws every row because no per-item change is known.
        this.secciones = new ArrayList<>();
        this.secciones.addAll(secciones);
        notifyDataSetChanged();
    }
}
