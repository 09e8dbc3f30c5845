/*
 * Shows the road types linked to one risk record. newInstance stores the risk id in the arguments.
 * onCreateView sets up the RecyclerView and, only when arguments exist, calls listarRegistros.
 * That method sends a RiesgoTipoCamino carrying the id to RiesgoTipoCaminoController.listar. The
 * callback passes the JSON answer to procesarRespuesta: code 0 turns "Datos" into the list and a
 * new adapter, and code 1 shows "Mensaje" in a toast. rvwListado is set in onCreateView and read
 * in the callback, so the request starts only after the view exists.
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
import com.drariro.kamayuq.controller.RiesgoTipoCaminoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.model.RiesgoTipoCamino;
import com.drariro.kamayuq.ui.SimpleDividerItemDecoration;
import com.drariro.kamayuq.ui.riesgo.RiesgoTipoCaminoAdapter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectTipoCaminoFragment extends Fragment {
    private static final String TAG = "SelectTipoCaminoFragment";

    private RecyclerView rvwListado;
    /**
     * Fixed-size list backed by the array Gson built (Arrays.asList), so adding or removing items
     * throws UnsupportedOperationException; each successful load replaces it whole.
     */
    public List<RiesgoTipoCamino> lstDatos;
    public RiesgoTipoCaminoAdapter riesgoTipoCaminoAdapter;

    /**
     * Read from the "IdRiesgo" argument in onCreateView; it stays null until then, and
     * listarRegistros sends whatever it holds.
     */
    private String idRiesgo;

    public SelectTipoCaminoFragment() { }

    public static SelectTipoCaminoFragment newInstance(String idRiesgo) {
        SelectTipoCaminoFragment fragment = new SelectTipoCaminoFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreateView.
        args.putString("IdRiesgo", idRiesgo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,  Bundle savedInstanceState) {
        // Para que el fragment sea agregado al contenedor en tiempo de ejecución
        View rootView = inflater.inflate(R.layout.riesgo_fragment_tipo_camino, container, false);

        rvwListado = rootView.findViewById(R.id.rvw_listado);
        // The RecyclerView's own size doesn't depend on its contents, so adapter changes don't
        // make it re-measure.
        rvwListado.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvwListado.setLayoutManager(linearLayoutManager);

        // Without arguments no request is sent and the list stays empty.
        if (getArguments() != null) {
            idRiesgo = getArguments().getString("IdRiesgo");

            listarRegistros();
        }

        return rootView;
    }

    public void listarRegistros(){
        RiesgoTipoCamino riesgoTipoCamino;

        riesgoTipoCamino = new RiesgoTipoCamino();
        riesgoTipoCamino.setIdRiesgo(idRiesgo);

        RiesgoTipoCaminoController.listar(getActivity(), riesgoTipoCamino, new VolleyCallback(){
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
            // A missing "Error" key throws and ends in the catch. Codes other than 0 and 1 match
            // no case and leave the screen as it was.
            switch (objRespuesta.getInt("Error")) {
                case 0:
                    JSONArray jsonArray = objRespuesta.getJSONArray("Datos");

                    // An empty "Datos" array gives a zero-length array and so an empty list, not
                    // null.
                    RiesgoTipoCamino[] tiposCamino = new Gson().fromJson(jsonArray.toString(),RiesgoTipoCamino[].class);
                    lstDatos = Arrays.asList(tiposCamino);

                    // Each reload builds a new adapter and swaps it in rather than updating the
                    // old one.
                    riesgoTipoCaminoAdapter = new RiesgoTipoCaminoAdapter(lstDatos, getActivity());
                    rvwListado.setAdapter(riesgoTipoCaminoAdapter);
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
