/*
 * Lets a user row's view holder report the tapped position to its adapter.
 */
package com.drariro.kamayuq.ui.usuario;

import android.view.View;

interface ItemClickListener {
    void onItemClick(View view, int position);
}
