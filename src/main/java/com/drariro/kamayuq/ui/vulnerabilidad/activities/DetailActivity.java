/*
 * Shows one vulnerability record, chosen by its id, in a DetailFragment and lets the user delete
 * it after a confirmation dialog. The id arrives in the launching intent's extras and is passed to
 * the fragment. A delete sends only that id to VulnerabilidadController and then reads the JSON
 * reply. The activity reports back to the list screen through its result code. It returns
 * RESULT_OK after a successful delete. It also returns RESULT_OK after an edit comes back with
 * RESULT_OK under REQUEST_CODE_UPDATE, which makes the fragment reload the record as well.
 */
package com.drariro.kamayuq.ui.vulnerabilidad.activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Vulnerabilidad;
import com.drariro.kamayuq.ui.ConfirmDialogFragment;
import com.drariro.kamayuq.ui.vulnerabilidad.fragments.DetailFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity
        extends AppCompatActivity implements ConfirmDialogFragment.ConfirmDialogListener{
    private static final String TAG = "DetailActivity";

    private DetailFragment detailFragment;
    /**
     * Id of the shown record. It stays 0 when the intent carries no extras.
     */
    private int idVulnerabilidad;
    /**
     * Result code handed back on Up. It is 0, which is RESULT_CANCELED, until an update returns
     * RESULT_OK, and then it becomes RESULT_OK so the list reloads.
     */
    private int updateCode;

    /**
     * Starts this screen for a result from the given activity, which receives it in
     * onActivityResult under REQUEST_CODE_DETAIL. The id travels under the key IdVulnerabilidad,
     * the same key onCreate reads.
     */
    public static void launch(Activity activity, int idVulnerabilidad){
        Intent intent = new Intent(activity, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("IdVulnerabilidad", idVulnerabilidad);

        activity.startActivityForResult(intent.putExtras(bundle), Values.REQUEST_CODE_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vulnerabilidad_main);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Vulnerabilidad");
        }

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            idVulnerabilidad = bundle.getInt("IdVulnerabilidad");
        }

        // A new fragment is made on every create. After a rotation the fragment manager restores
        // the one added under the tag DetailFragment, so later lookups use that tag rather than
        // this field.
        detailFragment = DetailFragment.newInstance(idVulnerabilidad);
        // Me fijo si lo estoy inicializando o solo está cambiando la orientacion
        if(savedInstanceState == null){
            General.addFragment(this, detailFragment, R.id.contenedor, "DetailFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up reports updateCode, so an edit made from this screen still makes the list
                // reload.
                setResult(updateCode);
                finish();
                return true;
            case R.id.mnu_eliminar:
                // Nothing is deleted here. The dialog's positive button calls back into
                // onDialogPositiveClick.
                showConfirmDialog(R.string.dialog_message_delete);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Values.REQUEST_CODE_UPDATE && resultCode == RESULT_OK) {
            FragmentManager fm = getSupportFragmentManager();
            // Looked up by the tag it was added with, because after a rotation the field holds a
            // fragment that was never added.
            DetailFragment df = (DetailFragment) fm.findFragmentByTag("DetailFragment");

            df.recuperarRegistro();     // Llamamos a un método del Fragmento

            updateCode = resultCode;
            // Back as well as Up hands the change on.
            setResult(updateCode);
        }
    }

    /**
     * Sends a record that holds only the id. The reply arrives later in procesarRespuesta.
     */
    private void eliminarRegistro(){
        Vulnerabilidad vulnerabilidad = new Vulnerabilidad();
        vulnerabilidad.setIdVulnerabilidad(idVulnerabilidad);

        VulnerabilidadController.eliminar(this, vulnerabilidad, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                procesarRespuesta(jsonObject);
            }
        });
    }

    private void procesarRespuesta(JSONObject jsonObject) {
        try {
            // Error 0 closes the screen with RESULT_OK so the list reloads. Error 1 keeps the
            // screen open and shows the server's message for longer. Any other value does nothing
            // visible. A reply missing Error or Mensaje is only logged under TAG.
            switch (jsonObject.getInt("Error")){
                case 0: // Se elimino correctamente...
                    Toast.makeText(getApplicationContext(), jsonObject.getString("Mensaje"), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1: // No se elimino....
                    Toast.makeText(getApplicationContext(), jsonObject.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    private void showConfirmDialog(int messageId) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(getResources().getString(messageId));
        // Uses the framework fragment manager because the dialog is an android.app.DialogFragment,
        // unlike the support manager that holds the detail fragment.
        dialog.show(getFragmentManager(), "ConfirmDialog");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        eliminarRegistro();
    }

    /**
     * Cancelling needs no action: the dialog closes and the record stays.
     */
    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }
}
