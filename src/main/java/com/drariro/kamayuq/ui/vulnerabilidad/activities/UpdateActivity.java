/*
 * Edits or deletes an existing vulnerability that is handed in as a serialized Vulnerabilidad
 * under the key Vulnerabilidad. onCreate keeps the record's id and shows its fields in an
 * UpdateFragment. Accept validates the name, rebuilds the record from the fragment's widgets with
 * the kept id and sends it to VulnerabilidadController.modificar. Delete asks for confirmation
 * first and then calls eliminar. Both replies go to procesarRespuesta, tagged with the action. A
 * successful edit returns RESULT_OK to the caller, while a successful delete jumps back to the
 * list screen.
 */
package com.drariro.kamayuq.ui.vulnerabilidad.activities;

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
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.controller.VulnerabilidadController;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.model.Vulnerabilidad;
import com.drariro.kamayuq.ui.ConfirmDialogFragment;
import com.drariro.kamayuq.ui.vulnerabilidad.fragments.UpdateFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity
        extends AppCompatActivity implements ConfirmDialogFragment.ConfirmDialogListener{
    private static final String TAG = "UpdateActivity";

    private UpdateFragment updateFragment;
    /**
     * Id taken from the incoming record. Modify sends it with the edited fields, and delete sends
     * it alone.
     */
    private int idVulnerabilidad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vulnerabilidad_main);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Editar vulnerabilidad");
        }

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // The record's fields fill the form, and its id identifies the record on the server.
            Vulnerabilidad vulnerabilidad = (Vulnerabilidad) bundle.getSerializable("Vulnerabilidad");
            idVulnerabilidad = vulnerabilidad.getIdVulnerabilidad();

            // Made on every create so that newInstance receives the record. After a rotation the
            // field is replaced by the fragment restored under the tag UpdateFragment.
            updateFragment = UpdateFragment.newInstance(vulnerabilidad);

            if (savedInstanceState == null)
                General.addFragment(this, updateFragment, R.id.contenedor, "UpdateFragment");
            else
                updateFragment = (UpdateFragment) getSupportFragmentManager()
                        .findFragmentByTag("UpdateFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Close leaves without a result, so the caller sees a cancelled result and does
                // not reload.
                finish();
                return true;
            case R.id.mnu_aceptar:
                // Nothing is sent unless the name field passes validation.
                if (validarDatos())
                    modificarRegistro();
                return true;
            case R.id.mnu_eliminar:
                // Deletion happens only after the user confirms, in onDialogPositiveClick.
                showConfirmDialog(R.string.dialog_message_delete);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private boolean validarDatos(){
        // Only the name is required, the same rule as on the insert screen.
        return General.validText(updateFragment.txtVulnerabilidad,
                updateFragment.tilVulnerabilidad, "Ingrese la vulnerabilidad");
    }

    /**
     * A fresh object filled with every field from the form, so the three values shown in the
     * widgets replace all three stored values.
     */
    private void modificarRegistro(){
        Vulnerabilidad vulnerabilidad = new Vulnerabilidad();
        vulnerabilidad.setIdVulnerabilidad(idVulnerabilidad);
        vulnerabilidad.setVulnerabilidad(updateFragment.txtVulnerabilidad.getText().toString());
        vulnerabilidad.setTipo(updateFragment.spnTipo.getSelectedItem().toString());
        vulnerabilidad.setDescripcion(updateFragment.txtDescripcion.getText().toString());

        // The reply is tagged Modificar so that procesarRespuesta closes this screen and does not
        // jump to the list.
        VulnerabilidadController.modificar(this, vulnerabilidad, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                procesarRespuesta(jsonObject, "Modificar");
            }
        });
    }

    private void eliminarRegistro(){
        Vulnerabilidad vulnerabilidad = new Vulnerabilidad();
        vulnerabilidad.setIdVulnerabilidad(idVulnerabilidad);

        // The reply is tagged Eliminar so that procesarRespuesta returns to the list screen.
        VulnerabilidadController.eliminar(this, vulnerabilidad, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                procesarRespuesta(jsonObject, "Eliminar");
            }
        });
    }

    /**
     * accion tells which request this reply belongs to, because both requests share this handler.
     */
    private void procesarRespuesta(JSONObject jsonObject, String accion) {
        try {
            switch (jsonObject.getInt("Error")){
                case 0:
                    Toast.makeText(getApplicationContext(), jsonObject.getString("Mensaje"), Toast.LENGTH_SHORT).show();
                    // A successful edit returns RESULT_OK to whichever screen started this one, so
                    // that screen can refresh.
                    if (accion == "Modificar") {
                        setResult(RESULT_OK);
                        finish();
                    } else if (accion == "Eliminar") {
                        setResult(RESULT_OK);
                        // In place of the old list and the deleted record's detail.
                        startActivity(new Intent(this, VulnerabilidadActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                    break;
                // Failure keeps the form open with the values entered, so the user can retry.
                case 1:
                    Toast.makeText(getApplicationContext(), jsonObject.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
                // Other error codes change nothing, and a reply missing Error or Mensaje is only
                // logged under TAG.
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Uses the framework fragment manager because ConfirmDialogFragment is an
     * android.app.DialogFragment.
     */
    private void showConfirmDialog(int messageId) {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(getResources().getString(messageId));
        dialog.show(getFragmentManager(), "ConfirmDialog");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        eliminarRegistro();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }
}
