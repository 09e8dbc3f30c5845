/*
 * Shows the same form as InsertFragment, prefilled with an existing user. newInstance stores the
 * Usuario in the arguments. onCreateView binds every field and then calls mostrarDatos, which
 * copies the stored values into the text fields and picks the spinner entries that match the
 * gender and type. The edited values stay in the public fields for code outside the fragment to
 * read.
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
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.model.Usuario;

public class UpdateFragment extends Fragment {

    private static final String TAG = "UpdateFragment";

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

    public UpdateFragment() {
    }

    /**
     * The object is stored as Serializable under "Usuario", the key mostrarDatos reads; the
     * arguments survive the system recreating the fragment.
     */
    public static UpdateFragment newInstance(Usuario usuario) {

        Bundle args = new Bundle();
        args.putSerializable("Usuario", usuario);

        UpdateFragment updateFragment = new UpdateFragment();
        updateFragment.setArguments(args);

        return updateFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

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

        // This call must come after the findViewById calls, since mostrarDatos writes into the
        // bound views.
        mostrarDatos();

        return rootView;
    }

    /**
     * Without arguments, as with the empty constructor, the form stays blank like
     * InsertFragment's.
     */
    private void mostrarDatos() {

        if (getArguments() != null) {
            // A Usuario comes back only if it was put under this same key by newInstance.
            Usuario usuario = (Usuario) getArguments().getSerializable("Usuario");

            txtApPaterno.setText(usuario.getApPaterno());
            txtApMaterno.setText(usuario.getApMaterno());
            txtNombres.setText(usuario.getNombres());
            txtDocIdentidad.setText(usuario.getDocIdentidad());
            txtDireccion.setText(usuario.getDireccion());
            txtTelefonoMovil.setText(usuario.getTelefonoMovil());
            txtEmail.setText(usuario.getEmail());

            // setSelection takes a position, so each spinner moves to the index that
            // General.itemPosition gives for the user's text value.
            spnGenero.setSelection(General.itemPosition(spnGenero, usuario.getGenero()));
            spnTipo.setSelection(General.itemPosition(spnTipo, usuario.getTipo()));
        }
    }
}
