/*
 * Reports a click on a view together with its position.
 */
package com.drariro.kamayuq.ui.riesgo;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
