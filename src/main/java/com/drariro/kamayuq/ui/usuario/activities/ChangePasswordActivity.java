/*
 * Sends a new password for the signed-in user and closes the screen when the server accepts it.
 * onCreate puts a ChangePasswordFragment in the container. A positive click on a confirm dialog
 * calls modificarContraseña, which reads the user id from the session preferences and the new
 * password from the fragment, then sends both. The server's JSON reply goes to procesarRespuesta.
 * Error 0 shows the message, returns RESULT_OK and finishes; Error 1 only shows the message and
 * leaves the screen open.
 */
package com.drariro.kamayuq.ui.usuario.activities;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.UsuarioController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.model.Usuario;
import com.drariro.kamayuq.ui.ConfirmDialogFragment;
import com.drariro.kamayuq.ui.usuario.fragments.ChangePasswordFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PROCESA LOS SERVICIOS DE MODIFICAR CONTRASEÑA
 */
public class ChangePasswordActivity extends AppCompatActivity
        implements ConfirmDialogFragment.ConfirmDialogListener {

    private static final String TAG = ChangePasswordActivity.class.getSimpleName();
    /**
     * Must refer to the fragment that is actually attached, because modificarContraseña reads the
     * typed password from it.
     */
    private ChangePasswordFragment changePasswordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.usuario_main);

        ActionBar actionBar = getSupportActionBar();

        if( actionBar != null ){

            actionBar.setTitle("Cambiar contraseña");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // A new instance is made on every create. On recreation it is dropped for the one the
        // fragment manager restored under the same tag, because the fresh one was never added and
        // holds none of the user's input.
        changePasswordFragment = ChangePasswordFragment.newInstance();

        if( savedInstanceState == null )
            General.addFragment(this, changePasswordFragment, R.id.contenedor, "ChangePasswordFragment");
        else
            changePasswordFragment = (ChangePasswordFragment) getSupportFragmentManager()
                    .findFragmentByTag("ChangePasswordFragment");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up closes the screen without calling setResult, so the caller receives RESULT_CANCELED.
        if( item.getItemId() == android.R.id.home ){

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void  modificarContraseña(){

        // The id comes from the session preferences; if the key is absent it defaults to 0, and
        // that value is sent as is.
        SharedPreferences session = getSharedPreferences("session_file", MODE_PRIVATE);
        int idUsuario = session.getInt("IdUsuario", 0);

        Usuario usuario = new Usuario();
        usuario.setIdUsuario(idUsuario);
        usuario.setContrasenia(changePasswordFragment.txtContraseniaNueva.getText().toString());

        UsuarioController.modificarContrasenia(this, usuario, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                procesarRespuesta(result);
            }
        });
    }

    private void procesarRespuesta(JSONObject resultado){

        try{

            // Error 0 means the change was saved and Error 1 carries a reason to show. Any other
            // code matches no case, so nothing happens and the screen stays open.
            switch ( resultado.getInt("Error") ){

                case 0:
                    Toast.makeText(this, resultado.getString("Mensaje"),
                            Toast.LENGTH_SHORT).show();

                    setResult(RESULT_OK);
                    finish();
                    break;

                case 1:
                    Toast.makeText(this, resultado.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }

        }catch (JSONException e){

            // A reply without Error or Mensaje ends here with only a debug log, so the user sees
            // no message and the screen stays open.
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {

        modificarContraseña();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }

}
