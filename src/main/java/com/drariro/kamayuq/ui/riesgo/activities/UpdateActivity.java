/*
 * Edits an existing risk record. onCreate takes the serialized Riesgo from the launching intent,
 * keeps its risk, section and user ids in fields, and hosts an UpdateFragment whose views every
 * later step reads and writes. Results from the section search and from the start and end location
 * pickers come back through onActivityResult and fill the fragment. The accept item validates the
 * fields, rebuilds a Riesgo from them and sends it through RiesgoController. The delete item only
 * runs after ConfirmDialogFragment reports a positive click. Server replies go through
 * procesarRespuesta, which shows the message and, on success, finishes the screen.
 */
package com.drariro.kamayuq.ui.riesgo.activities;

import android.app.DialogFragment;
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
import com.drariro.kamayuq.ui.ConfirmDialogFragment;
import com.drariro.kamayuq.ui.riesgo.fragments.UpdateFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity extends AppCompatActivity implements ConfirmDialogFragment.ConfirmDialogListener {

    //Etiqueta para identificar a la clase en el LogCat
    private static final String TAG = UpdateActivity.class.getSimpleName();

    //Objeto para los elementos del Fragment
    private UpdateFragment updateFragment;

    /**
     * Set from the Riesgo extra; the same id is sent for both modification and deletion.
     */
    private String idRiesgo;
    /**
     * Starts as the record's section and is replaced by the value returned from the section
     * search, so the modification sends the latest choice.
     */
    private int idSeccion;
    /**
     * Copied from the original record and sent back unchanged with the modification.
     */
    private int idUsuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riesgo_main);

        // Habilitar el ActionBar
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Editar riesgo");
        }

        Bundle bundle = getIntent().getExtras();

        // The fields and the fragment are only set when the launching intent carries extras.
        if (bundle != null) {

            // The record arrives as a Serializable under the key "Riesgo".
            Riesgo riesgo = (Riesgo) bundle.getSerializable("Riesgo");

            idRiesgo = riesgo.getIdRiesgo();
            idSeccion = riesgo.getIdSeccion();
            idUsuario = riesgo.getIdUsuario();

            updateFragment = UpdateFragment.newInstance(riesgo);

            // On recreation the fragment manager has already restored the fragment, so it is
            // looked up by tag and the new instance is discarded; adding it again would place a
            // second copy in the container.
            if (savedInstanceState == null) {

                General.addFragment(this, updateFragment, R.id.contenedor, "UpdateFragment");
            } else {
                updateFragment = (UpdateFragment) getSupportFragmentManager()
                        .findFragmentByTag("UpdateFragment");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Recibir el valor de idSeccion
        if (requestCode == Values.REQUEST_CODE_SEARCH) {

            if (resultCode == RESULT_OK) {

                // A missing extra yields 0, which is treated as no section chosen, so no lookup is
                // made and the error label stays as it was.
                idSeccion = data.getIntExtra("IdSeccion", 0);

                if (idSeccion != 0) {

                    // Recuperar los datos de la Sección
                    recuperarSeccion();
                    // Clears the error label that validarDatos may have shown for a missing
                    // section.
                    General.ocultar(updateFragment.tvwErrIdSeccion);
                }
            }
        }

        // Recibir las coordenadas del punto inicial y convertirlas a UTM
        if (requestCode == Values.REQUEST_CODE_START_LOCATION) {

            if (resultCode == RESULT_OK) {

                // Missing extras default to 0, so a result without coordinates is converted as
                // latitude 0 and longitude 0.
                double latitud = data.getDoubleExtra("Latitud", 0);
                double longitud = data.getDoubleExtra("Longitud", 0);
                double altitud = data.getDoubleExtra("Altitud", 0);

                // Coordenada derives the UTM easting, northing and zone (huso) from the latitude
                // and longitude; the altitude is not part of the conversion.
                Coordenada utm = new Coordenada(latitud, longitud);

                // String.format uses the default locale, so the decimal separator follows the
                // device; for example an altitude of 123.4567 with "%.3f" becomes "123.457" in an
                // English locale.
                updateFragment.txtCIEste.setText(String.format("%.10f", utm.getUtmEsteX()));
                updateFragment.txtCINorte.setText(String.format("%.10f", utm.getUtmNorteY()));
                updateFragment.txtCIAltitud.setText(String.format("%.3f", altitud));
                updateFragment.txtCIHuso.setText(String.valueOf(utm.getHuso()));
            }
        }

        // Recibir las coordenadas del punto final y convertirlas a UTM
        if (requestCode == Values.REQUEST_CODE_END_LOCATION) {

            if (resultCode == RESULT_OK) {

                double latitud = data.getDoubleExtra("Latitud", 0);
                double longitud = data.getDoubleExtra("Longitud", 0);
                double altitud = data.getDoubleExtra("Altitud", 0);

                Coordenada utm = new Coordenada(latitud, longitud);

                // Same conversion as for the start point, written to the end point fields.
                updateFragment.txtCFEste.setText(String.format("%.10f", utm.getUtmEsteX()));
                updateFragment.txtCFNorte.setText(String.format("%.10f", utm.getUtmNorteY()));
                updateFragment.txtCFAltitud.setText(String.format("%.3f", altitud));
                updateFragment.txtCFHuso.setText(String.valueOf(utm.getHuso()));
            }
        }
    }

    // Infla el menú para que aparezca en el Toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update, menu);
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

                // The record is only sent when every check in validarDatos passes; otherwise the
                // screen stays open with the error messages shown.
                if (validarDatos()) {

                    modificarRegistro();
                }
                return true;

            case R.id.mnu_eliminar:

                // Nothing is deleted here; the dialog calls back onDialogPositiveClick when the
                // user confirms.
                showConfirmDialog(R.string.dialog_message_delete);
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    //Método para validar que los datos sean los correctos
    private boolean validarDatos() {

        // Each check is stored in its own variable before they are combined, so all three run and
        // every error is shown at once rather than stopping at the first.
        boolean valIdSeccion = General.validInt(idSeccion, updateFragment.tvwErrIdSeccion, "Seleccione la ubicación del riesgo");
        boolean valZonaUTM = General.validText(updateFragment.txtZonaUTM, updateFragment.tilZonaUTM, "Ingrese la Zona UTM");
        boolean valDatum = General.validText(updateFragment.txtDatum, updateFragment.tilDatum, "Ingrese el Datum de referencia correspondiente");

        return valIdSeccion && valZonaUTM && valDatum;
    }

    //Método para modificar los datos del Riesgo
    private void modificarRegistro() {

        //Crear el objeto Riesgo
        Riesgo riesgo = new Riesgo();

        // A new Riesgo is built rather than reusing the one from the intent, so only the fields
        // set below and the kept ids are sent.
        riesgo.setIdRiesgo(idRiesgo);

        // The typed date goes through stringToDate and back through dateToString, so the value
        // sent has dateToString's format rather than the text as entered.
        riesgo.setFecha(General.dateToString(General.stringToDate(updateFragment.txtFecha.getText().toString())));

        riesgo.setZonaUTM(updateFragment.txtZonaUTM.getText().toString());
        riesgo.setDatum(updateFragment.txtDatum.getText().toString());

        riesgo.setCIEste(General.getStrDouble(updateFragment.txtCIEste.getText().toString()));

        riesgo.setCINorte(General.getStrDouble(updateFragment.txtCINorte.getText().toString()));

        riesgo.setCIAltitud(General.getStrDouble(updateFragment.txtCIAltitud.getText().toString()));

        // The zone fields hold the integer written by onActivityResult or typed by the user;
        // General.getInt converts the text.
        riesgo.setCIHuso(General.getInt(updateFragment.txtCIHuso.getText().toString()));

        riesgo.setCFEste(General.getStrDouble(updateFragment.txtCFEste.getText().toString()));

        riesgo.setCFNorte(General.getStrDouble(updateFragment.txtCFNorte.getText().toString()));

        riesgo.setCFAltitud(General.getStrDouble(updateFragment.txtCFAltitud.getText().toString()));

        riesgo.setCFHuso(General.getInt(updateFragment.txtCFHuso.getText().toString()));

        riesgo.setRecomendaciones(updateFragment.txtRecomendaciones.getText().toString());

        // idSeccion may have been changed by a section search since the screen opened.
        riesgo.setIdSeccion(idSeccion);
        riesgo.setIdUsuario(idUsuario);

        //Modificar el registro
        RiesgoController.modificar(this, riesgo, new VolleyCallback() {

            //Si la modificación es exitosa, se procede a procesar la respuesta
            @Override
            public void onSuccess(JSONObject response) {

                // The action name tells procesarRespuesta which follow-up to run after a
                // successful reply.
                procesarRespuesta(response, "Modificar");
            }
        });
    }

    //Método para eliminar el Riesgo
    private void eliminarRegistro() {

        //Crear el objeto Riesgo
        Riesgo riesgo = new Riesgo();

        // Deletion needs only the record id.
        riesgo.setIdRiesgo(idRiesgo);

        //Eliminar el registro
        RiesgoController.eliminar(this, riesgo, new VolleyCallback() {

            //Si la eliminación es exitosa, se procede a procesar la respuesta
            @Override
            public void onSuccess(JSONObject response) {

                procesarRespuesta(response, "Eliminar");
            }
        });
    }

    //Procesar la respuesta del servidor
    private void procesarRespuesta(JSONObject response, String accion) {

        //Procesar la respuesta JSON
        try {

            // A reply without an integer "Error" throws JSONException, which is only logged;
            // values other than 0 and 1 show nothing.
            int error = response.getInt("Error");

            switch (error) {

                //Sin error
                case 0:

                    Toast.makeText(getApplicationContext(), response.getString("Mensaje"), Toast.LENGTH_SHORT).show();

                    // Si se modificó el riesgo, devolver RESULT_OK
                    if (accion == "Modificar") {

                        // RESULT_OK lets the calling screen know the record changed before this
                        // screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    if (accion == "Eliminar") {

                        // The result is set before opening RiesgoActivity so the previous screen
                        // also receives RESULT_OK.
                        setResult(RESULT_OK);

                        // In place of the old list and the deleted record's detail.
                        Intent intent = new Intent(UpdateActivity.this, RiesgoActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if RiesgoActivity is already in the back
                        // stack, the screens above it are closed.
                        startActivity(intent);
                        finish();
                    }
                    break;

                //Con error
                case 1:

                    Toast.makeText(getApplicationContext(), response.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        }

        //Si ocurre un error al convertir los datos JSON
        catch (JSONException e) {

            // Only logged; the user gets no message when the reply cannot be read.
            Log.d(TAG, e.getMessage());
        }
    }

    //Método para recuperar los datos de una Sección
    public void recuperarSeccion() {

        //Recuperar los datos
        SeccionController.recuperar(this, String.valueOf(idSeccion), new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject result) {

                // Runs after a new section id arrives, to refresh the labels that describe it.
                procesarRespuestaSeccion(result);
            }
        });
    }

    //Procesar la respuesta al recuperar la Sección
    private void procesarRespuestaSeccion(JSONObject response) {

        //Procesar la respuesta JSON
        try {

            int error = response.getInt("Error");

            switch (error) {

                //Sin error
                case 0:

                    Seccion seccion;

                    // The "Datos" object is mapped onto Seccion by Gson using matching field
                    // names.
                    JSONObject jsonSeccion = response.getJSONObject("Datos");

                    Gson gson = new Gson();
                    seccion = gson.fromJson(jsonSeccion.toString(), Seccion.class);

                    // Only the display labels change here; the id to send is already stored in
                    // idSeccion.
                    updateFragment.tvwTramo.setText(seccion.getTramo());
                    updateFragment.tvwSeccion.setText(seccion.getSeccion());
                    updateFragment.tvwUnidadPA.setText(seccion.getUnidadPA());
                    break;

                //Con error
                case 1:

                    Toast.makeText(UpdateActivity.this, response.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        }

        //Si ocurre un error al convertir los datos JSON
        catch (JSONException e) {

            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * resid is a string resource id; the text is resolved here and passed as the dialog message.
     * The framework fragment manager is used because the dialog is an android.app.DialogFragment.
     */
    private void showConfirmDialog(int resid) {

        DialogFragment dialog = ConfirmDialogFragment.newInstance(getResources().getString(resid));
        dialog.show(getFragmentManager(), "ConfirmDialog");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {

        // The confirmed positive click is the only path that reaches eliminarRegistro.
        eliminarRegistro();
    }

    /**
     * Cancelling does nothing here, so the record stays and the screen stays open.
     */
    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }
}
