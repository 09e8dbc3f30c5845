/*
 * Lists RiesgoTipoCamino items, each with a label and a checkbox, and keeps each item's checked
 * flag in step with its checkbox. bind copies the model's flag into the checkbox when a row is
 * shown. The checkbox's click listener writes the new state back to the item at the holder's
 * current position. The public list therefore holds the user's choices even after scrolling
 * recycles rows.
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
import com.drariro.kamayuq.model.RiesgoTipoCamino;

import java.util.List;

public class RiesgoTipoCaminoAdapter extends RecyclerView.Adapter<RiesgoTipoCaminoAdapter.RiesgoTipoCaminoViewHolder> {

    /**
     * Public so other code can read the choices; the checkbox listener changes these objects in
     * place.
     */
    public List<RiesgoTipoCamino> riesgoTipoCaminos;
    private Context context;

    public RiesgoTipoCaminoAdapter(List<RiesgoTipoCamino> riesgoTipoCaminos, Context context) {
        this.riesgoTipoCaminos = riesgoTipoCaminos;
        this.context = context;
    }

    @NonNull
    @Override
    public RiesgoTipoCaminoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.riesgo_item_list_tipo_camino, parent, false);
        return new RiesgoTipoCaminoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RiesgoTipoCaminoViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return riesgoTipoCaminos.size();
    }

    class RiesgoTipoCaminoViewHolder extends RecyclerView.ViewHolder {
        public TextView tvwTipoCamino;
        public CheckBox chkTipoCamino;

        public RiesgoTipoCaminoViewHolder(View v) {
            super(v);
            tvwTipoCamino = v.findViewById(R.id.tvw_tipo_camino);
            chkTipoCamino = v.findViewById(R.id.chk_tipo_camino);
            // The listener is set once per holder, so it looks up getAdapterPosition at click time
            // instead of keeping the position of the first bind; a row with no position is
            // ignored.
            chkTipoCamino.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    riesgoTipoCaminos.get(getAdapterPosition()).setChecked(chkTipoCamino.isChecked());
                }
            });
        }

        void bind(int position) {
            tvwTipoCamino.setText(riesgoTipoCaminos.get(position).getTipoCamino());
            // Both branches are needed because a recycled holder still shows the previous row's
            // tick. setChecked does not fire the click listener, so binding never writes back to
            // the model.
            if(riesgoTipoCaminos.get(position).isChecked()) {
                chkTipoCamino.setChecked(true);
            } else {
                chkTipoCamino.setChecked(false);
            }
        }
    }
}
