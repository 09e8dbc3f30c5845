/*
 * Shows a list of Riesgo records in a RecyclerView and opens the detail screen for a tapped one.
 * Each view holder gets the adapter itself as its ItemClickListener. A click runs holder.onClick,
 * then onItemClick with the holder's adapter position, then DetailActivity.launch with the Riesgo
 * at that position in the current list. setFilter swaps the backing list, so after a filter the
 * positions refer to the filtered list.
 */
package com.drariro.kamayuq.ui.riesgo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.ui.riesgo.activities.DetailActivity;

import java.util.ArrayList;
import java.util.List;

public class RiesgoAdapter extends RecyclerView.Adapter<RiesgoAdapter.RiesgoViewHolder> implements ItemClickListener {
    private List<Riesgo> riesgos;
    /**
     * Cast to Activity when a row is clicked, so it must be an Activity context.
     */
    private Context context;

    public RiesgoAdapter(List<Riesgo> riesgos, Context context) {
        this.riesgos = riesgos;
        this.context = context;
    }

    @NonNull
    @Override
    public RiesgoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.riesgo_item_list, parent, false);
        return new RiesgoViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RiesgoViewHolder holder, int position) {
        holder.tvwIdRiesgo.setText(riesgos.get(position).getIdRiesgo());
        String estado = riesgos.get(position).getEstado();
        // Only Vigente and Completado set a text color here, and any other estado sets none.
        switch (estado){
            case "Vigente":
                holder.tvwIdRiesgo.setTextColor(ContextCompat.getColor(context, R.color.md_green_500));
                break;
            case "Completado":
                holder.tvwIdRiesgo.setTextColor(ContextCompat.getColor(context, R.color.md_blue_grey_300));
                break;
        }
        holder.tvwFecha.setText(riesgos.get(position).getFecha());
        holder.tvwTramo.setText(riesgos.get(position).getTramo());
        holder.tvwSeccion.setText(riesgos.get(position).getSeccion());
    }

    @Override
    public int getItemCount() {
        return riesgos.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        // No position while the rows are being redrawn.
        if (position == RecyclerView.NO_POSITION) return;
        DetailActivity.launch((Activity) context, riesgos.get(position));
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * alter the rows. The list passed to the constructor is no longer used.
     */
    public void setFilter(List<Riesgo> filterRiesgo){
        riesgos = new ArrayList<>();
        riesgos.addAll(filterRiesgo);
        notifyDataSetChanged();
    }

    public static class RiesgoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView tvwIdRiesgo, tvwFecha, tvwTramo, tvwSeccion;
        /**
         * Set to the adapter in onCreateViewHolder, which is how a tap reaches onItemClick.
         */
        public ItemClickListener listener;
        public RiesgoViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            tvwIdRiesgo = itemView.findViewById(R.id.tvw_id_riesgo);
            tvwFecha = itemView.findViewById(R.id.tvw_fecha);
            tvwTramo = itemView.findViewById(R.id.tvw_tramo);
            tvwSeccion = itemView.findViewById(R.id.tvw_seccion);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current place, which can differ from the one it
            // was bound at if the data has changed since then.
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
