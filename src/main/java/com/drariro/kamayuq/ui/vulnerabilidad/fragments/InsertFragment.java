/*
 * Inflates the form for a new record and exposes its four widgets as public fields, so the host
 * can read what the user typed. Nothing is loaded into the form, and the fields stay null until
 * onCreateView has run.
 */
package com.drariro.kamayuq.ui.vulnerabilidad.fragments;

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

    private static final String TAG = InsertFragment.class.getSimpleName();

    public EditText txtVulnerabilidad;
    public TextInputLayout tilVulnerabilidad;
    public Spinner spnTipo;
    public EditText txtDescripcion;

    public InsertFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // UpdateFragment inflates the same layout, so these view ids must exist in it for both
        // screens.
        View view = inflater.inflate(R.layout.vulnerabilidad_fragment_form, container, false);

        txtVulnerabilidad = view.findViewById(R.id.txt_vulnerabilidad);
        tilVulnerabilidad = view.findViewById(R.id.til_vulnerabilidad);
        spnTipo = view.findViewById(R.id.spn_tipo);
        txtDescripcion = view.findViewById(R.id.txt_descripcion);

        return view;
    }

}
