/*
 * Shows the same form as the insert screen, filled from a record passed in the arguments.
 * newInstance stores the record under "Vulnerabilidad". onCreateView binds the widgets and then
 * calls mostrarDatos, which copies the text fields and selects the spinner entry whose text equals
 * the record's type. The host reads the edited values back through the public fields.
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
import com.drariro.kamayuq.model.Vulnerabilidad;

public class UpdateFragment extends Fragment {

    private static final String TAG = UpdateFragment.class.getSimpleName();

    public EditText txtVulnerabilidad;
    public TextInputLayout tilVulnerabilidad;
    public Spinner spnTipo;
    public EditText txtDescripcion;

    public UpdateFragment() {
    }

    public static UpdateFragment newInstance(Vulnerabilidad vulnerabilidad) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        args.putSerializable("Vulnerabilidad", vulnerabilidad);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vulnerabilidad_fragment_form, container, false);

        txtVulnerabilidad = view.findViewById(R.id.txt_vulnerabilidad);
        tilVulnerabilidad = view.findViewById(R.id.til_vulnerabilidad);
        spnTipo = view.findViewById(R.id.spn_tipo);
        txtDescripcion = view.findViewById(R.id.txt_descripcion);

        // Must come after the widgets are bound, because mostrarDatos writes into them.
        mostrarDatos();
        return view;
    }

    private void mostrarDatos(){
        // Without arguments the form stays empty and the spinner keeps its first entry.
        if(getArguments()!=null){
            Vulnerabilidad vulnerabilidad =
                    (Vulnerabilidad)getArguments().getSerializable("Vulnerabilidad");

            txtVulnerabilidad.setText(vulnerabilidad.getVulnerabilidad());
            txtDescripcion.setText(vulnerabilidad.getDescripcion());

            // The match is an exact string comparison against this array. For example, with
            // entries {"A","B","C"} and type "B", posicion becomes 1; if no entry matches, it
            // stays 0 and the first entry is selected.
            String[] opciones = getResources().getStringArray(R.array.op_tipo_vulnerabilidad);
            int posicion = 0;
            for(int i=0; i<opciones.length; i++){
                if(opciones[i].compareTo(vulnerabilidad.getTipo())==0){
                    posicion = i;
                    break;
                }
            }

            spnTipo.setSelection(posicion);
        }
    }
}
