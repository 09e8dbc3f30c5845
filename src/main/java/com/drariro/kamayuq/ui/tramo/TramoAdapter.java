/*
 * Shows Tramo records as RecyclerView rows, one name per row, and opens the detail screen for the
 * tapped one. Each view holder gets the adapter as its listener, so a tap goes from the holder's
 * onClick to the adapter's onItemClick. onItemClick uses the adapter position to find the record's
 * id in the current list and launches DetailActivity for a result. setFilter swaps the shown list
 * for a copy of the given one.
 */
package com.drariro.kamayuq.ui.tramo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.model.Tramo;
import com.drariro.kamayuq.ui.tramo.activities.DetailActivity;

import java.util.ArrayList;
import java.util.List;

public class TramoAdapter extends RecyclerView.Adapter<TramoAdapter.TramoViewHolder>
                            implements ItemClickListener {

    private List<Tramo> tramos;
    /**
     * Must be an Activity, because onItemClick casts it to start DetailActivity for a result.
     */
    private Context context;

    public TramoAdapter(List<Tramo> tramos, Context context) {
        this.tramos = tramos;
        this.context = context;
    }

    public static class TramoViewHolder extends RecyclerView.ViewHolder
                                          implements View.OnClickListener {
        public TextView tvwTramo;
        public ItemClickListener listener;

        public TramoViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            tvwTramo = (TextView) itemView.findViewById(R.id.tvw_tramo);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(view, getAdapterPosition());
        }
    }

    @Override
    @NonNull
    public TramoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.tramo_item_list, parent, false);
        return new TramoViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull TramoViewHolder holder, int position) {
        holder.tvwTramo.setText(tramos.get(position).getTramo());
    }

    @Override
    public int getItemCount() {
        return tramos.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        // No position while the rows are being redrawn.
        if (position == RecyclerView.NO_POSITION) return;
        // launch starts the detail screen for a result, so the hosting activity's onActivityResult
        // hears of a delete or an edit made there.
        DetailActivity.launch((Activity) context, tramos.get(position).getIdTramo());
    }

    public void setFilter(List<Tramo> filtrarTramos) {
        // Copying keeps later changes to the caller's list out of the adapter; a null argument
        // throws from addAll.
        tramos = new ArrayList<>();
        tramos.addAll(filtrarTramos);
        notifyDataSetChanged();
    }
}
