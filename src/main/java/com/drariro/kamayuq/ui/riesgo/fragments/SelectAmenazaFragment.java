/*
 * Shows the RiesgoAmenaza entries for one Riesgo id, filtered by the type chosen in spnTipo.
 * newInstance stores the id in the arguments, and onCreateView reads it and loads the list once.
 * Later spinner selections reload the list with the new type. listarRegistros sends the id and the
 * spinner's text to RiesgoAmenazaController. procesarRespuesta then replaces the RecyclerView
 * adapter, or shows "Mensaje" when "Error" is 1.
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
import com.drariro.kamayuq.controller.RiesgoAmenazaController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.model.RiesgoAmenaza;
import com.drariro.kamayuq.ui.SimpleDividerItemDecoration;
import com.drariro.kamayuq.ui.riesgo.RiesgoAmenazaAdapter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAmenazaFragment extends Fragment {

    private static final String TAG = "SelectAmenazaFragment";
    /**
     * Public; listarRegistros reads its selected item as the type filter.
     */
    public Spinner spnTipo;
    /**
     * Skips the first onItemSelected callback, which the Spinner fires once laid out. onCreateView
     * has already loaded for the initial selection, so this avoids a second identical request. It
     * is never reset, so only the first callback in this instance's life is skipped.
     */
    private Boolean isFirstCall = true;
    private RecyclerView rvwListado;
    public List<RiesgoAmenaza> lstDatos;
    /**
     * Replaced on every successful reply; a reference kept by other code points to the previous
     * list.
     */
    public RiesgoAmenazaAdapter riesgoAmenazaAdapter;
    /**
     * Stays null when the fragment was made without arguments; a spinner change then still sends a
     * request with a null id.
     */
    private String idRiesgo;

    /**
     * The id travels in the arguments Bundle so that it is restored when the system recreates the
     * fragment.
     */
    public static SelectAmenazaFragment newInstance(String idRiesgo) {
        SelectAmenazaFragment fragment = new SelectAmenazaFragment();
        Bundle args = new Bundle();
        args.putString("IdRiesgo", idRiesgo);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.riesgo_fragment_amenaza, container, false);

        //Listado
        rvwListado = root.findViewById(R.id.rvw_listado);
        // False, unlike the other lists here, so the RecyclerView re-measures itself when its
        // content changes.
        rvwListado.setHasFixedSize(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvwListado.setLayoutManager(layoutManager);

        //Tipo
        spnTipo = root.findViewById(R.id.spn_tipo);
        spnTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Reloads only for selections after the initial one; the flag below marks the
                // initial one as seen.
                if (!isFirstCall) {
                    listarRegistros();
                }

                isFirstCall = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Without arguments there is no id, so nothing loads until the user changes the type.
        if (getArguments() != null) {
            idRiesgo = getArguments().getString("IdRiesgo");

            listarRegistros();
        }

        return root;
    }

    public void listarRegistros() {
        RiesgoAmenaza amenaza = new RiesgoAmenaza();
        amenaza.setIdRiesgo(idRiesgo);
        // Needs the spinner to have a selected item. With no entries, getSelectedItem returns null
        // and toString throws.
        amenaza.setTipo(spnTipo.getSelectedItem().toString());

        RiesgoAmenazaController.listar(getActivity(), amenaza, new VolleyCallback(){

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
            // Codes other than 0 and 1 are ignored. A missing key throws JSONException, which is
            // logged.
            switch (result.getInt("Error")) {
                case 0:
                    JSONArray arrDatos = result.getJSONArray("Datos");
                    // Each "Datos" element becomes a RiesgoAmenaza by field name; an empty array
                    // shows an empty list.
                    lstDatos = Arrays.asList(new Gson().fromJson(arrDatos.toString(), RiesgoAmenaza[].class));

                    // A new adapter for each reply, so the list always shows only the latest
                    // type's results.
                    riesgoAmenazaAdapter = new RiesgoAmenazaAdapter(lstDatos, getActivity());
                    rvwListado.setAdapter(riesgoAmenazaAdapter);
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
