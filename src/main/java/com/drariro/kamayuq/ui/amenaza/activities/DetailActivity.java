package com.drariro.kamayuq.ui.amenaza.activities;

import android.app.Activity;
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
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Amenaza;
import com.drariro.kamayuq.ui.ConfirmDialogFragment;
import com.drariro.kamayuq.ui.amenaza.fragments.DetailFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one threat by id and deletes it after confirmation. It returns a result code so the list
 * can reload.
 */
public class DetailActivity extends AppCompatActivity
        implements ConfirmDialogFragment.ConfirmDialogListener {

    //Constantes
    private static final String TAG = "DetailActivity";

    //Propiedades
    private int idAmenaza;
    /**
     * Starts at 0 (RESULT_CANCELED). It becomes RESULT_OK (-1) only after a successful edit
     * returns, and it is sent back on Up.
     */
    private int updateCode;

    //Referencias
    private DetailFragment detailFragment;

    //Método para inicializar la actividad
    public static void launch(Activity activity, int idAmenaza){
        //Se generan el bundle y el intent, enviando el id de la amenaza
        Bundle bundle = new Bundle();
        // The key "IdAmenaza" must match the one read in onCreate.
        bundle.putInt("IdAmenaza", idAmenaza);
        // Request code 2 is what AmenazaActivity.onActivityResult checks before reloading.
        activity.startActivityForResult(new Intent(activity, DetailActivity.class)
                .putExtras(bundle), Values.REQUEST_CODE_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amenaza_main);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            //Se activa el botón up de retorno de la actividad
            actionBar.setDisplayHomeAsUpEnabled(true);
            //Se escribe el título personalizado
            actionBar.setTitle("Amenaza");
        }

        //Se obtiene el id de la amenaza seleccionada desde el intent
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Without extras, idAmenaza stays 0 and the fragment is built for id 0.
            idAmenaza = bundle.getInt("IdAmenaza");
            Log.d(TAG, "IdAmenaza: " + idAmenaza);
        }
        // Built on every onCreate but added only on first creation. After recreation, the copy
        // restored by the fragment manager is the one shown.
        detailFragment = DetailFragment.newInstance(idAmenaza);
        //Si la actividad regresa sin haber sido destruida, no se crea un nuevo fragmento
        //y se mantiene el antiguo con su contenido
        if(savedInstanceState == null){
            //Se reemplaza el contenedor por el detailFragment
            General.addFragment(this, detailFragment, R.id.contenedor, "DetailFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Se infla el menú para el fragmento DetailFragment
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.mnu_eliminar:
                //Se llama al método show confirmation dialog
                showConfirmDialog(R.string.dialog_message_delete);
                return true;

            case android.R.id.home:
                //Se regresa a la activity anterior con el updateCode (-1) a menos que no se haya
                // actualizado o eliminado el registro (0)
                setResult(updateCode);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 with RESULT_OK refreshes the detail and marks the record as changed.
        if(requestCode == Values.REQUEST_CODE_UPDATE && resultCode == RESULT_OK){
            //Se obtiene una referencia del fragment y se llama al método actualizar
            DetailFragment detailFragment = (DetailFragment) getSupportFragmentManager()
                    .findFragmentByTag("DetailFragment");
            detailFragment.recuperarRegistro();

            //Se actualiza el AmenazaFragment si se modificó el registro
            updateCode = resultCode;
            // Back as well as Up hands the change on.
            setResult(updateCode);
        }
    }

    ////////////////////////////////////////////MÉTODOS COMUNES////////////////////////////////////////
    //Método para eliminar datos
    private void eliminarRegistro(){
        // Only the id is set, since deleting needs nothing else from the record.
        Amenaza amenaza = new Amenaza();
        amenaza.setIdAmenaza(idAmenaza);

        //Se realiza la eliminación de datos
        AmenazaController.eliminar(this, amenaza, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                procesarRespuesta(response);
            }
        });
    }

    private void procesarRespuesta(JSONObject response) {
        try {
            // "Error" 0 means success: the screen closes with RESULT_OK so the list reloads. 1
            // shows the server message longer and stays open. Any other value does nothing.
            switch(response.getInt("Error"))
            {
                case 0:
                    Toast.makeText(getApplicationContext(), response.getString("Mensaje"), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK); //Si la eliminación fue satisfactoria
                    finish(); //Se cierra la actividad y se regresa al listado
                    break;

                case 1:
                    Toast.makeText(getApplicationContext(), response.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            // A response missing "Error" or "Mensaje" is only logged, and the user sees no
            // message.
            Log.d(TAG, e.getMessage());
        }
    }

    ///////////////////////////////////////////CONFIRM DIALOG//////////////////////////////////////////
    //Método para mostrar el diálogo de confirmación
    private void showConfirmDialog(int cadenaID){
        // ConfirmDialogFragment is a framework DialogFragment, so it is shown with
        // getFragmentManager(), not the support manager.
        String cadena = getResources().getString(cadenaID);
        //Se muestra el fragmento y se llama al evento onDialogPositiveClick
        ConfirmDialogFragment.newInstance(cadena).show(getFragmentManager(), "ConfirmDialog");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment diag) {
        //Para eliminar el registro
        eliminarRegistro();
    }

    /**
     * Nothing to do on cancel; the dialog has already dismissed itself.
     */
    @Override
    public void onDialogNegativeClick(DialogFragment diag) {
        //Para cancelar la eliminación
    }
}
