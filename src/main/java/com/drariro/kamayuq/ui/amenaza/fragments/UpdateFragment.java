/*
 * Shows the same form layout as InsertFragment, filled with an existing Amenaza. newInstance puts
 * the record in the arguments as a Serializable, and onCreateView binds the fields and then copies
 * the record's values into them. The fields are public and stay null until onCreateView runs.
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
import com.drariro.kamayuq.model.Amenaza;

public class UpdateFragment extends Fragment {
    private static final String TAG = "UpdateFragment";
    public EditText txtAmenaza, txtDescripcion;
    public TextInputLayout tilAmenaza;
    public Spinner spnTipo;

    /**
     * Pass the record here so it is kept in the arguments Bundle that mostrarDatos reads.
     */
    public static UpdateFragment newInstance(Amenaza amenaza) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Amenaza", amenaza);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.amenaza_fragment_form, container, false);
        txtAmenaza = view.findViewById(R.id.txt_amenaza);
        tilAmenaza = view.findViewById(R.id.til_amenaza);
        spnTipo = view.findViewById(R.id.spn_tipo);
        txtDescripcion = view.findViewById(R.id.txt_descripcion);
        // Must come after the findViewById calls, because it writes into those views.
        mostrarDatos();
        return view;
    }

    private void mostrarDatos(){
        if(getArguments() != null){
            Amenaza amenaza = (Amenaza) getArguments().getSerializable("Amenaza");
            txtAmenaza.setText(amenaza.getAmenaza());
            txtDescripcion.setText(amenaza.getDescripcion());
            // The index found in this array is used directly as the spinner position.
            String[] arrTipoAmenaza = getResources().getStringArray(R.array.op_tipo_amenaza);
            // Stays 0 when tipo matches no entry, so the first option is shown. For example, with
            // entries A, B, C and tipo B, the loop stops at i = 1.
            int selectionIndex = 0;
            for(int i = 0; i < arrTipoAmenaza.length; i++){
                if(arrTipoAmenaza[i].compareTo(amenaza.getTipo())==0){
                    selectionIndex = i;
                    break;
                }
            }
            spnTipo.setSelection(selectionIndex);
        }
    }

}
