/*
 * Binds a list of Amenaza objects to RecyclerView rows showing three text fields, and opens
 * DetailActivity for a tapped row. Each view holder gets the adapter as its ItemClickListener, so
 * a click runs holder.onClick then adapter.onItemClick with the holder's adapter position, which
 * picks the record id from the current list. setFilter swaps in a copy of a new list and redraws
 * every row.
 */
package com.drariro.kamayuq.ui.amenaza;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.model.Amenaza;
import com.drariro.kamayuq.ui.amenaza.activities.DetailActivity;

import java.util.ArrayList;
import java.util.List;

public class AmenazaAdapter extends RecyclerView.Adapter<AmenazaAdapter.AmenazaViewHolder>
    implements ItemClickListener {
    //Propiedades
    private List<Amenaza> amenazas;
    /**
     * Must be an Activity, because onItemClick casts it to start DetailActivity for a result.
     */
    private Context context;

    //Constructor
    public AmenazaAdapter(List<Amenaza> amenazas, Context context){
        this.amenazas = amenazas;
        this.context = context;
    }

    //Implementaciones
    @Override
    @NonNull
    public AmenazaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.amenaza_item_list, parent, false);
        AmenazaViewHolder vh = new AmenazaViewHolder(v, this);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull AmenazaViewHolder holder, int position) {
        holder.tvwAmenaza.setText(amenazas.get(position).getAmenaza());
        holder.tvwTipo.setText(amenazas.get(position).getTipo());
        holder.tvwDescripcion.setText(amenazas.get(position).getDescripcion());
    }

    @Override
    public int getItemCount() {
        return amenazas.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        // No position while the rows are being redrawn.
        if (position == RecyclerView.NO_POSITION) return;
        //Se llama a la DetailActivity enviando el Id de la amenaza seleccionada
        DetailActivity.launch((Activity) context, amenazas.get(position).getIdAmenaza());
    }

    //Método para actualizar el listado de amenazas
    public void setFilter(List<Amenaza> lstAmenazas){
        // A new list is filled from the argument, so later changes to the passed list do not reach
        // the adapter until setFilter runs again.
        amenazas = new ArrayList<>();
        amenazas.addAll(lstAmenazas);
        notifyDataSetChanged();
    }

    public static class AmenazaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //Propiedades
        public TextView tvwAmenaza;
        public TextView tvwTipo;
        public TextView tvwDescripcion;
        public ItemClickListener listener;

        //Constructor
        public AmenazaViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            tvwAmenaza = (TextView) itemView.findViewById(R.id.tvw_amenaza);
            tvwTipo = (TextView) itemView.findViewById(R.id.tvw_tipo);
            tvwDescripcion = (TextView) itemView.findViewById(R.id.tvw_descripcion);
            this.listener = listener;
            // The whole row view is the click target, and its position is looked up only at click
            // time, not stored when bound.
            itemView.setOnClickListener(this);
        }

        //Evento
        @Override
        public void onClick(View v) {
            //Se llama a la interfaz
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
