/*
 * Shows one user's record and offers to delete it or reset its password, and tells the list screen
 * whether anything changed. launch starts this screen for a result, with the user id in the
 * extras; onCreate reads that id and hosts a DetailFragment under the tag DetailFragment. The
 * delete menu item opens a confirm dialog tagged ConfirmDialog, and its positive click calls
 * eliminarRegistro; a successful reply closes the screen with RESULT_OK. A dialog tagged
 * ConfirmRestore leads instead to restablecerContraseña, whose reply writes the new password into
 * the fragment. When a result for the update request code comes back OK, the fragment reloads and
 * updateCode becomes RESULT_OK.
 */
package com.drariro.kamayuq.ui.usuario.activities;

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
import com.drariro.kamayuq.controller.UsuarioController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Usuario;
import com.drariro.kamayuq.ui.ConfirmDialogFragment;
import com.drariro.kamayuq.ui.usuario.fragments.DetailFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IMPLEMENTA LA VISTA PARA ELIMINAR Y RESTABLECER LA CONTRASEÑA
 * DE UN USUARIO
 */
public class DetailActivity extends AppCompatActivity implements
        ConfirmDialogFragment.ConfirmDialogListener {

    private static final String TAG = DetailActivity.class.getSimpleName();

    /**
     * Kept so procesarRespuestaRestore can write into the fragment's password view. On recreation
     * the tag lookup replaces it, so it refers to the restored, attached fragment.
     */
    private DetailFragment detailFragment;

    /**
     * Record id read from the launching intent. It stays 0 when the intent has no extras, and both
     * the delete and the password reset requests use it.
     */
    private int idUsuario;
    /**
     * This is the result returned when leaving with the up button. It starts at 0, which is
     * RESULT_CANCELED, and becomes RESULT_OK after an edit.
     */
    private int updateCode;

    /**
     * Starting the screen through here makes the result come back to the caller's onActivityResult
     * under the detail request code. UsuarioActivity checks for that code to decide whether to
     * reload its list.
     */
    public static void launch(Activity activity, int idUsuario){

        Bundle args = new Bundle();
        args.putInt("IdUsuario", idUsuario);

        // 2: código de solicitud del detalle
        activity.startActivityForResult(new Intent(activity, DetailActivity.class)
                .putExtras(args), Values.REQUEST_CODE_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.usuario_main);

        ActionBar actionBar = getSupportActionBar();

        if( actionBar != null ){

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Usuario");
        }

        Bundle args = getIntent().getExtras();

        // Without extras, idUsuario keeps its default of 0, and the fragment is built for that id.
        if( args != null )
            idUsuario = args.getInt("IdUsuario");
        
        detailFragment = DetailFragment.newInstance(idUsuario);

        if( savedInstanceState == null )
            General.addFragment(this, detailFragment, R.id.contenedor, "DetailFragment");
        else
            detailFragment = (DetailFragment) getSupportFragmentManager()
                    .findFragmentByTag("DetailFragment");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch ( item.getItemId() ){

            case android.R.id.home:
                // Returns updateCode rather than a fixed value, so an edit saved from this screen
                // still reaches the list screen when the user leaves with Up.
                setResult(updateCode);
                finish();
                return true;

            case R.id.mnu_eliminar:
                // Deletion is not sent at once; it waits for the positive button of the confirm
                // dialog.
                showConfirmDialog(R.string.dialog_message_delete);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 3: código de solicitud de la modificación
        if( requestCode == Values.REQUEST_CODE_UPDATE ){

            if( resultCode == RESULT_OK ){
                
                // Looking up by tag gets the fragment that is actually in the container.
                DetailFragment detailFragment = (DetailFragment)
                        getSupportFragmentManager().findFragmentByTag("DetailFragment");

                detailFragment.recuperarRegistro();
                updateCode = resultCode;
                // Back as well as Up hands the change on.
                setResult(updateCode);
            }
        }
    }

    private void eliminarRegistro(){

        Usuario usuario = new Usuario();
        // Only the id is set; it is the only field this delete request is given.
        usuario.setIdUsuario(idUsuario);

        UsuarioController.eliminar(this, usuario, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                procesarRespuesta(result);
            }
        });
    }

    private void procesarRespuesta(JSONObject resultado){

        try{

            // On Error 0 the record is gone, so RESULT_OK tells the list to reload and the detail
            // closes. On Error 1 the message is shown and the record stays on screen. Any other
            // code does nothing.
            switch ( resultado.getInt("Error") ){

                case 0:
                    Toast.makeText(getApplicationContext(), resultado.getString("Mensaje"),
                            Toast.LENGTH_SHORT).show();

                    setResult(RESULT_OK);
                    finish();
                    break;

                case 1:
                    Toast.makeText(getApplicationContext(), resultado.getString("Mensaje"),
                            Toast.LENGTH_LONG).show();
                    break;
            }

        }catch (JSONException e){

            // A malformed reply is only logged at debug level; the screen stays as it was.
            Log.d(TAG, e.getMessage());
        }
    }

    private void restablecerContraseña(){

        Usuario usuario = new Usuario();
        usuario.setIdUsuario(idUsuario);

        // The reply goes to a separate handler, because a successful reset must stay on screen and
        // show the new password rather than close.
        UsuarioController.restablecerContrasenia(this, usuario, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                procesarRespuestaRestore(result);
            }
        });
    }

    private void procesarRespuestaRestore(JSONObject resultado){

        try{

            // On success the reply also carries Contrasenia, which is shown in the fragment's
            // password view after the label text. The screen stays open, and updateCode and the
            // activity result are not touched.
            switch ( resultado.getInt("Error") ){

                case 0:
                    Toast.makeText(getApplicationContext(), resultado.getString("Mensaje"),
                            Toast.LENGTH_SHORT).show();

                    detailFragment.tvwContrasenia.setText("Ahora su contraseña es:"
                            + resultado.getString("Contrasenia"));
                    break;

                case 1:
                    Toast.makeText(getApplicationContext(), resultado.getString("Mensaje"),
                            Toast.LENGTH_LONG).show();
                    break;
            }

        }catch (JSONException e){

            Log.d(TAG, e.getMessage());
        }
    }

    private void showConfirmDialog(int messageId){

        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(
                getResources().getString(messageId));

        // onDialogPositiveClick compares against this tag to select the delete action.
        dialogFragment.show(getFragmentManager(), "ConfirmDialog");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {

        // The dialog's tag tells which action was confirmed. ConfirmDialog, the tag
        // showConfirmDialog uses, means delete; ConfirmRestore means reset the password. Any other
        // tag does nothing.
        if( dialog.getTag().equals("ConfirmDialog") ){

            eliminarRegistro();
        }
        else if( dialog.getTag().equals("ConfirmRestore") ){

            restablecerContraseña();
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }


}
