/*
 * Lists RiesgoTrazado items with a label and a checkbox, and mirrors each checkbox into the item's
 * checked flag. Showing a row copies the flag into the checkbox. Clicking the checkbox stores its
 * new state on the item at the holder's current position. The public list is the single place
 * where the ticks are kept between recycled rows.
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
import com.drariro.kamayuq.model.RiesgoTrazado;

import java.util.List;

public class RiesgoTrazadoAdapter extends RecyclerView.Adapter<RiesgoTrazadoAdapter.RiesgoTrazadoViewHolder> {

    /**
     * Read by other code for the user's selections; only the checkbox listener changes the flags.
     */
    public List<RiesgoTrazado> riesgoTrazados;
    private Context context;

    public RiesgoTrazadoAdapter(List<RiesgoTrazado> riesgoTrazados, Context context) {
        this.riesgoTrazados = riesgoTrazados;
        this.context = context;
    }

    @NonNull
    @Override
    public RiesgoTrazadoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.riesgo_item_list_trazado, parent, false);
        return new RiesgoTrazadoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RiesgoTrazadoViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return riesgoTrazados.size();
    }

    class RiesgoTrazadoViewHolder extends RecyclerView.ViewHolder {
        public TextView tvwTrazado;
        public CheckBox chkTrazado;

        public RiesgoTrazadoViewHolder(View v) {
            super(v);
            tvwTrazado = v.findViewById(R.id.tvw_trazado);
            chkTrazado = v.findViewById(R.id.chk_trazado);
            // Registered once when the holder is created, so it asks for the current adapter
            // position on each click; NO_POSITION means the row is leaving and the click is
            // dropped.
            chkTrazado.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    riesgoTrazados.get(getAdapterPosition()).setChecked(chkTrazado.isChecked());
                }
            });
        }

        void bind(int position) {
            tvwTrazado.setText(riesgoTrazados.get(position).getTrazado());
            // Setting the checkbox in both branches clears the tick left by whichever row this
            // holder showed before; setChecked does not trigger the click listener.
            if(riesgoTrazados.get(position).isChecked()) {
                chkTrazado.setChecked(true);
            } else {
                chkTrazado.setChecked(false);
            }
        }
    }
}
