/*
 * Shows one record fetched from the controller by its id and lets the user open the editor for it.
 * newInstance stores the id in the arguments, and onCreateView binds the three labels, reads the
 * id and calls recuperarRegistro. Its callback passes the JSON answer to procesarRespuesta, which
 * fills the shared vulnerabilidad field and the labels. The edit button sends that field to
 * UpdateActivity through the host activity and does nothing until a record has arrived.
 */
package com.drariro.kamayuq.ui.vulnerabilidad.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.controller.VulnerabilidadController;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Vulnerabilidad;
import com.drariro.kamayuq.ui.vulnerabilidad.activities.UpdateActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailFragment extends Fragment {

    private static final String TAG = DetailFragment.class.getSimpleName();

    /**
     * Id of the record to show, copied from the arguments in onCreateView before recuperarRegistro
     * runs, because the request reads this field.
     */
    public int idVulnerabilidad;
    public TextView tvwVulnerabilidad;
    public TextView tvwTipo;
    public TextView tvwDescripcion;

    /**
     * Stays null until a successful answer; the edit button checks it to know whether there is
     * anything to pass on.
     */
    private Vulnerabilidad vulnerabilidad;

    public DetailFragment() {
    }

    /**
     * The key "IdVulnerabilidad" must match the one read in onCreateView, or the id is read as 0.
     */
    public static DetailFragment newInstance(int idVulnerabilidad) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putInt("IdVulnerabilidad", idVulnerabilidad);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vulnerabilidad_fragment_detail, container, false);

        tvwVulnerabilidad = view.findViewById(R.id.tvw_vulnerabilidad);
        tvwTipo = view.findViewById(R.id.tvw_tipo);
        tvwDescripcion = view.findViewById(R.id.tvw_descripcion);

        // Without arguments no request is sent, the labels keep their layout text and the edit
        // button stays inert.
        if(getArguments()!=null) {
            idVulnerabilidad = getArguments().getInt("IdVulnerabilidad");
            recuperarRegistro();
        }

        // Inicialización de componentes de la interffaz gráfica.
        FloatingActionButton fabEditar = view.findViewById(R.id.fab_editar);

        // Adición de acciones a componentes de la interffaz gráfica.
        fabEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to edit until the record has arrived.
                if (vulnerabilidad == null) return;
                Bundle bundle = new Bundle();
                bundle.putSerializable("Vulnerabilidad", vulnerabilidad);
                // Started on the activity rather than the fragment, so the result with
                // REQUEST_CODE_UPDATE reaches the host activity's onActivityResult.
                getActivity()
                        .startActivityForResult(new Intent(getActivity(), UpdateActivity.class)
                        .putExtras(bundle), Values.REQUEST_CODE_UPDATE);
            }
        });

        return view;
    }

    /**
     * Only a success callback is given here, so the screen changes only when procesarRespuesta
     * runs on the answer.
     */
    public void recuperarRegistro() {
        VulnerabilidadController.recuperar(getActivity(), idVulnerabilidad,
                new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                procesarRespuesta(result);
            }
        });
    }

    private void procesarRespuesta(JSONObject result) {
        // The answer can come after the user has left the screen.
        if (getActivity() == null) return;
        try {
            // A value of 0 carries the record under "Datos" and 1 carries a message; any other
            // value leaves the screen unchanged, and a missing key throws and is logged.
            switch (result.getInt("Error")) {
                case 0: //Para datos recuperados correctamente.
                    JSONObject jsonObject = result.getJSONObject("Datos");

                    Gson gson = new Gson();
                    // Gson fills the Vulnerabilidad fields from the JSON keys that share their
                    // names.
                    vulnerabilidad = gson.fromJson(jsonObject.toString(), Vulnerabilidad.class);

                    tvwVulnerabilidad.setText(vulnerabilidad.getVulnerabilidad());
                    tvwTipo.setText(vulnerabilidad.getTipo());
                    tvwDescripcion.setText(vulnerabilidad.getDescripcion());
                    break;
                case 1: //Para ningun registro recuperado.
                    Toast.makeText(getActivity(), result.getString("Mensaje"),
                            Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException ex) {
            // A parse failure is only logged, so the labels keep whatever they showed before.
            Log.d(TAG, ex.getMessage());
        }
    }
}
