/*
 * Shows an existing risk record in an editable form. newInstance stores the Riesgo as a
 * Serializable argument. onCreateView looks up the views, attaches focus and click listeners, and
 * then calls mostrarDatos, which copies the record's road, date, UTM, coordinate and
 * recommendation values into them. The date field and its button both open a date picker that
 * writes day/month/year text back. The section and location buttons start activities through the
 * host activity, so their results reach that activity under the matching request codes rather than
 * this fragment. Easting and northing keep precision 10 and altitudes 3, both when loaded and
 * whenever a field loses focus.
 */
package com.drariro.kamayuq.ui.riesgo.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.ui.DatePickerFragment;
import com.drariro.kamayuq.ui.riesgo.activities.LocationActivity;
import com.drariro.kamayuq.ui.riesgo.activities.SearchSeccionActivity;

public class UpdateFragment extends Fragment {
    private static final String TAG = "UpdateFragment";

    /**
     * The views are public fields, reachable from outside the fragment; they are null until
     * onCreateView assigns them.
     */
    public TextView tvwTramo;
    public TextView tvwSeccion;

    public TextView tvwUnidadPA;
    private ImageButton btnFecha;
    public TextView tvwErrIdSeccion;

    /**
     * Filled either from the record or by the date picker, always as zero-padded day/month/year
     * text.
     */
    public EditText txtFecha;

    public TextInputLayout tilZonaUTM;
    public EditText txtZonaUTM;

    public TextInputLayout tilDatum;
    public EditText txtDatum;

    /**
     * Start-point fields: easting and northing use precision 10, altitude 3, and huso gets no
     * formatting.
     */
    public EditText txtCIEste;
    public EditText txtCINorte;
    public EditText txtCIAltitud;
    public EditText txtCIHuso;

    /**
     * End-point fields, formatted the same way as the start point.
     */
    public EditText txtCFEste;
    public EditText txtCFNorte;
    public EditText txtCFAltitud;
    public EditText txtCFHuso;

    public EditText txtRecomendaciones;

    public UpdateFragment() {}

