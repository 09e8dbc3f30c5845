/*
 * Shows the full record of one riesgo, fetched from the server rather than taken from the
 * arguments. onCreateView looks up the text views, reads the user type from the session
 * preferences, and takes only the id and the state from the argument riesgo. The state and user
 * type decide whether the edit button is hidden, and the id drives recuperarRegistro. The reply is
 * parsed with Gson into the riesgo field, which fills every view and is what the edit button hands
 * to UpdateActivity. That request is started on the host activity, so the update result goes to
 * the activity rather than to this fragment.
 */
package com.drariro.kamayuq.ui.riesgo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.RiesgoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.ui.riesgo.activities.UpdateActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailFragment extends Fragment {

    private static final String TAG = "DetailFragment";

    /**
     * Null until the first successful reply, and replaced by each later reply, for example when
     * recuperarRegistro is called again.
     */
    public Riesgo riesgo;
    /**
     * Read in onCreateView and compared with "Monitor" to decide read-only access.
     */
    public String tipoUsuario;

    private TextView tvwIdRiesgo;
    private TextView tvwFecha;
    private TextView tvwEstado;
    private TextView tvwTramo;
    private TextView tvwSeccion;
    private TextView tvwUnidadPA;
    private TextView tvwZonaUTM;
    private TextView tvwDatum;
    private TextView tvwCIAltitud;
    private TextView tvwCIEste;
    private TextView tvwCINorte;
    private TextView tvwCIHuso;
    private TextView tvwCFAltitud;
    private TextView tvwCFEste;
    private TextView tvwCFNorte;
    private TextView tvwCFHuso;
    private TextView tvwRecomendaciones;

    /**
     * Taken from the argument riesgo and reused by every call to recuperarRegistro.
     */
    private String idRiesgo;

    public static DetailFragment newInstance(Riesgo riesgo) {
        DetailFragment f = new DetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("Riesgo", riesgo);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.riesgo_fragment_detail, container, false);

        tvwIdRiesgo         = (TextView) v.findViewById(R.id.tvw_id_riesgo);
        tvwFecha            = (TextView) v.findViewById(R.id.tvw_fecha);
        tvwEstado           = (TextView) v.findViewById(R.id.tvw_estado);
        tvwTramo            = (TextView) v.findViewById(R.id.tvw_tramo);
        tvwSeccion          = (TextView) v.findViewById(R.id.tvw_seccion);
        tvwUnidadPA         = (TextView) v.findViewById(R.id.tvw_unidad_pa);
        tvwZonaUTM          = (TextView) v.findViewById(R.id.tvw_zona_utm);
        tvwDatum            = (TextView) v.findViewById(R.id.tvw_datum);
        tvwCIEste           = (TextView) v.findViewById(R.id.tvw_ci_este);
        tvwCINorte          = (TextView) v.findViewById(R.id.tvw_ci_norte);
        tvwCIAltitud        = (TextView) v.findViewById(R.id.tvw_ci_altitud);
        tvwCIHuso           = (TextView) v.findViewById(R.id.tvw_ci_huso);
        tvwCFEste           = (TextView) v.findViewById(R.id.tvw_cf_este);
        tvwCFNorte          = (TextView) v.findViewById(R.id.tvw_cf_norte);
        tvwCFAltitud        = (TextView) v.findViewById(R.id.tvw_cf_altitud);
        tvwCFHuso           = (TextView) v.findViewById(R.id.tvw_cf_huso);
        tvwRecomendaciones  = (TextView) v.findViewById(R.id.tvw_recomendaciones);

        // Without a stored session value the type is "No hay dato", which never equals "Monitor",
        // so the edit button stays visible.
        tipoUsuario = getActivity().getSharedPreferences("session_file", Context.MODE_PRIVATE).getString("TipoUsuario", "No hay dato");

        FloatingActionButton fabEdit = (FloatingActionButton) v.findViewById(R.id.fab_editar);
        fabEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This riesgo is the object parsed from the server response, not the argument.
                // Within this class it is only assigned in procesarRespuesta, so it is null until
                // the first successful response, and there is nothing to edit.
                if (riesgo == null) return;
                Bundle args = new Bundle();
                args.putSerializable("Riesgo", riesgo);
                // Started on the activity, so the result comes back to the activity's
                // onActivityResult, not to this fragment.
                getActivity().startActivityForResult(new Intent(getActivity(), UpdateActivity.class).putExtras(args), Values.REQUEST_CODE_UPDATE);
            }
        });

        // Without arguments idRiesgo stays null, nothing is requested, and the views stay as
        // inflated.
        if(getArguments() != null) {
            Riesgo riesgoArgumento = (Riesgo) getArguments().getSerializable("Riesgo");

            // Si existe un riesgo completado se ocultará el campo para editar dicho riesgo dependiendo
            // del tipo de usuario con el que se ha logueado, en este caso el acceso es solo de lectura.
            if(riesgoArgumento.getEstado().equals("Completado") && tipoUsuario.equals("Monitor")) {
                // The check uses the state passed in, not the one the server returns later, so the
                // button's visibility is fixed when the view is created.
                General.ocultar(fabEdit);
            }

            idRiesgo = riesgoArgumento.getIdRiesgo();
            recuperarRegistro();
        }
        return v;
    }

    /**
     * Asynchronous: returns at once, and the views are filled only when the callback runs
     * procesarRespuesta.
     */
    public void recuperarRegistro() {
        RiesgoController.recuperar(getActivity(), idRiesgo, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                procesarRespuesta(jsonObject);
            }
        });
    }

    private void procesarRespuesta(JSONObject jsonObject) {
        // The answer can come after the user has left the screen.
        if (getActivity() == null) return;
        try {
            switch (jsonObject.getInt("Error")) {
                case 0:
                    JSONObject jsonRiesgo = jsonObject.getJSONObject("Datos");
                    // Gson fills Riesgo from the Datos object by field name, and the whole record
                    // is rebuilt on each reply.
                    riesgo = new Gson().fromJson(jsonRiesgo.toString(), Riesgo.class);

                    tvwIdRiesgo.setText(riesgo.getIdRiesgo());
                    tvwFecha.setText(riesgo.getFecha());
                    tvwEstado.setText(riesgo.getEstado());
                    // Colours the state label green for Vigente and blue grey for Completado; any
                    // other state keeps the previous background.
                    switch (riesgo.getEstado()) {
                        case "Vigente":
                            tvwEstado.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.md_green_500));
                            break;
                        case "Completado":
                            tvwEstado.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.md_blue_grey_300));
                            break;
                    }
                    tvwTramo.setText(riesgo.getTramo());
                    tvwSeccion.setText(riesgo.getSeccion());
                    tvwUnidadPA.setText(riesgo.getUnidadPA());
                    tvwZonaUTM.setText(riesgo.getZonaUTM());
                    tvwDatum.setText(riesgo.getDatum());
                    // The coordinate getters return objects printed with toString, while the huso
                    // values go through String.valueOf.
                    tvwCIEste.setText(riesgo.getCIEste().toString());
                    tvwCINorte.setText(riesgo.getCINorte().toString());
                    tvwCIAltitud.setText(riesgo.getCIAltitud().toString());
                    tvwCIHuso.setText(String.valueOf(riesgo.getCIHuso()));
                    tvwCFEste.setText(riesgo.getCFEste().toString());
                    tvwCFNorte.setText(riesgo.getCFNorte().toString());
                    tvwCFAltitud.setText(riesgo.getCFAltitud().toString());
                    tvwCFHuso.setText(String.valueOf(riesgo.getCFHuso()));
                    tvwRecomendaciones.setText(riesgo.getRecomendaciones());
                    break;
                case 1:
                    // Error 1 leaves the views as they were, so a failed reload keeps earlier data
                    // on screen.
                    Toast.makeText(getActivity(), jsonObject.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, and the screen shows no message.
            Log.d(TAG, e.getMessage());
        }
    }
}
