/*
 * Shows the RiesgoRecorrido entries for one Riesgo id in a vertical RecyclerView. newInstance
 * stores the id in the arguments, and onCreateView reads it and loads the list once per view
 * creation. listarRegistros sends a RiesgoRecorrido holding only that id to
 * RiesgoRecorridoController. procesarRespuesta then sets a new RiesgoRecorridoAdapter from
 * "Datos", or toasts "Mensaje" when "Error" is 1.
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
import com.drariro.kamayuq.controller.RiesgoRecorridoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.model.RiesgoRecorrido;
import com.drariro.kamayuq.ui.SimpleDividerItemDecoration;
import com.drariro.kamayuq.ui.riesgo.RiesgoRecorridoAdapter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectRecorridoFragment extends Fragment {

    private static final String TAG = "SelectRecorridoFragment";
    private RecyclerView rvwListado;
    public List<RiesgoRecorrido> lstDatos;
    /**
     * Public and replaced on every successful reply, so it always refers to the adapter being
     * shown.
     */
    public RiesgoRecorridoAdapter riesgoRecorridoAdapter;
    /**
     * Read from the arguments in onCreateView; it remains null when the fragment has no arguments.
     */
    private String idRiesgo;

    /**
     * The id goes into the arguments Bundle so that it is restored when the system recreates the
     * fragment.
     */
    public static SelectRecorridoFragment newInstance(String idRiesgo) {
        SelectRecorridoFragment fragment = new SelectRecorridoFragment();
        Bundle args = new Bundle();
        args.putString("IdRiesgo", idRiesgo);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.riesgo_fragment_recorrido, container, false);

        rvwListado = root.findViewById(R.id.rvw_listado);
        // True since the list's bounds do not change with its row count.
        rvwListado.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvwListado.setLayoutManager(layoutManager);

        // Only loads when an id was supplied; otherwise the list stays empty.
        if (getArguments() != null) {
            idRiesgo = getArguments().getString("IdRiesgo");
            listarRegistros();
        }

        return root;
    }

    /**
     * Can be called again to refresh for the same id. A call before onCreateView has read the
     * arguments sends a null id.
     */
    public void listarRegistros() {
        RiesgoRecorrido recorrido = new RiesgoRecorrido();
        recorrido.setIdRiesgo(idRiesgo);

        RiesgoRecorridoController.listar(getActivity(), recorrido, new VolleyCallback(){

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
            // Only 0 (data) and 1 (message) are acted on. A missing "Error" or "Datos" key throws
            // JSONException, which is logged.
            switch (result.getInt("Error")) {
                case 0:
                    JSONArray arrDatos = result.getJSONArray("Datos");
                    // Each element of "Datos" becomes a RiesgoRecorrido by field name; an empty
                    // array gives an empty, fixed-size list.
                    lstDatos = Arrays.asList(new Gson().fromJson(arrDatos.toString(), RiesgoRecorrido[].class));

                    // A new adapter per reply replaces whatever rows were shown before.
                    riesgoRecorridoAdapter = new RiesgoRecorridoAdapter(lstDatos, getActivity());
                    rvwListado.setAdapter(riesgoRecorridoAdapter);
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

}
