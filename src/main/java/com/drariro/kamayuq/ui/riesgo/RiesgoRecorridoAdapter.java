/*
 * Shows a list of RiesgoRecorrido items as rows of a label and a check box, and writes each user
 * tick straight into the matching item of the list passed in. bind copies an item's text and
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
import com.drariro.kamayuq.model.RiesgoRecorrido;

import java.util.List;

public class RiesgoRecorridoAdapter extends RecyclerView.Adapter<RiesgoRecorridoAdapter.RiesgoRecorridoViewHolder> {

    /**
     * Shared with the caller, who finds the ticked items in these same objects.
     */
    public List<RiesgoRecorrido> riesgoRecorridos;

    private Context context;

    public RiesgoRecorridoAdapter(List<RiesgoRecorrido> riesgoRecorridos, Context context) {
        this.riesgoRecorridos = riesgoRecorridos;
        this.context = context;
    }

    @NonNull
    @Override
    public RiesgoRecorridoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.riesgo_item_list_recorrido, parent, false);
        RiesgoRecorridoViewHolder holder = new RiesgoRecorridoViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RiesgoRecorridoViewHolder holder, int position) {
        holder.bind(position);

    }

    @Override
    public int getItemCount() {
        return riesgoRecorridos.size();
    }

    class RiesgoRecorridoViewHolder extends RecyclerView.ViewHolder {

        public TextView tvwRecorrido;
        public CheckBox chkRecorrido;

        public RiesgoRecorridoViewHolder(View itemView) {

            super(itemView);

            tvwRecorrido = itemView.findViewById(R.id.tvw_recorrido);
            chkRecorrido = itemView.findViewById(R.id.chk_recorrido);

            // Fires only on user taps, so setChecked in bind never writes back. A holder with no
            // position, such as a row being removed, is ignored.
            chkRecorrido.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    riesgoRecorridos.get( getAdapterPosition() ).setChecked(chkRecorrido.isChecked());
                }
            });

        }

        void bind(int position) {

            tvwRecorrido.setText( riesgoRecorridos.get(position).getRecorrido());

            // Sets the box in both cases, so a recycled holder never keeps the previous row's
            // tick.
            if (riesgoRecorridos.get(position).isChecked()) {
                chkRecorrido.setChecked(true);
            }
            else
                chkRecorrido.setChecked(false);

        }

    }

}
