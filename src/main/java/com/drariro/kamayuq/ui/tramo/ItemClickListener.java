/*
 * Callback through which the tramo view holders report which row was tapped.
 */
package com.drariro.kamayuq.ui.tramo;

import android.view.View;

interface ItemClickListener {
    void onItemClick(View view, int position);
}
