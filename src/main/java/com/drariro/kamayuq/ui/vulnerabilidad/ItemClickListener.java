package com.drariro.kamayuq.ui.vulnerabilidad;

import android.view.View;

/**
 * Callback from a list row to whoever owns the list data; the position is the row's adapter
 * position.
 */
interface ItemClickListener {
    /**
     * Listener del ItemClick de la lista.
     *
     * @param view the view which we clicked in the RecyclerView
     * @param position the position of the card in the RecyclerView
     */
    void onItemClick(View view, int position);
}
