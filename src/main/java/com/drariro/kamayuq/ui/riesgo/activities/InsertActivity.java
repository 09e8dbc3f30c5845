/*
 * Collects a new risk record through a form fragment, fills parts of the form from the results of
 * other screens, validates it and sends it to the server. The activity reaches the fragment's
 * views directly through its fields, so insertFragment must point at the fragment that is actually
 * on screen. A section search returns an id that is stored in idSeccion. A second request then
 * resolves that id, and its reply fills the section labels. Location results become the easting,
 * northing and zone that Coordenada returns, written as text. On accept, validarDatos gates
 * insertarRegistro, and the server reply decides whether the activity closes with RESULT_OK.
 */
package com.drariro.kamayuq.ui.riesgo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.RiesgoController;
import com.drariro.kamayuq.controller.SeccionController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.Coordenada;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.model.Seccion;
import com.drariro.kamayuq.ui.riesgo.fragments.InsertFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class InsertActivity extends AppCompatActivity {

    private static final String TAG = InsertActivity.class.getSimpleName();
    private InsertFragment insertFragment;

    /**
     * Section id chosen on the search screen; it stays 0 until a non-zero id comes back, is
     * checked in validarDatos and is sent with the record.
     */
    private int idSeccion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riesgo_main);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null){
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
            supportActionBar.setTitle("Nuevo riesgo");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // On a first launch the new fragment is added under the tag "InsertFragment". After
        // recreation the system has already restored the old fragment, so this fresh instance is
        // dropped and the field is re-pointed at the restored one. Otherwise the view fields used
        // later would belong to a fragment that is not shown, and adding again would stack a
        // duplicate.
        insertFragment = new InsertFragment();
        if (savedInstanceState == null){
            General.addFragment(this, insertFragment, R.id.contenedor, "InsertFragment");
        } else {
            insertFragment = (InsertFragment) getSupportFragmentManager()
                    .findFragmentByTag("InsertFragment");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        double latitud, longitud, altitud;
        Coordenada coordenada;

        // 4: section selection
        if (requestCode == Values.REQUEST_CODE_SEARCH && resultCode == RESULT_OK){
            // A missing extra yields 0, which skips the lookup and leaves the error label as it
            // is.
            idSeccion = data.getIntExtra("IdSeccion", 0);
            if (idSeccion != 0){
                // The lookup is asynchronous: the labels are filled later in
                // procesarRespuestaSeccion, while the error label is hidden at once.
                recuperarSeccion();
                General.ocultar(insertFragment.tvwErrIdSeccion);
            }
        }

        // 5: initial coordinate
        if (requestCode == Values.REQUEST_CODE_START_LOCATION && resultCode == RESULT_OK){
            latitud = data.getDoubleExtra("Latitud", 0);
            longitud = data.getDoubleExtra("Longitud", 0);
            altitud = data.getDoubleExtra("Altitud", 0);

            // Easting and northing get ten decimals and altitude three, e.g. an altitude of 3412.5
            // shows as "3412.500". String.format uses the default locale, so the decimal separator
            // may be a comma.
            coordenada = new Coordenada(latitud, longitud);
            insertFragment.txtCIEste.setText(String.format("%.10f", coordenada.getUtmEsteX()));
            insertFragment.txtCINorte.setText(String.format("%.10f", coordenada.getUtmNorteY()));
            insertFragment.txtCIAltitud.setText(String.format("%.3f", altitud));
            insertFragment.txtCIHuso.setText(String.valueOf(coordenada.getHuso()));
        }

        // 6: final coordinate
        if (requestCode == Values.REQUEST_CODE_END_LOCATION && resultCode == RESULT_OK){
            latitud = data.getDoubleExtra("Latitud", 0);
            longitud = data.getDoubleExtra("Longitud", 0);
            altitud = data.getDoubleExtra("Altitud", 0);

            // Same conversion and formatting as the initial coordinate, written to the
            // final-coordinate fields.
            coordenada = new Coordenada(latitud, longitud);
            insertFragment.txtCFEste.setText(String.format("%.10f", coordenada.getUtmEsteX()));
            insertFragment.txtCFNorte.setText(String.format("%.10f", coordenada.getUtmNorteY()));
            insertFragment.txtCFAltitud.setText(String.format("%.3f", altitud));
            insertFragment.txtCFHuso.setText(String.valueOf(coordenada.getHuso()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_insert, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                return true;
            case R.id.mnu_aceptar:
                if (validarDatos()){
                    insertarRegistro();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each check is stored in its own variable before combining, so all three always run and every
     * failing field shows its message at once instead of stopping at the first failure.
     */
    private boolean validarDatos(){

        boolean valIdSeccion = General.validInt(idSeccion, insertFragment.tvwErrIdSeccion,
                "Seleccione la ubicación del riesgo");
        boolean valZonaUTM = General.validText(insertFragment.txtZonaUTM,
                insertFragment.tilZonaUTM, "Ingrese la Zona UTM");
        boolean valDatum = General.validText(insertFragment.txtDatum,
                insertFragment.tilDatum, "Ingrese el Datum de referencia correspondiente");

        return valIdSeccion && valZonaUTM && valDatum;
    }

    /**
     * Builds the record only from the fragment's text fields, plus idSeccion and the user id saved
     * in the "session_file" preferences (0 if absent). Coordinates are parsed back from the text
     * written in onActivityResult.
     */
    private void insertarRegistro(){

        Riesgo riesgo = new Riesgo();

        riesgo.setFecha(General.dateToString(General.stringToDate(insertFragment.txtFecha.getText().toString())));
        riesgo.setZonaUTM(insertFragment.txtZonaUTM.getText().toString());
        riesgo.setDatum(insertFragment.txtDatum.getText().toString());

        riesgo.setCIEste(General.getStrDouble(insertFragment.txtCIEste.getText().toString()));
        riesgo.setCINorte(General.getStrDouble(insertFragment.txtCINorte.getText().toString()));
        riesgo.setCIAltitud(General.getStrDouble(insertFragment.txtCIAltitud.getText().toString()));
        riesgo.setCIHuso(General.getInt(insertFragment.txtCIHuso.getText().toString()));

        riesgo.setCFEste(General.getStrDouble(insertFragment.txtCFEste.getText().toString()));
        riesgo.setCFNorte(General.getStrDouble(insertFragment.txtCFNorte.getText().toString()));
        riesgo.setCFAltitud(General.getStrDouble(insertFragment.txtCFAltitud.getText().toString()));
        riesgo.setCFHuso(General.getInt(insertFragment.txtCFHuso.getText().toString()));

        riesgo.setRecomendaciones(insertFragment.txtRecomendaciones.getText().toString());

        riesgo.setIdSeccion(idSeccion);
        riesgo.setIdUsuario(getSharedPreferences("session_file",
                MODE_PRIVATE).getInt("IdUsuario", 0));

        // Returns before the server answers; the result is handled only in procesarRespuesta.
        RiesgoController.insertar(this, riesgo, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                procesarRespuesta(response);
            }
        });
    }

    /**
     * Error 0 closes the screen with RESULT_OK so the caller can refresh. Error 1 shows the
     * message and keeps the form open for correction. Any other code does nothing, and a reply
     * without the expected keys is only logged.
     */
    private void procesarRespuesta(JSONObject response){

        try {
            int numError = response.getInt("Error");
            switch (numError) {
                case 0:
                    Toast.makeText(getApplicationContext(),
                            response.getString("Mensaje"), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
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

    public void recuperarSeccion(){
        SeccionController.recuperar(this, String.valueOf(idSeccion), new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                procesarRespuestaSeccion(response);
            }
        });
    }

    /**
     * On Error 0 the "Datos" object is mapped with Gson onto Seccion, and three of its fields fill
     * the read-only labels. Error 1 shows the server message and leaves the labels unchanged.
     */
    private void procesarRespuestaSeccion(JSONObject response){

        JSONObject jsonSeccion;
        int numError;

        try {
            numError = response.getInt("Error");

            switch (numError) {
                case 0:
                    jsonSeccion = response.getJSONObject("Datos");
                    Seccion seccion = new Gson().fromJson(jsonSeccion.toString(), Seccion.class);
                    insertFragment.tvwTramo.setText(seccion.getTramo());
                    insertFragment.tvwSeccion.setText(seccion.getSeccion());
                    insertFragment.tvwUnidadPA.setText(seccion.getUnidadPA());
                    break;
                case 1:
                    Toast.makeText(this, response.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
    }
}
