/*
 * Lists every record in a RecyclerView, fetched through TramoController.listar when the view is
 * created. It also offers a button for a new record and a text filter. procesarRespuesta turns
 * each reply into lstDatos and a fresh TramoAdapter, and filtrarDatos narrows a given list and
 * hands it to that adapter. listarRegistros is public, so calling it again reloads the list and
 * replaces the adapter. The insert screen is started from the host activity with
 * REQUEST_CODE_INSERT, so its result goes to the activity.
 */
package com.drariro.kamayuq.ui.tramo.fragments;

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
import com.drariro.kamayuq.controller.TramoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Tramo;
import com.drariro.kamayuq.ui.SimpleDividerItemDecoration;
import com.drariro.kamayuq.ui.tramo.TramoAdapter;
import com.drariro.kamayuq.ui.tramo.activities.InsertActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.widget.Toast.LENGTH_LONG;

public class TramoFragment extends Fragment {
    private static final String TAG = "TramoFragment";

    public List<Tramo> lstDatos;

    private RecyclerView rvwListado;

    private TramoAdapter tramoAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tramo_fragment_main, container, false);

        rvwListado = (RecyclerView)view.findViewById(R.id.rvw_listado);

        // The RecyclerView's own size does not depend on its contents, so item changes need no
        // full relayout.
        rvwListado.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvwListado.setLayoutManager(layoutManager);

        // The request goes out before the view is returned; rvwListado is already set when the
        // reply is handled.
        listarRegistros();

        FloatingActionButton fbNuevo = (FloatingActionButton)view.findViewById(R.id.fab_nuevo);
        fbNuevo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().startActivityForResult(new Intent(getActivity(), InsertActivity.class), Values.REQUEST_CODE_INSERT);
            }
        });

        return view;
    }

    public void listarRegistros() {
        TramoController.listar(getActivity(), new VolleyCallback() {
            public void onSuccess(JSONObject result) {
                procesarRespuesta(result);
            }
        });
    }

    private void procesarRespuesta(JSONObject response) {
        // The answer can come after the user has left the screen.
        if (getActivity() == null) return;
        try {
            int error = response.getInt("Error");

            switch (error) {
                case 0:
                    JSONArray jsonArray = response.getJSONArray("Datos");
                    Tramo[] datos = new Gson().fromJson(jsonArray.toString(), Tramo[].class);
                    // Arrays.asList gives a fixed-size list backed by the array: items can be
                    // replaced but not added or removed.
                    lstDatos = Arrays.asList(datos);

                    // A new adapter on each reply, so a filter set on the previous adapter is
                    // dropped when the list reloads.
                    tramoAdapter = new TramoAdapter(lstDatos, getActivity());
                    rvwListado.setAdapter(tramoAdapter);
                    // One divider for the list, however many times it is reloaded.
                    if (rvwListado.getItemDecorationCount() == 0) {
                        rvwListado.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
                    }
                    break;

                case 1:
                    Toast.makeText(getActivity(), response.getString("Mensaje"), LENGTH_LONG).show();
                    break;
            }
        }
        catch (JSONException ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    /**
     * Case-insensitive substring match on getTramo over the list passed in, not lstDatos, keeping
     * the original order. For example, filter "AB" keeps "Tabla" ("tabla" contains "ab") and drops
     * "Cruce". An empty filter keeps every item, since every string contains "". Any failure is
     * only logged, such as a null filter or no adapter yet, and the shown rows stay as they were.
     */
    public void filtrarDatos(List<Tramo> lstDatos, String filtro) {
        List<Tramo> filtrado = new ArrayList<>();
        try {
            filtro = filtro.toLowerCase();
            for(Tramo tramo : lstDatos) {
                if(tramo.getTramo().toLowerCase().contains(filtro))
                    filtrado.add(tramo);
            }

            tramoAdapter.setFilter(filtrado);
        }
        catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }
}
