/*
 * Edits or deletes one tramo, which arrives as a serialized Tramo under the "Tramo" extra.
 * onCreate keeps the record's id and shows an UpdateFragment built from it. The accept item
 * validates the fragment's text field and sends the id with the new name through
 * TramoController.modificar; the delete item goes through a confirm dialog to
 * TramoController.eliminar. Both replies meet in procesarRespuesta, tagged with the operation. A
 * saved edit finishes with RESULT_OK, while a delete goes back to the list screen and clears the
 * screens above it. An error reply shows the server's message and keeps the form open.
 */
package com.drariro.kamayuq.ui.tramo.activities;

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
import com.drariro.kamayuq.controller.TramoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.model.Tramo;
import com.drariro.kamayuq.ui.ConfirmDialogFragment;
import com.drariro.kamayuq.ui.tramo.fragments.UpdateFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity extends AppCompatActivity
                            implements ConfirmDialogFragment.ConfirmDialogListener {

    private static final String TAG = UpdateActivity.class.getSimpleName();
    private UpdateFragment updateFragment;
    /**
     * Taken from the record passed in; both the edit and the delete request use it as the key.
     */
    private int idTramo;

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
            actionBar.setTitle("Editar tramo");
        }

        // Recuperar el tramo
        Bundle bundle = getIntent().getExtras();
        // With no extras no fragment is added and updateFragment stays null.
        if (bundle != null) {
            Tramo tramo = (Tramo) bundle.getSerializable("Tramo");
            idTramo = tramo.getIdTramo();

            // Agregar el fragmento al contenedor
            updateFragment = UpdateFragment.newInstance(tramo);
            if (savedInstanceState == null) {
                General.addFragment(this, updateFragment, R.id.contenedor, "UpdateFragment");
            } else {
                // After a recreation the fragment restored under this tag is the one on screen, so
                // validarDatos and modificarRegistro must read it rather than the unattached new
                // instance.
                updateFragment = (UpdateFragment) getSupportFragmentManager()
                        .findFragmentByTag("UpdateFragment");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflar la barra de acciones
        getMenuInflater().inflate(R.menu.menu_update, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Manejar los clics en el ítem de la barra de acciones
        switch (item.getItemId()) {
            case R.id.mnu_aceptar:
                // Nothing is sent unless the field passes General.validText.
                if (validarDatos()) modificarRegistro();
                return true;
            case R.id.mnu_eliminar:
                showConfirmDialog(R.string.dialog_message_delete);
                return true;
            case android.R.id.home:
                // Finishing without setResult returns RESULT_CANCELED, so the caller does not
                // reload.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private boolean validarDatos() {
        return General.validText(updateFragment.txtTramo, updateFragment.tilTramo,
            "Ingrese la tramo");

    }

    private void modificarRegistro() {
        Tramo tramo = new Tramo();
        tramo.setIdTramo(idTramo);
        // The id comes from the record passed in and the name from the edited field; the two
        // together make up the update.
        tramo.setTramo(updateFragment.txtTramo.getText().toString());

        TramoController.modificar(this, tramo, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                procesarRespuesta(response, "Modificar");
            }
        });
    }

    private void eliminarRegistro() {
        Tramo tramo = new Tramo();
        tramo.setIdTramo(idTramo);

        TramoController.eliminar(this, tramo, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The tag tells procesarRespuesta to return to the list screen instead of just
                // closing.
                procesarRespuesta(response, "Eliminar");
            }
        });
    }

    private void procesarRespuesta(JSONObject response, String operacion) {
        try {
            switch (response.getInt("Error")) {
                case 0:
                    Toast.makeText(getApplicationContext(), response.getString("Mensaje"),
                        Toast.LENGTH_SHORT).show();
                    // Both tags are string literals written in this class, so each one is the same
                    // interned String and == matches it.
                    if (operacion == "Modificar") {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (operacion == "Eliminar") {
                        // With FLAG_ACTIVITY_CLEAR_TOP and no single-top flag, an existing
                        // TramoActivity is closed together with the screens above it and started
                        // anew, so the list is rebuilt without the deleted record.
                        setResult(Activity.RESULT_OK);
                        // In place of the old list and the deleted record's detail.
                        startActivity(new Intent(this, TramoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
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

    private void showConfirmDialog(int messageId) {
        ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment
            .newInstance(getResources().getString(messageId));
        // The platform fragment manager is used because ConfirmDialogFragment is an
        // android.app.DialogFragment; this activity implements its listener interface.
        confirmDialogFragment.show(getFragmentManager(), "ConfirmDialog");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // The delete is sent only after the user confirms in the dialog.
        eliminarRegistro();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
    }
}
