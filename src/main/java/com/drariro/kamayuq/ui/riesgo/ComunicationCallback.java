/*
 * Declares four callbacks for focus, key, checked and selection events, each passing an int
 * position along with the event data.
 */
package com.drariro.kamayuq.ui.riesgo;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

public interface ComunicationCallback {
    void onFocusChange(View view, boolean hasFocus, int position);
    boolean setOnKey(View view, int keyCode, KeyEvent event, int position);
    void onCheckedChanged(boolean isChecked, int position, Spinner spinner, EditText editText);
    void onItemSelected(AdapterView<?> parent, int position, int selectedPosition);
}
