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
import com.drariro.kamayuq.controller.RiesgoTrazadoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.model.RiesgoTrazado;
import com.drariro.kamayuq.ui.riesgo.fragments.SelectTrazadoFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user mark trazados for the risk received as "IdRiesgo" and sends every checked one to
 * the server in a single request.
 */
public class SelectTrazadoActivity extends AppCompatActivity {

    //Etiqueta para identificar a la clase en el LogCat
    private static final String TAG = SelectTrazadoActivity.class.getSimpleName();

    //Objeto para los elementos del Fragment
    private SelectTrazadoFragment selectTrazadoFragment;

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

            actionBar.setTitle("Registro de trazados");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The user type is read from the "session_file" preferences. When the key is absent it
        // reads "No hay dato", which never equals "Monitor", so the accept menu stays visible.
        SharedPreferences preferences = getSharedPreferences("session_file", Context.MODE_PRIVATE);
        tipoUsuario = preferences.getString("TipoUsuario", "No hay dato");

        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {

            idRiesgo = bundle.getString("IdRiesgo");
            estado = bundle.getString("Estado");

            selectTrazadoFragment = SelectTrazadoFragment.newInstance(idRiesgo);

            // The fragment is added only on a fresh start. On recreation the saved state already
            // holds the earlier one, so adding it again would stack a second copy.
            if (savedInstanceState == null) {

                General.addFragment(this, selectTrazadoFragment, R.id.contenedor, "SelectTrazadoFragment");
            } else {
                selectTrazadoFragment = (SelectTrazadoFragment) getSupportFragmentManager()
                        .findFragmentByTag("SelectTrazadoFragment");
            }
        }
    }

    //Infla el menú para que aparezca en el Toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The accept menu is hidden only when the risk is "Completado" and the user is a
        // "Monitor". If either condition fails, the menu is inflated.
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

                // Only checked rows go into the payload. With none checked, an empty list is
                // serialised and Gson writes it as "[]".
                List<RiesgoTrazado> trazados = getCheckedItems(selectTrazadoFragment.riesgoTrazadoAdapter.riesgoTrazados);

                Gson gson = new Gson();
                String arrJson = gson.toJson(trazados);

                registrarTrazados(arrJson);
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    //Recorre la Lista de objetos RiesgoTrazado, para devolver sólo aquellos
    //en cuyo CheckBox se haya seleccionado un objeto en particular
    private List<RiesgoTrazado> getCheckedItems(List<RiesgoTrazado> riesgoTrazados) {

        List<RiesgoTrazado> checkedItems = new ArrayList<>();

        for (int i = 0; i < riesgoTrazados.size(); i++) {

            if (riesgoTrazados.get(i).isChecked()) {

                checkedItems.add(riesgoTrazados.get(i));
            }
        }
        return checkedItems;
    }

    //Método para registrar los trazados
    private void registrarTrazados(String arrJson) {

        //Crear el objeto Trazado
        RiesgoTrazado riesgoTrazado = new RiesgoTrazado();
        // Only the risk id is set on the object. The selected trazados travel separately as the
        // JSON array string.
        riesgoTrazado.setIdRiesgo(idRiesgo);

        //Crear el registro
        RiesgoTrazadoController.registrarTrazados(this, riesgoTrazado, arrJson, new VolleyCallback() {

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

            // The server reports "Error" 0 for success and 1 for a failure with a message. Any
            // other value shows nothing. A missing key or wrong type is only logged by the catch.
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

                    // Failures are shown as a long Toast, while success uses a Snackbar on the
                    // content view.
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
