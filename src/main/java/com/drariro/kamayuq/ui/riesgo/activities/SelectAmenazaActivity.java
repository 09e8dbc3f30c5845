/*
 * Shows the threats that can be linked to one risk, identified by the "IdRiesgo" extra, and sends
 * the checked ones to the server. The fragment owns the list adapter and a type spinner. The
 * accept action collects the checked rows from the adapter, serialises them with Gson and posts
 * them together with the risk id and the selected type. The accept menu is left out when the
 * risk's "Estado" is "Completado" and the session user type is "Monitor".
 */
package com.drariro.kamayuq.ui.riesgo.activities;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.RiesgoAmenazaController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.model.RiesgoAmenaza;
import com.drariro.kamayuq.ui.riesgo.fragments.SelectAmenazaFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAmenazaActivity extends AppCompatActivity{

    private static final String TAG = SelectAmenazaActivity.class.getSimpleName();

    private SelectAmenazaFragment selectAmenazaFragment;
    private String idRiesgo, estado;
    public String tipoUsuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riesgo_main);

        Bundle extras;
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("Registro de amenazas");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Falls back to "No hay dato", which never equals "Monitor", so a missing value keeps the
        // accept action.
        tipoUsuario = getSharedPreferences("session_file", MODE_PRIVATE)
                .getString("TipoUsuario", "No hay dato");

        extras = getIntent().getExtras();
        // Without extras no fragment is created or added, and idRiesgo and estado stay null.
        if (extras != null) {
            idRiesgo = extras.getString("IdRiesgo");
            estado = extras.getString("Estado");
            // After recreation this new instance is dropped in favour of the one restored under
            // the tag. Later reads of the adapter and spinner then reach the fragment on screen.
            selectAmenazaFragment = SelectAmenazaFragment.newInstance(idRiesgo);

            if (savedInstanceState == null) {
                General.addFragment(this, selectAmenazaFragment, R.id.contenedor, "SelectAmenazaFragment");
            } else {
                selectAmenazaFragment = (SelectAmenazaFragment) getSupportFragmentManager()
                        .findFragmentByTag("SelectAmenazaFragment");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Completed records are read-only for monitors
        if (!(estado.equals("Completado")
                && tipoUsuario.equals("Monitor"))){
            getMenuInflater().inflate(R.menu.menu_insert, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.mnu_aceptar:
                // The keyboard is hidden and focus is cleared from the window before the adapter's
                // list is read.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null) {
                    inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                getWindow().getDecorView().clearFocus();

                // Only rows marked checked are sent; with none checked, the JSON is "[]" and the
                // request still goes out.
                List<RiesgoAmenaza> seleccionadas =
                        getCheckedItems(selectAmenazaFragment.riesgoAmenazaAdapter.riesgoAmenazas);
                String arrRiesgoAmenaza  = new Gson().toJson(seleccionadas);
                Log.d(TAG, arrRiesgoAmenaza);
                registrarAmenazas(arrRiesgoAmenaza);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the adapter's order; the returned list holds the same objects as the adapter, not
     * copies.
     */
    private List<RiesgoAmenaza> getCheckedItems(List<RiesgoAmenaza> riesgoAmenazas){
        List<RiesgoAmenaza> checkedItems = new ArrayList<>();
        for (int i = 0; i < riesgoAmenazas.size(); i++) {
            if (riesgoAmenazas.get(i).isChecked()) {
                checkedItems.add(riesgoAmenazas.get(i));
            }
        }
        return checkedItems;
    }

    private void registrarAmenazas(String arrRiesgoAmenaza){

        RiesgoAmenaza riesgoAmenaza = new RiesgoAmenaza();
        riesgoAmenaza.setIdRiesgo(idRiesgo);
        // The type is the spinner's current item as text and applies to the whole batch.
        riesgoAmenaza.setTipo(selectAmenazaFragment.spnTipo.getSelectedItem().toString());

        RiesgoAmenazaController.registrarAmenazas(this, riesgoAmenaza, arrRiesgoAmenaza,
                new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                procesarRespuesta(response);
            }
        });
    }

    /**
     * Success shows a snackbar and leaves the screen open, so further changes can be sent. Error 1
     * shows the message as a long toast. Other codes are ignored, and unreadable replies are only
     * logged.
     */
    private void procesarRespuesta(JSONObject response){

        try {
            int numError = response.getInt("Error");
            switch (numError) {
                case 0:
                    Snackbar.make(findViewById(android.R.id.content),
                            response.getString("Mensaje"), Snackbar.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(),
                            response.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
    }
}
