/*
 * Lists all records in a RecyclerView and offers a button to create a new one. onCreateView sets
 * up the list and calls listarRegistros, whose callback passes the JSON to procesarRespuesta. Each
 * successful answer replaces lstDatos and builds a new VulnerabilidadAdapter. filtrarDatos narrows
 * what that adapter shows with a case-insensitive text search and needs the adapter from an
 * earlier successful load. The new button launches InsertActivity through the host activity.
 */
package com.drariro.kamayuq.ui.vulnerabilidad.fragments;

import android.content.Intent;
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
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.controller.VulnerabilidadController;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Vulnerabilidad;
import com.drariro.kamayuq.ui.SimpleDividerItemDecoration;
import com.drariro.kamayuq.ui.vulnerabilidad.VulnerabilidadAdapter;
import com.drariro.kamayuq.ui.vulnerabilidad.activities.InsertActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VulnerabilidadFragment representa el fragmento del tema de Vulnerabilidades.
 *
 */
public class VulnerabilidadFragment extends Fragment {

    private static final String TAG = VulnerabilidadFragment.class.getSimpleName();

    /**
     * Full unfiltered result of the last load, public so callers can pass it back to filtrarDatos;
     * it comes from Arrays.asList, so it cannot grow or shrink.
     */
    public List<Vulnerabilidad> lstDatos; //Almacena los datos recuperados.
    private RecyclerView rvwListado;
    private VulnerabilidadAdapter vulnerabilidadAdapter;

    public VulnerabilidadFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vulnerabilidad_fragment_main, container, false);

        rvwListado = view.findViewById(R.id.rvw_listado);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip a full relayout.
        rvwListado.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvwListado.setLayoutManager(linearLayoutManager);

        listarRegistros();

        // Inicialización de componentes de la interffaz gráfica.
        FloatingActionButton fabNuevo = view.findViewById(R.id.fab_nuevo);

        // Adición de acciones a componentes de la interffaz gráfica.
        fabNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started on the activity, so the result with REQUEST_CODE_INSERT reaches the host
                // activity's onActivityResult.
                getActivity()
                        .startActivityForResult(new Intent(getActivity(),
                                InsertActivity.class), Values.REQUEST_CODE_INSERT);
            }
        });

        return view;
    }

    /**
     * Se encarga de recuperar la lista de vulnerabilidades y mostrarlas
     * dentro de un componente RecyclerView.
     *
     */
    public void listarRegistros() {
        VulnerabilidadController.listar(getActivity(),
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
            // A value of 0 carries the array under "Datos" and 1 carries a message; any other
            // value leaves the list as it was, and a missing key is logged.
            switch (result.getInt("Error")) {
                case 0: //Para datos recuperados correctamente.
                    JSONArray jsonArray = result.getJSONArray("Datos");

                    Gson gson = new Gson();
                    Vulnerabilidad[] arrDatos =
                            gson.fromJson(jsonArray.toString(), Vulnerabilidad[].class);
                    // Arrays.asList wraps the Gson array without copying it, giving a fixed-size
                    // list.
                    lstDatos = Arrays.asList(arrDatos);

                    vulnerabilidadAdapter = new VulnerabilidadAdapter(lstDatos,getActivity());
                    rvwListado.setAdapter(vulnerabilidadAdapter);

                    // One divider for the list, however many times it is reloaded.
                    if (rvwListado.getItemDecorationCount() == 0) {
                        rvwListado.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
                    }
                    break;
                case 1: //Para ningun registro recuperado.
                    Toast.makeText(getActivity(), result.getString("Mensaje"),
                            Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    /**
     * Joins name, type and description in lower case with spaces and keeps each record whose text
     * contains the lower-cased filter. For example, filter "Sql" and a record with name "SQL
     * injection" and type "Web" give "sql injection web …", which matches. An empty filter keeps
     * every record, and a filter can match across fields, as "injection web" does here.
     */
    public void filtrarDatos(List<Vulnerabilidad> lstDatos, String filtro) {
        List<Vulnerabilidad> datos = new ArrayList<>();
        try {
            filtro = filtro.toLowerCase();
            for(Vulnerabilidad vulnerabilidad : lstDatos){
                String cadena = vulnerabilidad.getVulnerabilidad().toLowerCase() + " "
                        + vulnerabilidad.getTipo().toLowerCase() + " "
                        + vulnerabilidad.getDescripcion().toLowerCase();
                if(cadena.contains(filtro))
                    datos.add(vulnerabilidad);
            }
            // Even an empty result is handed over, which leaves the list showing no rows.
            vulnerabilidadAdapter.setFilter(datos);
        } catch(Exception e) {
            // Any exception, such as a null filter, a null field or no adapter before the first
            // load, is only logged, and the list keeps what it showed.
            Log.d(TAG, e.getMessage());
        }
    }
}