    public static UpdateFragment newInstance(Riesgo riesgo) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        // Riesgo must be Serializable; mostrarDatos casts it back from the same "Riesgo" key.
        args.putSerializable("Riesgo", riesgo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,  Bundle savedInstanceState) {
        // Para que el fragment sea agregado al contenedor en tiempo de ejecución
        View rootView = inflater.inflate(R.layout.riesgo_fragment_form, container, false);

        tvwTramo = rootView.findViewById(R.id.tvw_tramo);
        tvwSeccion = rootView.findViewById(R.id.tvw_seccion);

        tvwUnidadPA = rootView.findViewById(R.id.tvw_unidad_pa);
        tvwErrIdSeccion = rootView.findViewById(R.id.tvw_err_id_seccion);

        txtFecha = rootView.findViewById(R.id.txt_fecha);
        btnFecha = rootView.findViewById(R.id.btn_fecha);

        tilZonaUTM = rootView.findViewById(R.id.til_zona_utm);
        txtZonaUTM = rootView.findViewById(R.id.txt_zona_utm);
        tilDatum = rootView.findViewById(R.id.til_datum);
        txtDatum = rootView.findViewById(R.id.txt_datum);

        txtCIEste = rootView.findViewById(R.id.txt_ci_este);
        txtCINorte = rootView.findViewById(R.id.txt_ci_norte);
        txtCIAltitud = rootView.findViewById(R.id.txt_ci_altitud);
        txtCIHuso = rootView.findViewById(R.id.txt_ci_huso);

        txtCFEste = rootView.findViewById(R.id.txt_cf_este);
        txtCFNorte = rootView.findViewById(R.id.txt_cf_norte);
        txtCFAltitud = rootView.findViewById(R.id.txt_cf_altitud);
        txtCFHuso = rootView.findViewById(R.id.txt_cf_huso);

        txtRecomendaciones = rootView.findViewById(R.id.txt_recomendaciones);

        // Eventos para el formato al dar el "focus"
        txtCIEste.setOnFocusChangeListener(listenerCoordenada);
        // Both listener fields are set by their initializers when the fragment is constructed, so
        // they are ready before onCreateView attaches them.
        txtCINorte.setOnFocusChangeListener(listenerCoordenada);
        // Altitudes get their own listener with precision 3. The huso fields have no focus
        // listener and keep the text as typed.
        txtCIAltitud.setOnFocusChangeListener(listenerAltitud);

        txtCFEste.setOnFocusChangeListener(listenerCoordenada);
        txtCFNorte.setOnFocusChangeListener(listenerCoordenada);
        txtCFAltitud.setOnFocusChangeListener(listenerAltitud);

        // Eventos
        txtFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();
            }
        });
        // The text field and the button open the same picker, so either way of choosing a date
        // ends in the same formatted text.
        btnFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();
            }
        });

        ImageButton btnBuscarSeccion = rootView.findViewById(R.id.btn_buscar_seccion);
        btnBuscarSeccion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started on the host activity, so the result arrives in that activity's
                // onActivityResult under REQUEST_CODE_SEARCH, not in this fragment.
                getActivity().startActivityForResult(new Intent(getActivity(), SearchSeccionActivity.class), Values.REQUEST_CODE_SEARCH);
            }
        });

        ImageButton btnUbicacionInicio = rootView.findViewById(R.id.btn_ubicacion_inicio);
        btnUbicacionInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start and end buttons open the same LocationActivity; only the request code
                // tells the two results apart.
                getActivity().startActivityForResult(new Intent(getActivity(), LocationActivity.class), Values.REQUEST_CODE_START_LOCATION);
            }
        });

        ImageButton btnUbicacionFin = rootView.findViewById(R.id.btn_ubicacion_fin);
        btnUbicacionFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivityForResult(new Intent(getActivity(), LocationActivity.class), Values.REQUEST_CODE_END_LOCATION);
            }
        });

        // Runs after the listeners are attached. setText doesn't move focus, so loading values
        // doesn't trigger the focus formatting.
        mostrarDatos();

        return rootView;
    }

    private void showDatePickerDialog() {
        DatePickerFragment newFragment = DatePickerFragment.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // +1 porque enero es cero
                final String selectedDate = String.format("%02d/%02d/%04d", day, month + 1, year);
                // The format zero-pads each part: day 5 and month index 2 become "05/03/" followed
                // by the four-digit year.
                txtFecha.setText(selectedDate);
            }
        });

        // Shown through the host activity's framework fragment manager, not through this support
        // fragment's own managers.
        newFragment.show(getActivity().getFragmentManager(), "datePicker");
    }

    private void mostrarDatos(){
        // Without arguments the form keeps whatever the layout shows.
        if(getArguments() != null){
            // Cast back from the object newInstance stored.
            Riesgo riesgo = (Riesgo) getArguments().getSerializable("Riesgo");

            // Caminos
            tvwTramo.setText(riesgo.getTramo());
            tvwSeccion.setText(riesgo.getSeccion());
            tvwUnidadPA.setText(riesgo.getUnidadPA());

            // Datos
            txtFecha.setText(riesgo.getFecha());

            txtZonaUTM.setText(riesgo.getZonaUTM());
            txtDatum.setText(riesgo.getDatum());

            // Coordenadas
            txtCIEste.setText(General.formatDecimalNumber(riesgo.getCIEste(), 10));
            // Easting and northing use precision 10 and altitude 3, the same values the focus
            // listeners apply. A field therefore looks the same whether it was loaded or edited.
            txtCINorte.setText(General.formatDecimalNumber(riesgo.getCINorte(), 10));
            txtCIAltitud.setText(General.formatDecimalNumber(riesgo.getCIAltitud(), 3));
            // The huso number is shown through String.valueOf and is not formatted further.
            txtCIHuso.setText(String.valueOf(riesgo.getCIHuso()));

            txtCFEste.setText(General.formatDecimalNumber(riesgo.getCFEste(), 10));
            txtCFNorte.setText(General.formatDecimalNumber(riesgo.getCFNorte(), 10));
            txtCFAltitud.setText(General.formatDecimalNumber(riesgo.getCFAltitud(), 3));
            txtCFHuso.setText(String.valueOf(riesgo.getCFHuso()));

            // Recomendaciones
            txtRecomendaciones.setText(riesgo.getRecomendaciones());
        }
    }

    // Focus de coordenadas
    private View.OnFocusChangeListener listenerCoordenada = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // On losing focus, whatever text is in the field is rewritten by
            // General.formatDecimalNumber with precision 10.
            if (!hasFocus) {
                EditText editText = (EditText) view;
                String value = editText.getText().toString();

                editText.setText(General.formatDecimalNumber(value, 10));
            } else {
                // Para que seleccione todo el texto
                ((EditText) view).selectAll();
            }
        }
    };

    // Focus de altitudes
    private View.OnFocusChangeListener listenerAltitud = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Same pattern as listenerCoordenada but with precision 3; it serves both altitude
            // fields, and on gaining focus it selects the whole text so typing replaces it.
            if (!hasFocus) {
                EditText editText = (EditText) view;
                String value = editText.getText().toString();

                editText.setText(General.formatDecimalNumber(value, 3));
            } else {
                ((EditText) view).selectAll();
            }
        }
    };
}
