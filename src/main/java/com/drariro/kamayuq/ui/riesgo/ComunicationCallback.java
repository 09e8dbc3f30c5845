package com.drariro.kamayuq.ui.riesgo;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Each event carries an int position next to the view or widget involved.
 */
public interface ComunicationCallback {
    void onFocusChange(View view, boolean hasfocus, int position);
    boolean setOnKey(View view, int keyCode, KeyEvent event, int position);
    void onCheckedChanged(boolean isTrue, int position, Spinner sender, EditText editText);
    void onItemSelected(AdapterView<?> arg0, int position, int seletedPosition);
}
