/*
 * Collects a new vulnerability's name, type and description in an InsertFragment and sends them to
 * be stored. The accept menu item first checks that the name field has text. It then builds a
 * Vulnerabilidad from the fragment's widgets and passes it to VulnerabilidadController.insertar.
 * The server's JSON reply decides the outcome. On success the screen closes with RESULT_OK so the
 * caller can reload its list. On failure it stays open and shows the message.
 */
package com.drariro.kamayuq.ui.vulnerabilidad.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.controller.VulnerabilidadController;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.model.Vulnerabilidad;
import com.drariro.kamayuq.ui.vulnerabilidad.fragments.InsertFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertActivity
        extends AppCompatActivity {
    private static final String TAG = "InsertActivity";

    /**
     * Must point at the fragment that is actually attached, because validarDatos and
     * insertarRegistro read its widgets directly.
     */
    private InsertFragment insertFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vulnerabilidad_main);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            // Shows a close icon for Up, which leaves without saving and without setting a result.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Nueva vulnerabilidad");
        }

        // Built on every create but added only on first creation. After a rotation the field
        // takes the restored fragment, the one on screen.
        insertFragment = new InsertFragment();

        if(savedInstanceState == null) {
            General.addFragment(this, insertFragment, R.id.contenedor, "InsertFragment");
        } else {
            insertFragment = (InsertFragment) getSupportFragmentManager()
                    .findFragmentByTag("InsertFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_insert, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.mnu_aceptar:
                // The record is sent only when validation passes. Otherwise nothing is sent and
                // the form stays open as it was filled in.
                if (validarDatos())
                    insertarRegistro();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private boolean validarDatos(){
        // Only the name is checked. The type comes from the spinner and the description may be
        // left empty.
        return General.validText(insertFragment.txtVulnerabilidad,
                insertFragment.tilVulnerabilidad, "Ingrese la vulnerabilidad");
    }

    private void insertarRegistro(){
        Vulnerabilidad vulnerabilidad = new Vulnerabilidad();
        // Each value is read from the widgets at the moment of sending, so it is whatever the form
        // shows when accept is pressed.
        vulnerabilidad.setVulnerabilidad(insertFragment.txtVulnerabilidad.getText().toString());
        // Stores the spinner item's text, not its index.
        vulnerabilidad.setTipo(insertFragment.spnTipo.getSelectedItem().toString());
        vulnerabilidad.setDescripcion(insertFragment.txtDescripcion.getText().toString());

        // The call returns at once. Closing the screen waits for the reply in procesarRespuesta.
        VulnerabilidadController.insertar(this, vulnerabilidad, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                procesarRespuesta(jsonObject);
            }
        });
    }

    private void procesarRespuesta(JSONObject jsonObject) {
        try {
            // Error 0 shows the message briefly, sets RESULT_OK and closes the screen. Error 1
            // keeps the form open with a longer message so the user can correct it and retry.
            // Other codes are ignored. A reply without Error or Mensaje is only logged under TAG.
            switch (jsonObject.getInt("Error")){
                case 0: // Se inserto correctamente...
                    Toast.makeText(getApplicationContext(), jsonObject.getString("Mensaje"), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1: // No se inserto....
                    Toast.makeText(getApplicationContext(), jsonObject.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
    }


}
