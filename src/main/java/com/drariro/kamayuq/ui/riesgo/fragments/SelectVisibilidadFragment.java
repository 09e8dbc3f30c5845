/*
 * Shows the visibility entries of one risk record. The factory stores the risk id as an argument.
 * onCreateView binds the RecyclerView, reads the id and, when arguments exist, requests the data
 * through RiesgoVisibilidadController.listar with a RiesgoVisibilidad carrying that id.
 * procesarRespuesta handles the JSON answer in the callback: code 0 parses "Datos" with Gson into
 * the list and a new adapter, and code 1 shows "Mensaje" in a long toast. Shared state is
 * rvwListado plus the list and adapter fields, all replaced on each answer.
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
import com.drariro.kamayuq.controller.RiesgoVisibilidadController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.model.RiesgoVisibilidad;
import com.drariro.kamayuq.ui.SimpleDividerItemDecoration;
import com.drariro.kamayuq.ui.riesgo.RiesgoVisibilidadAdapter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectVisibilidadFragment extends Fragment {
    private static final String TAG = "SelectVisibilidadFragment";

    private RecyclerView rvwListado;
    /**
     * Backed directly by the parsed array through Arrays.asList, so its size can't change; each
     * successful load swaps in a new list.
     */
    public List<RiesgoVisibilidad> lstDatos;
    public RiesgoVisibilidadAdapter riesgoVisibilidadAdapter;

    /**
     * Holds the "IdRiesgo" argument once onCreateView has read it; null before.
     */
    private String idRiesgo;

    public SelectVisibilidadFragment() { }

    public static SelectVisibilidadFragment newInstance(String idRiesgo) {
        SelectVisibilidadFragment fragment = new SelectVisibilidadFragment();
        Bundle args = new Bundle();
        // onCreateView looks up this same key.
        args.putString("IdRiesgo", idRiesgo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,  Bundle savedInstanceState) {
        // Para que el fragment sea agregado al contenedor en tiempo de ejecución
        View rootView = inflater.inflate(R.layout.riesgo_fragment_visibilidad, container, false);

        rvwListado = rootView.findViewById(R.id.rvw_listado);
        // Marks the list's size as independent of its content, sparing a re-measure when the
        // adapter changes.
        rvwListado.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvwListado.setLayoutManager(linearLayoutManager);

        // A fragment built without newInstance has no arguments and never requests data.
        if (getArguments() != null) {
            idRiesgo = getArguments().getString("IdRiesgo");

            listarRegistros();
        }

        return rootView;
    }

    public void listarRegistros(){
        RiesgoVisibilidad riesgoVisibilidad;

        riesgoVisibilidad = new RiesgoVisibilidad();
        riesgoVisibilidad.setIdRiesgo(idRiesgo);

        RiesgoVisibilidadController.listar(getActivity(), riesgoVisibilidad, new VolleyCallback(){
            @Override
            public void onSuccess(JSONObject result){
                procesarRespuesta(result);
            }
        });
    }

    private void procesarRespuesta(JSONObject objRespuesta) {
        // The answer can come after the user has left the screen.
        if (getActivity() == null) return;
        try {
            // Only 0 and 1 are handled; any other code does nothing. A missing key is caught below
            // and logged at debug level.
            switch (objRespuesta.getInt("Error")) {
                case 0:
                    JSONArray jsonArray = objRespuesta.getJSONArray("Datos");

                    // Gson parses the array's text; "[]" gives an empty list that still gets an
                    // adapter.
                    RiesgoVisibilidad[] visibilidades = new Gson().fromJson(jsonArray.toString(),RiesgoVisibilidad[].class);
                    lstDatos = Arrays.asList(visibilidades);

                    // The old adapter is dropped and a new one set on each reload.
                    riesgoVisibilidadAdapter = new RiesgoVisibilidadAdapter(lstDatos, getActivity());
                    rvwListado.setAdapter(riesgoVisibilidadAdapter);
                    // One divider for the list, however many times it is reloaded.
                    if (rvwListado.getItemDecorationCount() == 0) {
                        rvwListado.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
                    }
                    break;

                case 1:
                    Toast.makeText(getActivity(), objRespuesta.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException je) {
            Log.d(TAG, je.getMessage());
        }
    }
}
