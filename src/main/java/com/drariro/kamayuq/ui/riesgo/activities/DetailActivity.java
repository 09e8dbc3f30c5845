/*
 * Shows one risk record and routes to the screens that edit it. launch starts this screen for a
 * result, with the record serialized under "Riesgo". onCreate reads the user type from the session
 * preferences and the record's id and state, then adds a DetailFragment or finds the restored one
 * by its class-name tag. The state and the user type decide which menu is inflated. Menu items
 * open the state screen for a result, ask for confirmation before a delete, or open a section
 * screen. Child results reload the fragment and are passed back through updateCode, and a
 * confirmed delete finishes with RESULT_OK on success.
 */
package com.drariro.kamayuq.ui.riesgo.activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.RiesgoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.ui.ConfirmDialogFragment;
import com.drariro.kamayuq.ui.riesgo.fragments.DetailFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity implements
        ConfirmDialogFragment.ConfirmDialogListener
{
    //region (Attributes)
    private static final String TAG = DetailActivity.class.getSimpleName();

    /**
     * Holds the fragment that is actually attached, because on recreation it is replaced by the
     * tagged instance; the state item reads its riesgo.
     */
    private DetailFragment detailFragment;
    /**
     * Stays 0, which equals RESULT_CANCELED, until a child screen reports RESULT_OK; the up button
     * hands it to setResult.
     */
    private int updateCode;
    private String idRiesgo;
    /**
     * Chooses the menu and is forwarded to every section screen; it is replaced when the state
     * screen returns a new value.
     */
    private String estado;
    /**
     * Falls back to "No hay dato" when the preference is missing, which matches neither role, so a
     * Completado record then gets no menu.
     */
    public String tipoUsuario;
    //endregion (Attributes)

    //region (Override methods)
    public static void launch(Activity activity, Riesgo riesgo)
    {
        // "Riesgo" is the key onCreate reads back; the request code lets the caller pick this
        // screen's result out of others.
        Bundle bundle = new Bundle();
        bundle.putSerializable("Riesgo", riesgo);

        activity.startActivityForResult(new Intent(activity, DetailActivity.class)
                .putExtras(bundle), Values.REQUEST_CODE_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riesgo_main);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null)
        {
            actionBar.setTitle("Riesgo");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Cargar preferencias
        SharedPreferences prefs = getSharedPreferences("session_file", Context.MODE_PRIVATE);
        tipoUsuario = prefs.getString("TipoUsuario", "No hay dato");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            Riesgo riesgo = (Riesgo) bundle.getSerializable("Riesgo");

            this.idRiesgo = riesgo.getIdRiesgo();
            this.estado = riesgo.getEstado();

            detailFragment = DetailFragment.newInstance(riesgo);

            // Same pattern as the state screen: add on first creation, otherwise reuse the
            // restored fragment so no duplicate is stacked.
            if(savedInstanceState == null) {
                General.addFragment(this, detailFragment, R.id.contenedor,
                        DetailFragment.class.getSimpleName());
            } else {
                detailFragment = (DetailFragment) getSupportFragmentManager()
                        .findFragmentByTag(DetailFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Trace: "Vigente" inflates the full menu for everyone. "Completado" gives an
        // Administrador the full menu, a Monitor the _mc menu, and anyone else nothing. Any other
        // state shows no items. Returning true still displays the menu, even when it is empty.
        switch (estado)
        {
            case "Vigente":
                getMenuInflater().inflate(R.menu.menu_riesgo_detail, menu);
                break;

            case "Completado":
                if (tipoUsuario.equals("Administrador"))
                {
                    getMenuInflater().inflate(R.menu.menu_riesgo_detail, menu);
                }
                else
                {
                    if (tipoUsuario.equals("Monitor"))
                    {
                        getMenuInflater().inflate(R.menu.menu_riesgo_detail_mc, menu);
                    }
                }
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        Bundle bundle;

        switch (id)
        {
            case android.R.id.home:
                // Setting the result before finish lets the caller see RESULT_OK if any child
                // reported a change, and RESULT_CANCELED otherwise.
                setResult(updateCode);
                finish();
                return true;

            case R.id.mnu_estado :
                // Nothing to change until the record has arrived.
                if (detailFragment.riesgo == null) return true;
                bundle = new Bundle();
                // Sends the fragment's copy of the record, not the one from the intent.
                bundle.putSerializable("Riesgo", detailFragment.riesgo);

                Intent intent = new Intent(this, ChangeEstadoActivity.class)
                        .putExtras(bundle);

                // The answer comes back in onActivityResult together with the new "Estado" extra.
                startActivityForResult(intent, Values.REQUEST_CODE_CHANGE_STATE);

                return true;

            case R.id.mnu_eliminar:
                // The delete is only sent after a yes, through onDialogPositiveClick.
                showConfirmDialog(R.string.dialog_message_delete);
                return true;

            case R.id.mnu_trazado:
                // Every section screen gets the id and the current state, and is started without a
                // request code, so no result comes back here from them.
                bundle = new Bundle();
                bundle.putString("IdRiesgo", idRiesgo);
                bundle.putString("Estado", estado);

                startActivity(new Intent(this, SelectTrazadoActivity.class).putExtras(bundle));
                return true;

            case R.id.mnu_emplazamiento:
                bundle = new Bundle();
                bundle.putString("IdRiesgo", idRiesgo);
                bundle.putString("Estado", estado);

                startActivity(new Intent(this, SelectEmplazamientoActivity.class).putExtras(bundle));
                return true;

            case R.id.mnu_recorrido:
                bundle = new Bundle();
                bundle.putString("IdRiesgo", idRiesgo);
                bundle.putString("Estado", estado);

                startActivity(new Intent(this, SelectRecorridoActivity.class).putExtras(bundle));
                return true;

            case R.id.mnu_amenazas:
                bundle = new Bundle();
                bundle.putString("IdRiesgo", idRiesgo);
                bundle.putString("Estado", estado);

                startActivity(new Intent(this, SelectAmenazaActivity.class).putExtras(bundle));
                return true;

            case R.id.mnu_vulnerabilidades:
                bundle = new Bundle();
                bundle.putString("IdRiesgo", idRiesgo);
                bundle.putString("Estado", estado);

                startActivity(new Intent(this, SelectVulnerabilidadActivity.class).putExtras(bundle));
                return true;

            case R.id.mnu_tipo_camino:
                bundle = new Bundle();
                bundle.putString("IdRiesgo", idRiesgo);
                bundle.putString("Estado", estado);

                startActivity(new Intent(this, SelectTipoCaminoActivity.class).putExtras(bundle));
                return true;

            case R.id.mnu_visibilidad:
                bundle = new Bundle();
                bundle.putString("IdRiesgo", idRiesgo);
                bundle.putString("Estado", estado);

                startActivity(new Intent(this, SelectVisibilidadActivity.class).putExtras(bundle));
                return true;

            case R.id.mnu_imagen:
                bundle = new Bundle();
                bundle.putString("IdRiesgo", idRiesgo);
                bundle.putString("Estado", estado);

                startActivity(new Intent(this, SelectImagenActivity.class).putExtras(bundle));
                return true;
        }

        // Ids not handled here fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request codes 3 and 6 are handled the same way. The fragment is looked up by the tag
        // used in addFragment and reloads the record from the server. RESULT_OK is kept and set at
        // once, so the up and back buttons pass it on. Code 6 also brings the new state, which the
        // menu and the section screens follow.
        if(requestCode == Values.REQUEST_CODE_UPDATE && resultCode == RESULT_OK)
        {
            DetailFragment fragment = (DetailFragment) getSupportFragmentManager()
                    .findFragmentByTag(DetailFragment.class.getSimpleName());

            fragment.recuperarRegistro();

            updateCode = resultCode;
            setResult(updateCode);
        }

        if(requestCode == Values.REQUEST_CODE_CHANGE_STATE && resultCode == RESULT_OK)
        {
            // invalidateOptionsMenu makes onCreateOptionsMenu run again with the new state. For
            // example, a Monitor who moves a record from "Vigente" to "Completado" then sees the
            // _mc menu instead of the full one.
            estado = data.getStringExtra("Estado");
            invalidateOptionsMenu();

            DetailFragment fragment = (DetailFragment) getSupportFragmentManager()
                    .findFragmentByTag(DetailFragment.class.getSimpleName());

            fragment.recuperarRegistro();

            updateCode = resultCode;
            setResult(updateCode);
        }
    }
    //endregion (Override methods) 

    //region (Service methods)
    private void eliminarRegistro()
    {
        // The delete request carries a Riesgo holding only the id.
        Riesgo riesgo = new Riesgo();
        riesgo.setIdRiesgo(idRiesgo);

        // The callback runs when the server answers, and hands the response to procesarRespuesta.
        RiesgoController.eliminar(this, riesgo, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result)
            {
                procesarRespuesta(result);
            }
        });
    }

    private void procesarRespuesta(JSONObject result)
    {
        int errorCode;
        try
        {
            // Error 0 means success and 1 carries a message to show. Other codes are ignored
            // without feedback, and a missing key throws a JSONException, which is only logged.
            errorCode = result.getInt("Error");

            switch (errorCode)
            {
                case 0:
                    Toast.makeText(getApplicationContext(), result.getString("Mensaje"), Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the caller that launched with REQUEST_CODE_DETAIL that the
                    // record is gone.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), result.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        }
        catch (JSONException e)
        {
            Log.d(TAG, e.getMessage());
        }
    }
    //endregion (Service methods)

    //region (Dialog methods)
    private void showConfirmDialog(int msg)
    {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                getResources().getString(msg));

        // The dialog reports back through the ConfirmDialogListener methods this activity
        // implements.
        dialog.show(getFragmentManager(), "ConfirmDialog");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialogFragment)
    {
        // Delete is the only action on this screen that opens a confirmation, so a yes always
        // means delete.
        eliminarRegistro();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialogFragment) { }
    //endregion (Dialog methods)
}
