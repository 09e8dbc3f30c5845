/*
 * Shows the RiesgoEmplazamiento entries for one Riesgo id in a vertical RecyclerView. newInstance
 * stores the id in the fragment's arguments. onCreateView reads it back and requests the list
 * right away, and nothing here loads it again unless listarRegistros is called from outside.
 * RiesgoEmplazamientoController sends the reply to procesarRespuesta, which builds a
 * RiesgoEmplazamientoAdapter from "Datos" or toasts "Mensaje" when "Error" is 1.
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
import com.drariro.kamayuq.controller.RiesgoEmplazamientoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.model.RiesgoEmplazamiento;
import com.drariro.kamayuq.ui.SimpleDividerItemDecoration;
import com.drariro.kamayuq.ui.riesgo.RiesgoEmplazamientoAdapter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectEmplazamientoFragment extends Fragment {

    private static final String TAG = "SelectEmplazamientoFragment";
    private RecyclerView rvwListado;
    public List<RiesgoEmplazamiento> lstDatos;
    /**
     * Public and replaced on each successful reply, so a reference kept elsewhere can go stale
     * after a reload.
     */
    public RiesgoEmplazamientoAdapter riesgoEmplazamientoAdapter;
    /**
     * Set only from the arguments in onCreateView. It is null until then, or for good if the
     * fragment has no arguments.
     */
    private String idRiesgo;

    /**
     * Putting the id in the arguments Bundle, rather than a field, lets it survive the system
     * recreating the fragment.
     */
    public static SelectEmplazamientoFragment newInstance(String idRiesgo) {
        SelectEmplazamientoFragment fragment = new SelectEmplazamientoFragment();
        Bundle args = new Bundle();
        args.putString("IdRiesgo", idRiesgo);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.riesgo_fragment_emplazamiento, container, false);

        //Listado
        rvwListado = root.findViewById(R.id.rvw_listado);
        // The RecyclerView's size does not depend on how many rows are loaded.
        rvwListado.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvwListado.setLayoutManager(layoutManager);

        // Without arguments no request is made and the list stays empty.
        if (getArguments() != null) {
            idRiesgo = getArguments().getString("IdRiesgo");

            listarRegistros();
        }

        return root;
    }

    /**
     * Public so the list can be reloaded for the same id. A call before onCreateView has read the
     * arguments sends a null id.
     */
    public void listarRegistros() {
        RiesgoEmplazamiento emplazamiento = new RiesgoEmplazamiento();
        emplazamiento.setIdRiesgo(idRiesgo);

        RiesgoEmplazamientoController.listar(getActivity(), emplazamiento, new VolleyCallback(){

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
            // which is logged below.
            switch (result.getInt("Error")) {
                case 0:
                    JSONArray arrDatos = result.getJSONArray("Datos");
                    // Gson maps each "Datos" element to a RiesgoEmplazamiento by field name. The
                    // result is a fixed-size list, empty when the array is empty.
                    lstDatos = Arrays.asList(new Gson().fromJson(arrDatos.toString(), RiesgoEmplazamiento[].class));

                    // A reload builds a fresh adapter instead of updating the old one.
                    riesgoEmplazamientoAdapter = new RiesgoEmplazamientoAdapter(lstDatos, getActivity());
                    rvwListado.setAdapter(riesgoEmplazamientoAdapter);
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
