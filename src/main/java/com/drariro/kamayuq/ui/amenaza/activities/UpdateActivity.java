package com.drariro.kamayuq.ui.amenaza.activities;

import android.app.DialogFragment;
import android.content.Intent;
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
import com.drariro.kamayuq.ui.ConfirmDialogFragment;
import com.drariro.kamayuq.ui.amenaza.fragments.UpdateFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit form for a threat received as a Serializable "Amenaza" extra. It saves or deletes the
 * record and reports the outcome to the calling screen.
 */
public class UpdateActivity extends AppCompatActivity
        implements ConfirmDialogFragment.ConfirmDialogListener {

    //Constantes
    private static final String TAG = "UpdateActivity";

    //Propiedades
    private int idAmenaza;

    //Referencias
    private UpdateFragment updateFragment;
    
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
            actionBar.setTitle("Editar amenaza");
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra must hold an Amenaza under "Amenaza". Its id is kept apart for the update
            // and delete requests.
            Amenaza amenaza = (Amenaza) bundle.getSerializable("Amenaza");
            idAmenaza = amenaza.getIdAmenaza();
            // Without extras, updateFragment is never created, yet validarDatos and
            // modificarRegistro read its views.
            updateFragment = UpdateFragment.newInstance(amenaza);
            //Si la actividad regresa sin haber sido destruida, no se crea un nuevo fragmento
            //y se mantiene el antiguo con su contenido
            if (savedInstanceState == null) {
                //Se reemplaza el contenedor por el updateFragment
                General.addFragment(this, updateFragment, R.id.contenedor, "UpdateFragment");
            } else {
                updateFragment = (UpdateFragment) getSupportFragmentManager()
                        .findFragmentByTag("UpdateFragment");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Se infla el menú para el fragmento UpdateFragment
        getMenuInflater().inflate(R.menu.menu_update, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.mnu_aceptar:
                //Primero se verifica que el control contenga datos
                if (validarDatos()) {
                    //Si es correcto, se llama al método modificarRegistro
                    modificarRegistro();
                }
                return true;

            case R.id.mnu_eliminar:
                //Se llama al método show confirmation dialog
                showConfirmDialog(R.string.dialog_message_delete);
                return true;

            // Closing without setResult leaves RESULT_CANCELED, so the caller does not refresh.
            case android.R.id.home:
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
        return General.validText(updateFragment.txtAmenaza, updateFragment.tilAmenaza, "Ingrese la amenaza");
    }

    //Método para modificar datos
    private void modificarRegistro(){
        Amenaza amenaza = new Amenaza();
        // The id comes from the received record. Every other field is read from the form.
        amenaza.setIdAmenaza(idAmenaza);
        amenaza.setAmenaza(updateFragment.txtAmenaza.getText().toString());
        amenaza.setTipo(updateFragment.spnTipo.getSelectedItem().toString());
        amenaza.setDescripcion(updateFragment.txtDescripcion.getText().toString());

        //Se realiza la modificación de datos
        AmenazaController.modificar(this, amenaza, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                procesarRespuesta(response, "Modificar");
            }
        });
    }

    //Método para eliminar datos
    private void eliminarRegistro(){
        // Only the id is set, since deleting needs nothing else.
        Amenaza amenaza = new Amenaza();
        amenaza.setIdAmenaza(idAmenaza);

        //Se realiza la eliminación de datos
        AmenazaController.eliminar(this, amenaza, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                procesarRespuesta(response, "Eliminar");
            }
        });
    }

    /**
     * operacion chooses what happens after success. "Modificar" closes back to the caller; "Eliminar"
     * opens a new list screen.
     */
    private void procesarRespuesta(JSONObject response, String operacion) {
        try {
            switch(response.getInt("Error"))
            {
                case 0:
                    Toast.makeText(getApplicationContext(), response.getString("Mensaje"), Toast.LENGTH_SHORT).show();

                    // RESULT_OK lets the calling screen fetch the edited record again.
                    if(operacion == "Modificar"){
                        setResult(RESULT_OK); //Si la actualización fue satisfactoria
                        finish(); //Se cierra la actividad y se regresa al detalle
                    } else if(operacion == "Eliminar"){
                        setResult(RESULT_OK); //Si la eliminación fue satisfactoria
                        // The record no longer exists, so a fresh list screen is started in
                        // place of the old list and the deleted record's detail.
                        startActivity(new Intent(this, AmenazaActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)); //Se carga un nuevo listado actualizado
                        finish(); //Se cierra la actividad y se regresa al listado
                    }
                    break;

                case 1:
                    // On "Error" 1 the form stays open so the user can correct the data and retry.
                    Toast.makeText(getApplicationContext(), response.getString("Mensaje"),
                            Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    ///////////////////////////////////////////CONFIRM DIALOG//////////////////////////////////////////
    //Método para mostrar el diálogo de confirmación
    private void showConfirmDialog(int cadenaID){
        // ConfirmDialogFragment is a framework DialogFragment, so it needs getFragmentManager(),
        // not the support manager.
        String cadena = getResources().getString(cadenaID);
        //Se muestra el fragmento y se llama al evento onDialogPositiveClick
        ConfirmDialogFragment.newInstance(cadena).show(getFragmentManager(), "ConfirmDialog");
    }

    /**
     * Reached only after the user confirms in ConfirmDialogFragment.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment diag) {
        //Para eliminar el registro
        eliminarRegistro();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment diag) {
        //Para cancelar la eliminación
    }
}
