/*
 * Shows a list of Vulnerabilidad records in a RecyclerView and opens the detail screen for a
 * tapped row. Each row's view holder sends its clicks to the adapter, which acts as the
 * ItemClickListener. The adapter maps the clicked adapter position back to its list and starts
 * DetailActivity with that record's id. setFilter swaps in a new copy of the rows and redraws all
 * of them, so from then on positions refer to the new list.
 */
package com.drariro.kamayuq.ui.vulnerabilidad;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.model.Vulnerabilidad;
import com.drariro.kamayuq.ui.vulnerabilidad.activities.DetailActivity;

import java.util.ArrayList;
import java.util.List;

public class VulnerabilidadAdapter
        extends RecyclerView.Adapter<VulnerabilidadAdapter.VulnerabilidadViewHolder>
        implements ItemClickListener{

    /**
     * Rows in display order. onBindViewHolder, getItemCount and onItemClick all index into this
     * list by the same position, and setFilter replaces it with a fresh list.
     */
    private List<Vulnerabilidad> vulnerabilidades;
    /**
     * Cast to Activity in onItemClick to start the detail screen, so it must be an Activity and
     * not only a Context.
     */
    private Context context;

    public VulnerabilidadAdapter(List<Vulnerabilidad> vulnerabilidades, Context context) {
        this.vulnerabilidades = vulnerabilidades;
        this.context = context;
    }

    public static class VulnerabilidadViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView tvwVulnerabilidad;
        public TextView tvwTipo;
        public TextView tvwDescripcion;

        public ItemClickListener listener;

        /**
         * Looks up the three text views once for each holder so that binding only sets text, and
         * makes the whole row view the click target.
         */
        public VulnerabilidadViewHolder(@NonNull View view, ItemClickListener listener) {
            super(view);
            tvwVulnerabilidad = (TextView) view.findViewById(R.id.tvw_vulnerabilidad);
            tvwTipo = (TextView) view.findViewById(R.id.tvw_tipo);
            tvwDescripcion = (TextView) view.findViewById(R.id.tvw_descripcion);

            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the row's current position in the adapter, not the position it was bound
            // with. This can be NO_POSITION, which onItemClick skips.
            this.listener.onItemClick(view, getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public VulnerabilidadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vulnerabilidad_item_list, parent, false);

        // Passing the adapter itself makes every holder route its clicks to onItemClick below.
        return new VulnerabilidadViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull VulnerabilidadViewHolder holder, int position) {
        // Fills the reused holder from the record at this position. All three fields are set on
        // each bind, so no text from the row's previous record is left behind.
        holder.tvwVulnerabilidad.setText(vulnerabilidades.get(position).getVulnerabilidad());
        holder.tvwTipo.setText(vulnerabilidades.get(position).getTipo());
        holder.tvwDescripcion.setText(vulnerabilidades.get(position).getDescripcion());
    }

    @Override
    public int getItemCount() {
        return vulnerabilidades.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        // No position while the rows are being redrawn.
        if (position == RecyclerView.NO_POSITION) return;
        // The result comes back to the context's onActivityResult under REQUEST_CODE_DETAIL.
        DetailActivity.launch((Activity)context, vulnerabilidades.get(position).getIdVulnerabilidad());
    }

    public void setFilter(List<Vulnerabilidad>datos){
        // Copies the given rows into a new list, so later changes to datos do not alter what is
        // shown. An empty datos shows no rows.
        vulnerabilidades = new ArrayList<>();
        vulnerabilidades.addAll(datos);
        notifyDataSetChanged();
    }
}
