/*
 * Shows the list of Amenaza records: when the view is created it asks AmenazaController for all of
 * them, and the callback parses the JSON reply into Amenaza objects and puts them in a new
 * AmenazaAdapter on the RecyclerView. lstDatos keeps the last list received. filtrarDatos narrows
 * the shown rows by a text, working through the adapter built by the last successful reply. The
 * floating button opens InsertActivity through the host activity, so the REQUEST_CODE_INSERT
 * result goes back to that activity, not to this fragment.
 */
package com.drariro.kamayuq.ui.amenaza.fragments;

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
import com.drariro.kamayuq.controller.AmenazaController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Amenaza;
import com.drariro.kamayuq.ui.SimpleDividerItemDecoration;
import com.drariro.kamayuq.ui.amenaza.AmenazaAdapter;
import com.drariro.kamayuq.ui.amenaza.activities.InsertActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmenazaFragment extends Fragment {
    private static final String TAG = "AmenazaFragment";
    /**
     * Replaced on each successful reply and null until the first one arrives.
     */
    private AmenazaAdapter amenazaAdapter;
    private RecyclerView rvwListado;
    /**
     * Fixed-size list made by Arrays.asList over the parsed array, set only when the reply's Error
     * is 0.
     */
    public List<Amenaza> lstDatos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.amenaza_fragment_main, container, false);
        rvwListado = view.findViewById(R.id.rvw_listado);
        rvwListado.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvwListado.setLayoutManager(layoutManager);
        // The request starts before the view is returned. The reply arrives later on the callback,
        // when rvwListado is already set.
        listarRegistros();
        FloatingActionButton mFab = view.findViewById(R.id.fab_nuevo);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InsertActivity.class);
                // Started from the activity, so the activity's onActivityResult gets the result,
                // not this fragment's.
                getActivity().startActivityForResult(intent, Values.REQUEST_CODE_INSERT);
            }
        });
        return view;
    }

    /**
     * Can be called again to reload, and each successful reply builds a fresh adapter.
     */
    public void listarRegistros(){
        AmenazaController.listar(getActivity(), new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                procesarRespuesta(result);
            }
        });
    }

    /**
     * Error 0 carries the records in the Datos array, and Error 1 carries a text in Mensaje that
     * is shown as a toast. Any other value does nothing. A missing key or a wrong type ends in the
     * JSONException log.
     */
    private void procesarRespuesta(JSONObject response){
        // The answer can come after the user has left the screen.
        if (getActivity() == null) return;
        try{
            int error = response.getInt("Error");
            switch (error){
                case 0:
                    JSONArray result = response.getJSONArray("Datos");
                    Amenaza[] arrDatos = new Gson().fromJson(result.toString(), Amenaza[].class);
                    lstDatos = Arrays.asList(arrDatos);
                    amenazaAdapter = new AmenazaAdapter(lstDatos, getActivity());
                    rvwListado.setAdapter(amenazaAdapter);
                    // One divider for the list, however many times it is reloaded.
                    if (rvwListado.getItemDecorationCount() == 0) {
                        rvwListado.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
                    }
                    break;
                case 1:
                    Toast.makeText(getActivity(),response.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        }catch (JSONException e){
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Matches filtro, ignoring case, against amenaza, tipo and descripcion. For example, "gas"
     * matches a record whose tipo is "Gas natural", and an empty filtro matches every record. Any
     * exception, including one from a null field or from no adapter existing yet, is logged and
     * the shown rows stay as they were.
     */
    public void filtrarDatos(List<Amenaza> listadoOriginal, String filtro){
        List<Amenaza> filtrado = new ArrayList<>();
        try{
            filtro = filtro.toLowerCase();
            for(Amenaza amenaza : listadoOriginal){
                // The fields are joined with single spaces, so a filter can match across them,
                // such as the end of amenaza plus the start of tipo.
                String text = String.format("%s %s %s",
                        amenaza.getAmenaza().toLowerCase(), amenaza.getTipo().toLowerCase(), amenaza.getDescripcion().toLowerCase());
                if(text.contains(filtro)){
                    filtrado.add(amenaza);
                }
            }
            amenazaAdapter.setFilter(filtrado);
        }catch (Exception e){
            Log.d(TAG, e.getMessage());
        }
    }
}
