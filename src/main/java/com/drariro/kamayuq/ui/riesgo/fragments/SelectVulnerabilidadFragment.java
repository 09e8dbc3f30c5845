/*
 * Shows the vulnerability entries of one risk record, filtered by the type chosen in a spinner.
 * The risk id comes from the arguments. listarRegistros sends it, together with the spinner's
 * selected text, to RiesgoVulnerabilidadController.listar. onCreateView loads once, and the
 * spinner listener reloads on each later selection. isFirstCall skips the spinner's first
 * selection event so that the opening load is not repeated. procesarRespuesta turns a code-0
 * answer into the list and a new adapter, and shows "Mensaje" as a toast for code 1.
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
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.RiesgoVulnerabilidadController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.model.RiesgoVulnerabilidad;
import com.drariro.kamayuq.ui.SimpleDividerItemDecoration;
import com.drariro.kamayuq.ui.riesgo.RiesgoVulnerabilidadAdapter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectVulnerabilidadFragment extends Fragment {
    private static final String TAG = "SelectVulnerabilidadFragment";

    private RecyclerView rvwListado;
    /**
     * Fixed-size view over the Gson array; replaced whole after each successful request.
     */
    public List<RiesgoVulnerabilidad> lstDatos;
    public RiesgoVulnerabilidadAdapter riesgoVulnerabilidadAdapter;
    /**
     * Holds the type filter; listarRegistros reads its selected item, so it must be assigned
     * before any load.
     */
    public Spinner spnTipo;

    /**
     * Set from the arguments in onCreateView and sent with every request, including those the
     * spinner triggers.
     */
    private String idRiesgo;

    /**
     * Starts true so the selection event fired when the spinner first shows its item does not send
     * a second request on top of the one in onCreateView. From then on, every selection reloads.
     */
    private Boolean isFirstCall = true;

    public SelectVulnerabilidadFragment() { }

    public static SelectVulnerabilidadFragment newInstance(String idRiesgo) {
        SelectVulnerabilidadFragment fragment = new SelectVulnerabilidadFragment();
        Bundle args = new Bundle();
        // Must match the key read in onCreateView.
        args.putString("IdRiesgo", idRiesgo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,  Bundle savedInstanceState) {
        // Para que el fragment sea agregado al contenedor en tiempo de ejecución
        View rootView = inflater.inflate(R.layout.riesgo_fragment_vulnerabilidad, container, false);

        rvwListado = rootView.findViewById(R.id.rvw_listado);
        rvwListado.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvwListado.setLayoutManager(linearLayoutManager);

        // Found before listarRegistros runs below, because that method reads the spinner's
        // selection.
        spnTipo = rootView.findViewById(R.id.spn_tipo);
        spnTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Para evitar que se ejecute la primera vez cuando se carga el spinner
                if (!isFirstCall) {
                    listarRegistros();
                }
                isFirstCall = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Without arguments no first load happens. A later spinner change still calls
        // listarRegistros, with idRiesgo null.
        if (getArguments() != null) {
            idRiesgo = getArguments().getString("IdRiesgo");

            listarRegistros();
        }

        return rootView;
    }

    public void listarRegistros(){
        RiesgoVulnerabilidad riesgoVulnerabilidad;

        riesgoVulnerabilidad = new RiesgoVulnerabilidad();
        riesgoVulnerabilidad.setIdRiesgo(idRiesgo);
        // Needs a selected item in the spinner. The filter sent is that item's toString(), so each
        // request follows the spinner's current text.
        riesgoVulnerabilidad.setTipo(spnTipo.getSelectedItem().toString());

        RiesgoVulnerabilidadController.listar(getActivity(), riesgoVulnerabilidad, new VolleyCallback(){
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
            // A reply without "Error" throws into the catch. Codes other than 0 and 1 leave the
            // list as it was.
            switch (objRespuesta.getInt("Error")) {
                case 0:
                    JSONArray jsonArray = objRespuesta.getJSONArray("Datos");

                    // Gson reparses the "Datos" text; an empty array gives an empty, non-null
                    // list.
                    RiesgoVulnerabilidad[] vulnerabilidades = new Gson().fromJson(jsonArray.toString(),RiesgoVulnerabilidad[].class);
                    lstDatos = Arrays.asList(vulnerabilidades);

                    // A new adapter per answer, so changing the type filter replaces the whole
                    // list.
                    riesgoVulnerabilidadAdapter = new RiesgoVulnerabilidadAdapter(lstDatos, getActivity());
                    rvwListado.setAdapter(riesgoVulnerabilidadAdapter);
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
