/*
 * Shows a list of RiesgoEmplazamiento items as rows of a label and a check box, and writes each
 * user tick straight into the matching item of the list passed in. bind copies an item's text and
 * checked state onto its row; the box's click listener copies the box state back to the item at
 * the holder's current adapter position. The caller reads the results from its own list.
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
import com.drariro.kamayuq.model.RiesgoEmplazamiento;

import java.util.List;

public class RiesgoEmplazamientoAdapter extends RecyclerView.Adapter<RiesgoEmplazamientoAdapter.RiesgoEmplazamientoViewHolder> {

    /**
     * Shared with the caller, who finds the ticked items in these same objects.
     */
    public List<RiesgoEmplazamiento> riesgoEmplazamientos;

    private Context context;

    public RiesgoEmplazamientoAdapter(List<RiesgoEmplazamiento> riesgoEmplazamientos, Context context) {
        this.riesgoEmplazamientos = riesgoEmplazamientos;
        this.context = context;
    }

    @NonNull
    @Override
    public RiesgoEmplazamientoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.riesgo_item_list_emplazamiento, parent, false);
        RiesgoEmplazamientoViewHolder holder = new RiesgoEmplazamientoViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RiesgoEmplazamientoViewHolder holder, int position) {

        holder.bind(position);

    }

    @Override
    public int getItemCount() {
        return riesgoEmplazamientos.size();
    }

    class RiesgoEmplazamientoViewHolder extends RecyclerView.ViewHolder {

        public TextView tvwEmplazamiento;
        public CheckBox chkEmplazamiento;

        public RiesgoEmplazamientoViewHolder(View itemView) {
            super(itemView);

            tvwEmplazamiento = itemView.findViewById(R.id.tvw_emplazamiento);
            chkEmplazamiento = itemView.findViewById(R.id.chk_emplazamiento);

            // A click listener fires only on user taps, so setChecked in bind never writes back. A
            // holder with no position, such as a row being removed, is ignored.
            chkEmplazamiento.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    riesgoEmplazamientos.get( getAdapterPosition() ).setChecked(chkEmplazamiento.isChecked());
                }
            });

        }

        void bind(int position) {

            tvwEmplazamiento.setText( riesgoEmplazamientos.get(position).getEmplazamiento() );

            // Sets the box in both cases, so a recycled holder never keeps the previous row's
            // tick.
            if (riesgoEmplazamientos.get(position).isChecked()) {
                chkEmplazamiento.setChecked(true);
            }
            else
                chkEmplazamiento.setChecked(false);

        }

    }

}
