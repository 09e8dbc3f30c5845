package com.drariro.kamayuq.ui.riesgo.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.RiesgoVulnerabilidadController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.model.RiesgoVulnerabilidad;
import com.drariro.kamayuq.ui.riesgo.fragments.SelectVulnerabilidadFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user mark vulnerabilidades for the risk received as "IdRiesgo", pick a type, and send
 * every checked row plus that type to the server in one request.
 */
public class SelectVulnerabilidadActivity extends AppCompatActivity {

    //Etiqueta para identificar a la clase en el LogCat
    private static final String TAG = SelectVulnerabilidadActivity.class.getSimpleName();

    //Objeto para los elementos del Fragment
    private SelectVulnerabilidadFragment selectVulnerabilidadFragment;

    //Tipo de usuario que utiliza la App
    public String tipoUsuario;

    private String idRiesgo;
    private String estado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riesgo_main);

        //Habilitar el ActionBar
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setTitle("Registro de vulnerabilidades");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The user type is read from the "session_file" preferences. If nothing is stored it is
        // "No hay dato", which never matches "Monitor", so the menu remains.
        SharedPreferences preferences = getSharedPreferences("session_file", Context.MODE_PRIVATE);
        tipoUsuario = preferences.getString("TipoUsuario", "No hay dato");

        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {

            idRiesgo = bundle.getString("IdRiesgo");
            estado = bundle.getString("Estado");

            selectVulnerabilidadFragment = SelectVulnerabilidadFragment.newInstance(idRiesgo);

            // The fragment is added only on a first creation, so a recreated activity does not
            // place a second copy in the container.
            if (savedInstanceState == null) {

                General.addFragment(this, selectVulnerabilidadFragment, R.id.contenedor, "SelectVulnerabilidadFragment");
            } else {
                selectVulnerabilidadFragment = (SelectVulnerabilidadFragment) getSupportFragmentManager()
                        .findFragmentByTag("SelectVulnerabilidadFragment");
            }
        }
    }

    //Infla el menú para que aparezca en el Toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The accept menu is hidden only when the risk is "Completado" and the user is a
        // "Monitor"; otherwise it is inflated.
        if(!estado.equals("Completado") || !tipoUsuario.equals("Monitor")) {

            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_insert, menu);
        }

        return true;
    }

    //Define las funciones para cada MenuItem (cuando son pulsados)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                finish();
                return true;

            case R.id.mnu_aceptar:

                //Ocultar el teclado al registrar datos
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                // getCurrentFocus returns null when no view holds focus, so the keyboard is hidden
                // only when there is a focused view to take its window token from.
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }

                // Remover el foco de la vista
                getWindow().getDecorView().clearFocus();

                // The keyboard is closed and focus cleared before the checked rows are collected.
                // Only checked rows are kept, and an empty selection is sent as "[]".
                List<RiesgoVulnerabilidad> vulnerabilidades = getCheckedItems(selectVulnerabilidadFragment.riesgoVulnerabilidadAdapter.riesgoVulnerabilidades);

                Gson gson = new Gson();
                String arrJson = gson.toJson(vulnerabilidades);

                registrarVulnerabilidades(arrJson);
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    //Recorre la Lista de objetos RiesgoVulnerabilidad, para devolver sólo aquellos
    //en cuyo CheckBox se haya seleccionado un objeto en particular
    private List<RiesgoVulnerabilidad> getCheckedItems(List<RiesgoVulnerabilidad> riesgoVulnerabilidades) {

        List<RiesgoVulnerabilidad> checkedItems = new ArrayList<>();

        for (int i = 0; i < riesgoVulnerabilidades.size(); i++) {

            if (riesgoVulnerabilidades.get(i).isChecked()) {

                checkedItems.add(riesgoVulnerabilidades.get(i));
            }
        }
        return checkedItems;
    }

    //Método para registrar las vulnerabilidades
    private void registrarVulnerabilidades(String arrJson) {

        //Crear el objeto Vulnerabilidad
        RiesgoVulnerabilidad riesgoVulnerabilidad = new RiesgoVulnerabilidad();
        riesgoVulnerabilidad.setIdRiesgo(idRiesgo);

        // The type is taken from the fragment's spinner at the moment of sending. getSelectedItem
        // returns null for an empty spinner, so the spinner is expected to hold at least one
        // entry.
        String strTipo = selectVulnerabilidadFragment.spnTipo.getSelectedItem().toString();
        riesgoVulnerabilidad.setTipo(strTipo);

        //Crear el registro
        RiesgoVulnerabilidadController.registrarVulnerabilidades(this, riesgoVulnerabilidad, arrJson, new VolleyCallback() {

            //Si el envío de los datos es exitoso
            @Override
            public void onSuccess(JSONObject response) {

                procesarRespuesta(response);
            }
        });
    }

    //Procesar la respuesta del servidor
    private void procesarRespuesta(JSONObject response) {

        //Procesar la respuesta JSON
        try {

            // "Error" 0 is success and 1 is a server-side rejection with a message. Other codes
            // show nothing, and a missing or mistyped key is only logged.
            int error = response.getInt("Error");

            switch (error) {

                //Sin error
                case 0:

                    //Obtener la vista principal de la Activity
                    View view = findViewById(android.R.id.content);

                    //Crear el Snackbar para mostrar el mensaje en la vista
                    Snackbar.make(view, response.getString("Mensaje"), Snackbar.LENGTH_LONG).show();
                    break;

                //Con error
                case 1:

                    Toast.makeText(getApplicationContext(), response.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        }
        //Si ocurre un error al convertir los datos JSON
        catch (JSONException e) {

            Log.d(TAG, e.getMessage());
        }
    }
}
