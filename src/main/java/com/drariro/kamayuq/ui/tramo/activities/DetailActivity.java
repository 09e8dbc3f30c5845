/*
 * Hosts the detail view of one tramo, whose id comes from the extras set by launch, and lets the
 * user delete it. The id read in onCreate feeds both the DetailFragment and the delete request.
 * The delete item opens a confirm dialog whose positive callback sends the delete through
 * TramoController. On a success reply the screen finishes with RESULT_OK. When an update screen
 * returns RESULT_OK, the fragment reloads its record and the code is kept in updateCode, so
 * leaving by Up or Back still tells the list screen to reload.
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
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Tramo;
import com.drariro.kamayuq.ui.ConfirmDialogFragment;
import com.drariro.kamayuq.ui.tramo.fragments.DetailFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity
                            implements ConfirmDialogFragment.ConfirmDialogListener {

    private static final String TAG = DetailActivity.class.getSimpleName();
    private DetailFragment detailFragment;
    private int idTramo;
    /**
     * Starts at 0, which is RESULT_CANCELED, and becomes RESULT_OK once an update came back.
     */
    private int updateCode;

    public static void launch(Activity activity, int idTramo) {
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads.
        bundle.putInt("IdTramo", idTramo);
        // Opened for a result under REQUEST_CODE_DETAIL, which TramoActivity checks before
        // reloading its list.
        activity.startActivityForResult(new Intent(activity, DetailActivity.class)
            .putExtras(bundle), Values.REQUEST_CODE_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tramo_main);

        // Barra de acciones
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Establecer el título de la barra de acciones
            actionBar.setTitle("Tramo");
        }

        // Recuperar el id del tramo
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras idTramo stays 0, and both the fragment and any delete use id 0.
            idTramo = bundle.getInt("IdTramo");
            Log.d(TAG, "IdTramo: " + idTramo);
        }

        // Agregar el fragmento al contenedor
        detailFragment = DetailFragment.newInstance(idTramo);
        // After a recreation the framework restores the fragment already added under this tag, so
        // adding again would put a second copy in the container; onActivityResult therefore finds
        // the fragment by tag instead of using the field.
        if (savedInstanceState == null) {
            General.addFragment(this, detailFragment, R.id.contenedor, "DetailFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflar la barra de acciones
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Manejar los clics en el ítem de la barra de acciones
        switch (item.getItemId()) {
            case R.id.mnu_eliminar:
                showConfirmDialog(R.string.dialog_message_delete);
                return true;
            case android.R.id.home:
                // Passing updateCode on means an edit made from here still refreshes the list,
                // while an untouched record returns canceled.
                setResult(updateCode);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed edit reloads; a canceled update leaves the shown record and updateCode
        // as they were.
        if ((requestCode == Values.REQUEST_CODE_UPDATE) && (resultCode == Activity.RESULT_OK)) {
            DetailFragment detailFragment = (DetailFragment)
                getSupportFragmentManager().findFragmentByTag("DetailFragment");
            detailFragment.recuperarRegistro();
            updateCode = resultCode;
            // Back as well as Up hands the change on.
            setResult(updateCode);
        }
    }

    private void eliminarRegistro() {
        Tramo tramo = new Tramo();
        tramo.setIdTramo(idTramo);

        TramoController.eliminar(this, tramo, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                procesarRespuesta(response);
            }
        });
    }

    private void procesarRespuesta(JSONObject response) {
        try {
            // Error 0 is success: it shows the message briefly and closes. Error 1 shows the
            // server's message for longer and keeps the screen open. Any other value does nothing.
            switch (response.getInt("Error")) {
                case 0:
                    Toast.makeText(getApplicationContext(), response.getString("Mensaje"),
                        Toast.LENGTH_SHORT).show();
                    // RESULT_OK makes TramoActivity reload its list.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), response.getString("Mensaje"),
                        Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            // A reply lacking Error or Mensaje is only logged, and the screen stays as it is.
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
