/*
 * Shows the same RiesgoAmenaza data as SelectAmenazaFragment, for one Riesgo id filtered by the
 * spnTipo type, but in a plain ListView through RiesgoAmenazaAdapter2. newInstance puts the id
 * into the arguments, and onCreateView reads it and loads once. After that, each new spinner
 * selection reloads. listarRegistros sends the id and the selected type to
 * RiesgoAmenazaController, and procesarRespuesta swaps in a new adapter or toasts "Mensaje" when
 * "Error" is 1.
 */
package com.drariro.kamayuq.ui.riesgo.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.RiesgoAmenazaController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.model.RiesgoAmenaza;
import com.drariro.kamayuq.ui.riesgo.RiesgoAmenazaAdapter2;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAmenazaFragment2 extends Fragment {

    private static final String TAG = "SelectAmenazaFragment2";
    public Spinner spnTipo;
    /**
     * Ignores the Spinner's first onItemSelected callback, because onCreateView has already loaded
     * for the initial type. Only the first callback per instance is skipped, since the flag is
     * never set back to true.
     */
    private Boolean isFirstCall = true;
    private ListView lvwListado;
    public List<RiesgoAmenaza> lstDatos;
    /**
     * Public and replaced on every successful reply, so it always refers to the adapter currently
     * shown.
     */
    public RiesgoAmenazaAdapter2 riesgoAmenazaAdapter;
    private String idRiesgo;

    /**
     * Keeps the id in the arguments Bundle, which the system restores if it recreates the
     * fragment.
     */
    public static SelectAmenazaFragment2 newInstance(String idRiesgo) {
        SelectAmenazaFragment2 fragment = new SelectAmenazaFragment2();
        Bundle args = new Bundle();
        args.putString("IdRiesgo", idRiesgo);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout resource as SelectAmenazaFragment but binds the view with id
        // lvw_listado instead of a RecyclerView.
        View root = inflater.inflate(R.layout.riesgo_fragment_amenaza, container, false);

        //Listado
        lvwListado = root.findViewById(R.id.lvw_listado);

        //Tipo
        spnTipo = root.findViewById(R.id.spn_tipo);
        spnTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Only selections after the initial one trigger a reload.
                if (!isFirstCall) {
                    listarRegistros();
                }

                isFirstCall = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // With no arguments idRiesgo stays null; a later spinner change would send that null id.
        if (getArguments() != null) {
            idRiesgo = getArguments().getString("IdRiesgo");

            listarRegistros();
        }

        return root;
    }

    public void listarRegistros() {
        RiesgoAmenaza amenaza = new RiesgoAmenaza();
        amenaza.setIdRiesgo(idRiesgo);
        // The spinner's selected item must exist; an empty spinner makes getSelectedItem return
        // null, and toString then throws.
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
            // Only 0 and 1 are handled; other codes leave the list as it is, and a missing key is
            // logged as a JSONException.
            switch (result.getInt("Error")) {
                case 0:
                    JSONArray arrDatos = result.getJSONArray("Datos");
                    // Gson fills one RiesgoAmenaza per element of "Datos"; an empty array gives an
                    // empty list.
                    lstDatos = Arrays.asList(new Gson().fromJson(arrDatos.toString(), RiesgoAmenaza[].class));

                    riesgoAmenazaAdapter = new RiesgoAmenazaAdapter2(lstDatos, getActivity());
                    // A ListView needs no layout manager or item decoration, so setting the
                    // adapter is the whole update.
                    lvwListado.setAdapter(riesgoAmenazaAdapter);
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
