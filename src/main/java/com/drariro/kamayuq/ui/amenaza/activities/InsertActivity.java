package com.drariro.kamayuq.ui.amenaza.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.AmenazaController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.model.Amenaza;
import com.drariro.kamayuq.ui.amenaza.fragments.InsertFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form that creates a threat. On success it returns RESULT_OK so the calling list reloads.
 */
public class InsertActivity extends AppCompatActivity {
    //Constantes
    private static final String TAG = "InsertActivity";

    //Referencias
    private InsertFragment insertFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amenaza_main);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            //Se establece el ícono del ActionBar (reemplaza el ícono de la app)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
            //Se activa el botón up de retorno de la actividad
            actionBar.setDisplayHomeAsUpEnabled(true);
            //Se escribe el título personalizado
            actionBar.setTitle("Nueva amenaza");
        }
        // Added only on first creation. validarDatos and insertarRegistro read the views of this
        // instance.
        insertFragment = new InsertFragment();
        //Si la actividad regresa sin haber sido destruida, no se crea un nuevo fragmento
        //y se mantiene el antiguo con su contenido
        if(savedInstanceState == null){
            //Se reemplaza el contenedor por el insertFragment
            General.addFragment(this, insertFragment, R.id.contenedor, "InsertFragment");
        } else {
            insertFragment = (InsertFragment) getSupportFragmentManager()
                    .findFragmentByTag("InsertFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Se infla el menú para el fragmento InsertFragment
        getMenuInflater().inflate(R.menu.menu_insert, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The request is sent only when the name field passes validation. A failed check
            // leaves the form open.
            case R.id.mnu_aceptar:
                //Primero se verifica que el control contenga datos
                if (validarDatos()) {
                    //Si es correcto, se llama al método insertarRegistro
                    insertarRegistro();
                }
                // Returns true even when validation fails, so the tap still counts as handled.
                return true;

            // Closing without setResult leaves RESULT_CANCELED, so the list does not reload.
            case android.R.id.home:
                //Se cierra la actividad
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    ////////////////////////////////////////////MÉTODOS COMUNES////////////////////////////////////////
    //Método para validar datos
    private boolean validarDatos() {
        //Se emplea el método importado "validText"
        return General.validText(insertFragment.txtAmenaza, insertFragment.tilAmenaza,
                "Ingrese la amenaza");
    }

    //Método para insertar datos
    private void insertarRegistro(){
        // No id is set, because a new record has none yet.
        Amenaza amenaza = new Amenaza();
        amenaza.setAmenaza(insertFragment.txtAmenaza.getText().toString());
        // The type is the spinner's selected item as text, so the spinner must have at least one
        // item.
        amenaza.setTipo(insertFragment.spnTipo.getSelectedItem().toString());
        amenaza.setDescripcion(insertFragment.txtDescripcion.getText().toString());

        //Se realiza la inserción de datos
        AmenazaController.insertar(this, amenaza, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                procesarRespuesta(response);
            }
        });
    }

    private void procesarRespuesta(JSONObject response) {
        try {
            // "Error" 0 means success and closes the form with RESULT_OK. 1 shows the server
            // message longer and keeps the form open for another try. Other values are ignored.
            switch(response.getInt("Error"))
            {
                case 0:
                    Toast.makeText(getApplicationContext(), response.getString("Mensaje"), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK); //Si la inserción fue satisfactoria
                    finish(); //Se cierra la actividad y se regresa al listado
                    break;

                case 1:
                    Toast.makeText(getApplicationContext(), response.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            // Malformed responses are only logged, and the form stays open with no message.
            Log.d(TAG, e.getMessage());
        }
    }
}
