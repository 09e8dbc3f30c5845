/*
 * Holds the form for a new riesgo: date, section, UTM zone, datum, start and end coordinates, and
 * recommendations. onCreateView looks up every widget, sets the date to today, and attaches
 * listeners. The date field and its button open a date picker, the coordinate and altitude fields
 * reformat their text when they lose focus, and three buttons launch the search and location
 * screens. Those screens are started on the host activity, so their results, and writing them into
 * these widgets, belong to the activity. The widgets are public fields, so code outside the class
 * can read and fill them.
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
import com.drariro.kamayuq.ui.DatePickerFragment;
import com.drariro.kamayuq.ui.riesgo.activities.LocationActivity;
import com.drariro.kamayuq.ui.riesgo.activities.SearchSeccionActivity;

public class InsertFragment extends Fragment {
    private static final String TAG = "InsertFragment";

    /**
     * Nothing in this class writes these section fields; they stay as the layout was inflated.
     */
    public TextView tvwTramo;
    public TextView tvwSeccion;
    public TextView tvwUnidadPA;
    public TextView tvwErrIdSeccion;

    /**
     * Starts as General.currentDate() and is replaced by each date picked in the dialog.
     */
    public EditText txtFecha;
    private ImageButton btnFecha;

    public TextInputLayout tilZonaUTM;
    public EditText txtZonaUTM;
    public TextInputLayout tilDatum;
    public EditText txtDatum;
    public EditText txtCIEste;
    public EditText txtCINorte;
    public EditText txtCIAltitud;
    public EditText txtCIHuso;
    public EditText txtCFEste;
    public EditText txtCFNorte;
    public EditText txtCFAltitud;
    public EditText txtCFHuso;

    public EditText txtRecomendaciones;

    // Método OnFocusChange para el campo de texto
    private View.OnFocusChangeListener listenerCoordenada = new View.OnFocusChangeListener() {
        // Shared by the four east and north fields. On losing focus it rewrites the text through
        // General.formatDecimalNumber with 10 as the second argument. On gaining focus it selects
        // all the text, so typing replaces the old value.
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(!hasFocus) {
                EditText txtCoordenada = (EditText) view;
                txtCoordenada.setText(General.formatDecimalNumber(txtCoordenada.getText().toString(), 10));
            } else {
                ((EditText) view).selectAll();
            }
        }
    };

    /**
     * Same as listenerCoordenada, but used by the two altitude fields and passing 3 instead of 10.
     */
    private View.OnFocusChangeListener listenerAltitud = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(!hasFocus) {
                EditText txtCoordenada = (EditText) view;
                txtCoordenada.setText(General.formatDecimalNumber(txtCoordenada.getText().toString(), 3));
            } else {
                ((EditText) view).selectAll();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates riesgo_fragment_form without attaching it; the fragment manager adds the
        // returned view to the container.
        View v = inflater.inflate(R.layout.riesgo_fragment_form, container, false);

        // Mapeando los elementos del layout con el fragment
        tvwTramo            = (TextView) v.findViewById(R.id.tvw_tramo);
        tvwSeccion          = (TextView) v.findViewById(R.id.tvw_seccion);
        tvwUnidadPA         = (TextView) v.findViewById(R.id.tvw_unidad_pa);
        tvwErrIdSeccion     = (TextView) v.findViewById(R.id.tvw_err_id_seccion);

        txtFecha            = (EditText) v.findViewById(R.id.txt_fecha);
        btnFecha            = (ImageButton) v.findViewById(R.id.btn_fecha);

        tilZonaUTM          = (TextInputLayout) v.findViewById(R.id.til_zona_utm);
        txtZonaUTM          = (EditText) v.findViewById(R.id.txt_zona_utm);
        tilDatum            = (TextInputLayout) v.findViewById(R.id.til_datum);
        txtDatum            = (EditText) v.findViewById(R.id.txt_datum);
        txtCIEste           = (EditText) v.findViewById(R.id.txt_ci_este);
        txtCINorte          = (EditText) v.findViewById(R.id.txt_ci_norte);
        txtCIAltitud        = (EditText) v.findViewById(R.id.txt_ci_altitud);
        txtCIHuso           = (EditText) v.findViewById(R.id.txt_ci_huso);
        txtCFEste           = (EditText) v.findViewById(R.id.txt_cf_este);
        txtCFNorte          = (EditText) v.findViewById(R.id.txt_cf_norte);
        txtCFAltitud        = (EditText) v.findViewById(R.id.txt_cf_altitud);
        txtCFHuso           = (EditText) v.findViewById(R.id.txt_cf_huso);

        txtRecomendaciones  = (EditText) v.findViewById(R.id.txt_recomendaciones);

        // Gives the form a default date, so a user who never opens the picker still has one.
        txtFecha.setText(General.currentDate());

        // Listeners para los elementos
        txtFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        // Opens the same picker as tapping the date field, and both write back into txtFecha.
        btnFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        // The two huso fields get no listener, so their text is left as typed.
        txtCIEste.setOnFocusChangeListener(listenerCoordenada);
        txtCINorte.setOnFocusChangeListener(listenerCoordenada);
        txtCIAltitud.setOnFocusChangeListener(listenerAltitud);
        txtCFEste.setOnFocusChangeListener(listenerCoordenada);
        txtCFNorte.setOnFocusChangeListener(listenerCoordenada);
        txtCFAltitud.setOnFocusChangeListener(listenerAltitud);

        ImageButton btnBuscarSeccion = (ImageButton) v.findViewById(R.id.btn_buscar_seccion);
        btnBuscarSeccion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // REQUEST_CODE_SEARCH lets the activity tell this result apart from the two
                // location requests.
                getActivity().startActivityForResult(new Intent(getActivity(), SearchSeccionActivity.class), Values.REQUEST_CODE_SEARCH);
            }
        });

        ImageButton btnUbicacionInicio = (ImageButton) v.findViewById(R.id.btn_ubicacion_inicio);
        btnUbicacionInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same LocationActivity serves both ends; only the request code differs, START
                // here and END below, so it is the one thing that can tell the two results apart.
                getActivity().startActivityForResult(new Intent(getActivity(), LocationActivity.class), Values.REQUEST_CODE_START_LOCATION);
            }
        });
        ImageButton btnUbicacionFin = (ImageButton) v.findViewById(R.id.btn_ubicacion_fin);
        btnUbicacionFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivityForResult(new Intent(getActivity(), LocationActivity.class), Values.REQUEST_CODE_END_LOCATION);
            }
        });

        return v;
    }

    private void showDatePickerDialog() {
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, hence month + 1. For example, day 5 with month
                // index 0 becomes "05/01/" followed by the year padded to four digits.
                txtFecha.setText(String.format("%02d/%02d/%04d", day, month + 1, year));
            }
        });
        // Shown through the activity's platform fragment manager under the tag datePicker.
        datePickerFragment.show(getActivity().getFragmentManager(), "datePicker");
    }
}
