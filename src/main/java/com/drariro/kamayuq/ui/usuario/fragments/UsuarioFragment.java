/*
 * Lists users fetched from the server and lets the list be filtered by user name. onCreateView
 * sets up the RecyclerView and reads the session user id from shared preferences. When that id is
 * not 0, it calls listarRegistros, whose answer lands in procesarRespuesta, which builds a new
 * adapter over the parsed list. filtrarDatos narrows that adapter's content, so it only takes
 * effect after a successful load. The add button opens InsertActivity for a result.
 */
package com.drariro.kamayuq.ui.usuario.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.drariro.kamayuq.controller.UsuarioController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Usuario;
import com.drariro.kamayuq.ui.SimpleDividerItemDecoration;
import com.drariro.kamayuq.ui.usuario.UsuarioAdapter;
import com.drariro.kamayuq.ui.usuario.activities.InsertActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsuarioFragment extends Fragment {

    private static final String TAG = "UsuarioFragment";

    /**
     * Being static, this value is shared by every instance of this fragment, and each onCreateView
     * overwrites it with the value stored in the session.
     */
    private static int idUsuario;
    private RecyclerView rvwListado;
    /**
     * Public, so outside code can pass it to filtrarDatos as the full list to filter.
     */
    public List<Usuario> lstDatos;
    private UsuarioAdapter usuarioAdapter;

    public UsuarioFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.usuario_fragment_main, container, false);

        rvwListado = rootView.findViewById(R.id.rvw_listado);
        // Tells the RecyclerView that its own size does not change with the adapter's content, so
        // item changes need no new layout pass for the list itself.
        rvwListado.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvwListado.setLayoutManager(llm);

        // Obtengo el identificador del usuario
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("session_file", Context.MODE_PRIVATE);
        // 0 is the default when no "IdUsuario" is stored, and the check below takes it to mean
        // there is no session.
        idUsuario = sharedPreferences.getInt("IdUsuario", 0);

        if (idUsuario != 0) {
            listarRegistros();
        }

        FloatingActionButton fab = rootView.findViewById(R.id.fab_nuevo);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because it is started from the activity, the result for
                // Values.REQUEST_CODE_INSERT reaches the activity and not this fragment.
                getActivity().startActivityForResult(new Intent(getActivity(), InsertActivity.class), Values.REQUEST_CODE_INSERT);
            }
        });

        return rootView;
    }

    public void listarRegistros() {
        UsuarioController.listar(getActivity(), idUsuario, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                procesarRespuesta(result);
            }
        });
    }

    private void procesarRespuesta(JSONObject result) {
        // The answer can come after the user has left the screen.
        if (getActivity() == null) return;

        try {
            switch (result.getInt("Error")) {
                case 0:

                    JSONArray jsonDatos = result.getJSONArray("Datos");

                    Gson gson = new Gson();
                    Usuario[] usuarios = gson.fromJson(jsonDatos.toString(), Usuario[].class);

                    // Arrays.asList gives a fixed-size list backed by the parsed array, so adding
                    // to or removing from lstDatos throws.
                    lstDatos = Arrays.asList(usuarios);

                    // Each successful reload sets a new adapter, which replaces any filter applied
                    // to the previous one.
                    usuarioAdapter = new UsuarioAdapter(lstDatos, getActivity());
                    rvwListado.setAdapter(usuarioAdapter);

                    // One divider for the list, however many times it is reloaded.
                    if (rvwListado.getItemDecorationCount() == 0) {
                        rvwListado.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
                    }

                    break;
                case 1:
                    // Error 1 shows the server message, and any other value than 0 or 1 does
                    // nothing.
                    Toast.makeText(getActivity(), result.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Keeps the users whose getUsuario contains filtro, ignoring case: the filter "an" keeps
     * "Juana" and "ANA" but not "Pedro", and an empty filter keeps them all. If anything throws,
     * for example because usuarioAdapter is still null before the first load, the error is only
     * logged and the shown list stays as it was.
     */
    public void filtrarDatos(List<Usuario> items, String filtro) {

        List<Usuario> resultado = new ArrayList<>();

        try {
            String filtroMinusculas = filtro.toLowerCase();

            for (Usuario usuario : items) {
                if (usuario.getUsuario().toLowerCase().contains(filtroMinusculas)) {
                    resultado.add(usuario);
                }
            }

            usuarioAdapter.setFilter(resultado);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }
}
