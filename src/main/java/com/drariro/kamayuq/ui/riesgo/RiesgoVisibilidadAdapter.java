/*
 * Lists RiesgoVisibilidad items, each a label with a checkbox, and records each tick on the item
 * itself. bind reads the item's checked flag into the checkbox. The checkbox click listener writes
 * the box's new state into the item at the holder's current position. Because the state lives in
 * the public list and not in the views, it survives rows being recycled while scrolling.
 */
package com.drariro.kamayuq.ui.riesgo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.model.RiesgoVisibilidad;

import java.util.List;

public class RiesgoVisibilidadAdapter extends RecyclerView.Adapter<RiesgoVisibilidadAdapter.RiesgoVisibilidadViewHolder> {

    /**
     * Exposed so callers can read which items are ticked after the user is done; the objects are
     * changed in place.
     */
    public List<RiesgoVisibilidad> riesgoVisibilidades;
    private Context context;

    public RiesgoVisibilidadAdapter(List<RiesgoVisibilidad> riesgoVisibilidades, Context context) {
        this.riesgoVisibilidades = riesgoVisibilidades;
        this.context = context;
    }

    @NonNull
    @Override
    public RiesgoVisibilidadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.riesgo_item_list_visibilidad, parent, false);
        return new RiesgoVisibilidadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RiesgoVisibilidadViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return riesgoVisibilidades.size();
    }

    class RiesgoVisibilidadViewHolder extends RecyclerView.ViewHolder {
        public TextView tvwVisibilidad;
        public CheckBox chkVisibilidad;

        public RiesgoVisibilidadViewHolder(View v) {
            super(v);
            tvwVisibilidad = v.findViewById(R.id.tvw_visibilidad);
            chkVisibilidad = v.findViewById(R.id.chk_visibilidad);
            // Set up once per holder, so the item is found with getAdapterPosition at the moment
            // of the click; a click during a change with no position does nothing.
            chkVisibilidad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    riesgoVisibilidades.get(getAdapterPosition()).setChecked(chkVisibilidad.isChecked());
                }
            });
        }

        void bind(int position) {
            tvwVisibilidad.setText(riesgoVisibilidades.get(position).getVisibilidad());
            // Both branches run because recycled holders keep their last checkbox state;
            // setChecked here fires no click listener and leaves the model unchanged.
            if(riesgoVisibilidades.get(position).isChecked()) {
                chkVisibilidad.setChecked(true);
            } else {
                chkVisibilidad.setChecked(false);
            }
        }
    }
}
