/*
 * Shows the route layouts linked to one risk record. newInstance puts the risk id under
 * "IdRiesgo". onCreateView prepares a vertical list and, only if arguments are present, calls
 * listarRegistros. That method hands a RiesgoTrazado holding the id to
 * RiesgoTrazadoController.listar. The callback passes the JSON reply to procesarRespuesta: "Error"
 * 0 fills the list from "Datos" through Gson, and 1 shows the server's "Mensaje" as a toast. The
 * callback uses rvwListado, so listarRegistros must only run once onCreateView has assigned it.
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
import com.drariro.kamayuq.controller.RiesgoTrazadoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.model.RiesgoTrazado;
import com.drariro.kamayuq.ui.SimpleDividerItemDecoration;
import com.drariro.kamayuq.ui.riesgo.RiesgoTrazadoAdapter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectTrazadoFragment extends Fragment {
    private static final String TAG = "SelectTrazadoFragment";

    private RecyclerView rvwListado;
    /**
     * Wraps the Gson array, so its length is fixed; it is replaced, not edited, on every reload.
     */
    public List<RiesgoTrazado> lstDatos;
    public RiesgoTrazadoAdapter riesgoTrazadoAdapter;

    /**
     * Null until onCreateView copies it from the arguments.
     */
    private String idRiesgo;

    public SelectTrazadoFragment() { }

    public static SelectTrazadoFragment newInstance(String idRiesgo) {
        SelectTrazadoFragment fragment = new SelectTrazadoFragment();
        Bundle args = new Bundle();
        // Same key that onCreateView reads; changing one without the other leaves idRiesgo null.
        args.putString("IdRiesgo", idRiesgo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,  Bundle savedInstanceState) {
        // Para que el fragment sea agregado al contenedor en tiempo de ejecución
        View rootView = inflater.inflate(R.layout.riesgo_fragment_trazado, container, false);

        rvwListado = rootView.findViewById(R.id.rvw_listado);
        rvwListado.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvwListado.setLayoutManager(linearLayoutManager);

        // No arguments means no request and an empty list.
        if (getArguments() != null) {
            idRiesgo = getArguments().getString("IdRiesgo");

            listarRegistros();
        }

        return rootView;
    }

    public void listarRegistros(){
        RiesgoTrazado riesgoTrazado;

        riesgoTrazado = new RiesgoTrazado();
        riesgoTrazado.setIdRiesgo(idRiesgo);

        RiesgoTrazadoController.listar(getActivity(), riesgoTrazado, new VolleyCallback(){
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
            // JSON without "Error" raises JSONException and is only logged. Values other than 0 or
            // 1 are ignored by the switch.
            switch (objRespuesta.getInt("Error")) {
                case 0:
                    JSONArray jsonArray = objRespuesta.getJSONArray("Datos");

                    // "Datos" is turned into text and parsed again by Gson into model objects; an
                    // empty array yields an empty list.
                    RiesgoTrazado[] trazados = new Gson().fromJson(jsonArray.toString(),RiesgoTrazado[].class);
                    lstDatos = Arrays.asList(trazados);

                    // Every successful answer creates a fresh adapter over the new list.
                    riesgoTrazadoAdapter = new RiesgoTrazadoAdapter(lstDatos, getActivity());
                    rvwListado.setAdapter(riesgoTrazadoAdapter);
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
