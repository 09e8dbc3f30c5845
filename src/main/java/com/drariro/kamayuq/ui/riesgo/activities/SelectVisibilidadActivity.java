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
import android.widget.Toast;

import com.google.gson.Gson;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.RiesgoVisibilidadController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.model.RiesgoVisibilidad;
import com.drariro.kamayuq.ui.riesgo.fragments.SelectVisibilidadFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user mark visibilidades for the risk received as "IdRiesgo" and sends every checked one
 * to the server in a single request.
 */
public class SelectVisibilidadActivity extends AppCompatActivity {

    //Etiqueta para identificar a la clase en el LogCat
    private static final String TAG = SelectVisibilidadActivity.class.getSimpleName();

    //Objeto para los elementos del Fragment
    private SelectVisibilidadFragment selectVisibilidadFragment;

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

            actionBar.setTitle("Registro de visibilidades");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The user type comes from the "session_file" preferences. Without a stored value it
        // becomes "No hay dato", which is never "Monitor", so the accept menu is shown.
        SharedPreferences preferences = getSharedPreferences("session_file", Context.MODE_PRIVATE);
        tipoUsuario = preferences.getString("TipoUsuario", "No hay dato");

        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {

            idRiesgo = bundle.getString("IdRiesgo");
            estado = bundle.getString("Estado");

            selectVisibilidadFragment = SelectVisibilidadFragment.newInstance(idRiesgo);

            // The fragment goes into the container only when there is no saved state. After a
            // recreation the restored fragment is already there and must not be added twice.
            if (savedInstanceState == null) {

                General.addFragment(this, selectVisibilidadFragment, R.id.contenedor, "SelectVisibilidadFragment");
            } else {
                selectVisibilidadFragment = (SelectVisibilidadFragment) getSupportFragmentManager()
                        .findFragmentByTag("SelectVisibilidadFragment");
            }
        }
    }

    //Infla el menú para que aparezca en el Toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The accept menu is left out only for a risk marked "Completado" viewed by a "Monitor"
        // user. Every other combination keeps it.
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

                // Filters the adapter's list down to the checked rows. When nothing is checked,
                // the request still goes out with an empty JSON array "[]".
                List<RiesgoVisibilidad> visibilidades = getCheckedItems(selectVisibilidadFragment.riesgoVisibilidadAdapter.riesgoVisibilidades);

                Gson gson = new Gson();
                String arrJson = gson.toJson(visibilidades);

                registrarVisibilidades(arrJson);
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    //Recorre la Lista de objetos RiesgoVisibilidad, para devolver sólo aquellos
    //en cuyo CheckBox se haya seleccionado un objeto en particular
    private List<RiesgoVisibilidad> getCheckedItems(List<RiesgoVisibilidad> riesgoVisibilidades) {

        List<RiesgoVisibilidad> checkedItems = new ArrayList<>();

        for (int i = 0; i < riesgoVisibilidades.size(); i++) {

            if (riesgoVisibilidades.get(i).isChecked()) {

                checkedItems.add(riesgoVisibilidades.get(i));
            }
        }
        return checkedItems;
    }

    //Método para registrar las visibilidades
    private void registrarVisibilidades(String arrJson) {

        //Crear el objeto Visibilidad
        RiesgoVisibilidad riesgoVisibilidad = new RiesgoVisibilidad();
        // Only the risk id is carried on the object. The chosen visibilidades are sent alongside
        // as the serialised array.
        riesgoVisibilidad.setIdRiesgo(idRiesgo);

        //Crear el registro
        RiesgoVisibilidadController.registrarVisibilidades(this, riesgoVisibilidad, arrJson, new VolleyCallback() {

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

            // "Error" 0 means the server accepted the data and 1 means it rejected it with a
            // message. Other values produce no feedback. A missing key or bad type only reaches
            // the log.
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

                    // Failures are reported with a long Toast, while success uses a Snackbar on
                    // the content view.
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
