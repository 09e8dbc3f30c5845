/*
 * Gives an empty form for a new record. The text field and its input layout are public so code
 * holding the fragment can read and mark the entry. Both stay null until onCreateView has run.
 */
package com.drariro.kamayuq.ui.tramo.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drariro.kamayuq.R;

public class InsertFragment extends Fragment {
    private static final String TAG = "InsertFragment";

    public EditText txtTramo;

    public TextInputLayout tilTramo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tramo_fragment_form, container, false);

        txtTramo = (EditText)view.findViewById(R.id.txt_tramo);
        tilTramo = (TextInputLayout)view.findViewById(R.id.til_tramo);

        return view;
    }
}
