/*
 * Lets the user enter a new tramo name and sends it to the server. onCreate places an
 * InsertFragment in the container. The accept item checks the fragment's text field with
 * General.validText, builds a Tramo holding only that name and posts it through TramoController;
 * procesarRespuesta reads the reply. A success reply finishes with RESULT_OK, which makes the list
 * screen reload, while an error reply shows the server's message and keeps the form open.
 */
package com.drariro.kamayuq.ui.tramo.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.TramoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.model.Tramo;
import com.drariro.kamayuq.ui.tramo.fragments.InsertFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertActivity extends AppCompatActivity {

    private static final String TAG = InsertActivity.class.getSimpleName();
    /**
     * Its text field and input layout are read directly by validarDatos and insertarRegistro, so
     * it must be the fragment actually on screen.
     */
    private InsertFragment insertFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tramo_main);

        // Barra de acciones
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Establecer el título de la barra de acciones
            actionBar.setTitle("Nueva tramo");
        }

        // Agregar el fragmento al contenedor
        insertFragment = new InsertFragment();
        if (savedInstanceState == null) {
            General.addFragment(this, insertFragment, R.id.contenedor, "InsertFragment");
        } else {
            // After a recreation the fresh instance above was never added, so the one restored
            // under this tag replaces it; otherwise the reads in validarDatos would hit a fragment
            // with no views.
            insertFragment = (InsertFragment) getSupportFragmentManager()
                    .findFragmentByTag("InsertFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflar la barra de acciones
        getMenuInflater().inflate(R.menu.menu_insert, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Manejar los clics en el ítem de la barra de acciones
        switch (item.getItemId()) {
            case R.id.mnu_aceptar:
                // Nothing is sent unless the field passes General.validText.
                if (validarDatos()) insertarRegistro();
                return true;
            case android.R.id.home:
                // Finishing without setResult returns RESULT_CANCELED, so the list screen does not
                // reload.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private boolean validarDatos() {
        return General.validText(insertFragment.txtTramo, insertFragment.tilTramo,
            "Ingrese la denominación del tramo");
    }

    private void insertarRegistro() {
        Tramo tramo = new Tramo();
        // Only the name is set; no id is given for a new record.
        tramo.setTramo(insertFragment.txtTramo.getText().toString());

        TramoController.insertar(this, tramo, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                procesarRespuesta(response);
            }
        });
    }

    private void procesarRespuesta(JSONObject response) {
        try {
            // Error 0 is success and closes the screen with RESULT_OK. Error 1 shows the server's
            // message for longer and keeps the form for correction. Any other value does nothing.
            switch (response.getInt("Error")) {
                case 0:
                    Toast.makeText(getApplicationContext(), response.getString("Mensaje"),
                        Toast.LENGTH_SHORT).show();
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), response.getString("Mensaje"),
                        Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            // A reply lacking Error or Mensaje is only logged and the form stays open.
            Log.d(TAG, e.getMessage());
        }
    }
}
