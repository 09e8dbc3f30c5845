/*
 * Lets a view holder report a clicked row's position.
 */
package com.drariro.kamayuq.ui.amenaza;

import android.view.View;

interface ItemClickListener {
    void onItemClick(View view, int position);
}
