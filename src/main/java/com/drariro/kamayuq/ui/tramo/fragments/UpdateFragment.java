/*
 * Shows the same form layout as the insert screen, filled with a record passed in. newInstance
 * stores the Tramo as a serializable argument under "Tramo". onCreateView binds the public fields
 * and then calls mostrarDatos, which copies the record's text into the field for the host to read
 * back after editing.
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
import com.drariro.kamayuq.model.Tramo;

public class UpdateFragment extends Fragment {
    private static final String TAG = "UpdateFragment";

    public EditText txtTramo;

    public TextInputLayout tilTramo;

    public static UpdateFragment newInstance(Tramo tramo) {
        UpdateFragment updateFragment = new UpdateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Tramo", tramo);
        updateFragment.setArguments(bundle);
        return updateFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tramo_fragment_form, container, false);

        txtTramo = (EditText)view.findViewById(R.id.txt_tramo);
        tilTramo = (TextInputLayout)view.findViewById(R.id.til_tramo);

        // Must follow the findViewById calls, since mostrarDatos writes into txtTramo.
        mostrarDatos();

        return view;
    }

    private void mostrarDatos() {
        if(getArguments() != null) {
            Tramo tramo = (Tramo)getArguments().getSerializable("Tramo");

            txtTramo.setText(tramo.getTramo());
        }
    }
}
