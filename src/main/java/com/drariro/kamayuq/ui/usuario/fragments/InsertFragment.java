/*
 * Provides the empty form for a new user. onCreateView inflates the shared form layout and binds
 * its text fields, their input layouts and the two spinners to public fields. Nothing is filled
 * in, checked or saved here, so any reading or validation of the input happens outside this class.
 */
package com.drariro.kamayuq.ui.usuario.fragments;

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

    /**
     * Each text field is kept next to its TextInputLayout. All of these stay null until
     * onCreateView runs, so outside code may read them only after the view exists.
     */
    public EditText txtApPaterno;
    public TextInputLayout tilApPaterno;
    public EditText txtApMaterno;
    public TextInputLayout tilApMaterno;
    public EditText txtNombres;
    public TextInputLayout tilNombres;
    public EditText txtDocIdentidad;
    public TextInputLayout tilDocIdentidad;
    public EditText txtDireccion;
    public TextInputLayout tilDireccion;
    public EditText txtTelefonoMovil;
    public TextInputLayout tilTelefonoMovil;
    public EditText txtEmail;
    public TextInputLayout tilEmail;
    public Spinner spnGenero;
    public Spinner spnTipo;

    public InsertFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // UpdateFragment inflates the same layout, so every id bound below must exist in it for
        // both screens.
        View rootView = inflater.inflate(R.layout.usuario_fragment_form, container, false);

        txtApPaterno = rootView.findViewById(R.id.txt_ap_paterno);
        tilApPaterno = rootView.findViewById(R.id.til_ap_paterno);
        txtApMaterno = rootView.findViewById(R.id.txt_ap_materno);
        tilApMaterno = rootView.findViewById(R.id.til_ap_materno);
        txtNombres = rootView.findViewById(R.id.txt_nombres);
        tilNombres = rootView.findViewById(R.id.til_nombres);
        txtDocIdentidad = rootView.findViewById(R.id.txt_doc_identidad);
        tilDocIdentidad = rootView.findViewById(R.id.til_doc_identidad);
        txtDireccion = rootView.findViewById(R.id.txt_direccion);
        tilDireccion = rootView.findViewById(R.id.til_direccion);
        txtTelefonoMovil = rootView.findViewById(R.id.txt_telefono_movil);
        tilTelefonoMovil = rootView.findViewById(R.id.til_telefono_movil);
        txtEmail = rootView.findViewById(R.id.txt_email);
        tilEmail = rootView.findViewById(R.id.til_email);
        spnGenero = rootView.findViewById(R.id.spn_genero);
        spnTipo = rootView.findViewById(R.id.spn_tipo);

        return rootView;
    }
}
