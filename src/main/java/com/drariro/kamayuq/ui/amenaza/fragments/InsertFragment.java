/*
 * Holds the empty form for a new Amenaza. It inflates the shared form layout and exposes the name
 * and description fields, the name's TextInputLayout and the tipo spinner as public fields, which
 * stay null until onCreateView has run. Any reading or sending of the entered values happens
 * outside this class.
 */
package com.drariro.kamayuq.ui.amenaza.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.drariro.kamayuq.R;

public class InsertFragment extends Fragment {
    private static final String TAG = "InsertFragment";
    public EditText txtAmenaza, txtDescripcion;
    public TextInputLayout tilAmenaza;
    public Spinner spnTipo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.amenaza_fragment_form, container, false);
        txtAmenaza = view.findViewById(R.id.txt_amenaza);
        tilAmenaza = view.findViewById(R.id.til_amenaza);
        spnTipo = view.findViewById(R.id.spn_tipo);
        txtDescripcion = view.findViewById(R.id.txt_descripcion);
        return view;
    }
}
