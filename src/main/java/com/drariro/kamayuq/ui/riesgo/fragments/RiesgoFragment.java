/*
 * Shows the signed-in user's Riesgo records in a vertical RecyclerView. onCreateView reads the
 * user id from the "session_file" preferences and calls listarRegistros only when that id is
 * non-zero. listarRegistros asks RiesgoController for the records and passes the JSON reply to
 * procesarRespuesta, which either builds a RiesgoAdapter from the "Datos" array or toasts
 * "Mensaje". filtrarDatos narrows the rows through that adapter, so it only works after a reply
 * with Error 0. The floating button starts InsertActivity from the host activity, so the result
 * comes back to the activity under Values.REQUEST_CODE_INSERT.
 */
package com.drariro.kamayuq.ui.riesgo.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.RiesgoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.ui.SimpleDividerItemDecoration;
import com.drariro.kamayuq.ui.riesgo.RiesgoAdapter;
import com.drariro.kamayuq.ui.riesgo.activities.InsertActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiesgoFragment extends Fragment {

    private static final String TAG = "RiesgoFragment";
    
    /**
     * Static, so every instance of this fragment shares one value. It is written in onCreateView
     * and read by listarRegistros; 0 means no stored session.
     */
    private static int idUsuario;
    private RecyclerView rvwListado;
    /**
     * Holds the last successful reply. Arrays.asList gives a fixed-size list, so add or remove on
     * it throws UnsupportedOperationException.
     */
    public List<Riesgo> lstDatos;
    private RiesgoAdapter riesgoAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.riesgo_fragment_main, container, false);

        //Listado
        rvwListado = root.findViewById(R.id.rvw_listado);
        // The RecyclerView's own size does not depend on how many rows the adapter holds.
        rvwListado.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvwListado.setLayoutManager(layoutManager);

        //Obtener información de sesion.
        SharedPreferences prefs = getActivity().getSharedPreferences("session_file", Context.MODE_PRIVATE);
        // Falls back to 0 when the key is missing, and 0 is the "no user" value tested just below.
        idUsuario = prefs.getInt("IdUsuario", 0);

        // Without a saved id, no request is sent and the list stays empty.
        if (idUsuario != 0) {
            listarRegistros();
        }

        FloatingActionButton fabNuevo = root.findViewById(R.id.fab_nuevo);
        fabNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), InsertActivity.class);
                // Because the fragment starts this through its activity, the activity's
                // onActivityResult receives the result, not this fragment's.
                getActivity().startActivityForResult(intent, Values.REQUEST_CODE_INSERT);
            }
        });

        return root;
    }

    /**
     * Can be called again to reload the list. It uses the static idUsuario, so a call made before
     * any onCreateView has set it sends 0.
     */
    public void listarRegistros() {
        RiesgoController.listar(getActivity(), idUsuario, new VolleyCallback(){
            @Override
            public void onSuccess(JSONObject result) {
                procesarRespuesta(result);
            }
        });
    }

    private void procesarRespuesta(JSONObject result){
        // The answer can come after the user has left the screen.
        if (getActivity() == null) return;
        try {
            // Only 0 (data) and 1 (message) are handled. Any other code falls through silently,
            // and a missing "Error" key throws JSONException, which is logged below.
            switch (result.getInt("Error")) {
                case 0:
                    JSONArray arrDatos = result.getJSONArray("Datos");
                    // Gson maps each element of "Datos" to a Riesgo by field name. An empty array
                    // gives an empty list and an empty screen.
                    lstDatos = Arrays.asList(new Gson().fromJson(arrDatos.toString(), Riesgo[].class));

                    // Each reply gets a fresh adapter, so any filter applied before the reload is
                    // dropped.
                    riesgoAdapter = new RiesgoAdapter(lstDatos, getActivity());
                    rvwListado.setAdapter(riesgoAdapter);
                    // One divider for the list, however many times it is reloaded.
                    if (rvwListado.getItemDecorationCount() == 0) {
                        rvwListado.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
                    }
                    break;
                case 1:
                    Toast.makeText(getActivity(), result.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        }
        catch (JSONException e){
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Lowercases the filter and matches it against "idRiesgo fecha tramo seccion" joined with
     * spaces, so a match can span two fields. For example, "1 a" matches id "1" with fecha
     * starting "A". An empty filter keeps every row. A null field, a null filtro or an adapter not
     * built yet raises an exception; it is logged and the shown rows stay as they were.
     */
    public void filtrarDatos(List<Riesgo> values, String filtro){

        List<Riesgo> lstFiltrada = new ArrayList<>();

        try {
            filtro = filtro.toLowerCase();

            for (Riesgo o : values){
                String cadena = o.getIdRiesgo().toLowerCase() + " " + o.getFecha().toLowerCase() + " "
                        + o.getTramo().toLowerCase() + " " + o.getSeccion().toLowerCase();

                if (cadena.contains(filtro)){
                    lstFiltrada.add(o);
                }
            }

            // Hands the matches to the existing adapter instead of creating a new one.
            riesgoAdapter.setFilter(lstFiltrada);
        }
        catch (Exception e){
            Log.d(TAG, e.getMessage());
        }
    }
}
