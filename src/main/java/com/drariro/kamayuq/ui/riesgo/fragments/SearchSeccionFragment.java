/*
 * Lists every Seccion that SeccionController returns in a vertical RecyclerView. No user id or
 * argument is sent. onCreateView sets up the list and requests the data at once. procesarRespuesta
 * turns the "Datos" array into a RiesgoSeccionAdapter, or shows "Mensaje" as a toast when "Error"
 * is 1. filtrarDatos searches through that adapter, so it can only run after a reply with Error 0.
 */
package com.drariro.kamayuq.ui.riesgo.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.drariro.kamayuq.controller.SeccionController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.model.Seccion;
import com.drariro.kamayuq.ui.SimpleDividerItemDecoration;
import com.drariro.kamayuq.ui.riesgo.RiesgoSeccionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSeccionFragment extends Fragment {
    private static final String TAG = "SearchSeccionFragment";

    private RecyclerView rvwListado;
    /**
     * The last successful reply, as a fixed-size list from Arrays.asList; callers can read it but
     * cannot add to it.
     */
    public List<Seccion> lstDatos;
    private RiesgoSeccionAdapter riesgoSeccionAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.riesgo_fragment_seccion, container, false);

        //Listado
        rvwListado = root.findViewById(R.id.rvw_listado);
        // True because the RecyclerView's bounds do not change with the number of rows.
        rvwListado.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvwListado.setLayoutManager(layoutManager);
        // Runs every time the view is created, so going back to this fragment fetches the list
        // again.
        listarRegistros();

        return root;
    }

    public void listarRegistros() {
        SeccionController.listar(getActivity(), new VolleyCallback(){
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
            // Codes other than 0 and 1 do nothing. A reply without "Error" throws JSONException,
            // which is logged.
            switch (result.getInt("Error")) {
                case 0:
                    JSONArray arrDatos = result.getJSONArray("Datos");
                    // Each element of "Datos" becomes a Seccion by matching field names. An empty
                    // array gives an empty list.
                    lstDatos = Arrays.asList(new Gson().fromJson(arrDatos.toString(), Seccion[].class));

                    // A new adapter replaces the old one on each reply, so an active filter is not
                    // kept.
                    riesgoSeccionAdapter = new RiesgoSeccionAdapter(lstDatos, getActivity());
                    rvwListado.setAdapter(riesgoSeccionAdapter);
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
     * Matches the lowercased filter against "seccion tramo". For example, filter "B" keeps a row
     * with tramo "ab", and an empty filter keeps every row. A null field, a null filter, or a call
     * made before any reply has built the adapter throws; the exception is logged and the list is
     * left unchanged.
     */
    public void filtrarDatos(List<Seccion> values, String filtro){

        List<Seccion> lstFiltrada = new ArrayList<>();

        try {
            filtro = filtro.toLowerCase();
            for (Seccion o : values){
                String cadena = o.getSeccion().toLowerCase() + " " + o.getTramo().toLowerCase();

                if (cadena.contains(filtro)){
                    lstFiltrada.add(o);
                }
            }

            // Updates the current adapter in place with the matches.
            riesgoSeccionAdapter.setFilter(lstFiltrada);
        }
        catch (Exception e){
            Log.d(TAG, e.getMessage());
        }
    }
}
