/*
 * Edits or deletes an existing user whose current data arrives as a serialized Usuario in the
 * intent extras. onCreate takes the id from that object and hosts an UpdateFragment built from it.
 * The accept item validates the four required fields and calls modificarRegistro. The delete item
 * asks for confirmation, and a positive click calls eliminarRegistro. Both replies reach
 * procesarRespuesta with an operation label: after an update the screen returns RESULT_OK and
 * closes, and after a delete it also starts the user list with FLAG_ACTIVITY_CLEAR_TOP. An Error 1
 * reply only shows the server's message.
 */
package com.drariro.kamayuq.ui.usuario.activities;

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
import com.drariro.kamayuq.model.Usuario;
import com.drariro.kamayuq.ui.ConfirmDialogFragment;
import com.drariro.kamayuq.ui.usuario.fragments.UpdateFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GESTIONA LA VISTA PARA ACTUALIZAR UN REGISTRO DE USUARIO
 */
public class UpdateActivity extends AppCompatActivity
        implements ConfirmDialogFragment.ConfirmDialogListener {

    private static final String TAG = UpdateActivity.class.getSimpleName();

    private UpdateFragment updateFragment;

    /**
     * Taken from the passed Usuario and reused by both the update and delete requests, so both
     * target the record this screen was opened with.
     */
    private int idUsuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.usuario_main);

        ActionBar actionBar = getSupportActionBar();

        if( actionBar != null ){

            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Editar usuario");
        }

        Bundle args = getIntent().getExtras();

        // With no extras, no fragment is created or added and updateFragment stays null.
        if( args != null ) {

            // The extra under the key Usuario must be a Usuario. Its id is kept apart because
            // modificarRegistro builds a fresh Usuario and needs it.
            Usuario usuario = (Usuario) args.getSerializable("Usuario");
            idUsuario = usuario.getIdUsuario();
            updateFragment = UpdateFragment.newInstance(usuario);

            // On recreation, the fragment restored under the UpdateFragment tag replaces the fresh
            // instance, which was never added.
            if( savedInstanceState == null )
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

        switch ( item.getItemId() ){

            case android.R.id.home:
                // Closing discards the edits. No result is set, so the caller gets RESULT_CANCELED
                // and does not reload.
                finish();
                return true;

            case R.id.mnu_aceptar:

                if( validarDatos() )
                    modificarRegistro();

                return true;

            case R.id.mnu_eliminar:
                showConfirmDialog(R.string.dialog_message_delete);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private boolean validarDatos(){

        // Each result is stored first so that all four checks run every time; chaining them with
        // && would stop at the first failure.
        boolean isCorrectApPaterno = General.validText(updateFragment.txtApPaterno,
                updateFragment.tilApPaterno, "Ingrese el apellido paterno");

        boolean isCorrectApMaterno = General.validText(updateFragment.txtApMaterno,
                updateFragment.tilApMaterno, "Ingrese el apellido materno");

        boolean isCorrectNombres = General.validText(updateFragment.txtNombres,
                updateFragment.tilNombres, "Ingrese los nombres");

        boolean isCorrectDocIdentidad = General.validText(updateFragment.txtDocIdentidad,
                updateFragment.tilDocIdentidad, "Ingrese un documento de identidad");

        return isCorrectApPaterno && isCorrectApMaterno
                && isCorrectNombres && isCorrectDocIdentidad;
    }

    private void modificarRegistro(){

        // Every field is read back from the form, so whatever the user changed is sent. The id
        // comes from idUsuario because the form does not supply it.
        Usuario usuario = new Usuario();

        usuario.setIdUsuario(idUsuario);
        usuario.setApPaterno(updateFragment.txtApPaterno.getText().toString());
        usuario.setApMaterno(updateFragment.txtApMaterno.getText().toString());
        usuario.setNombres(updateFragment.txtNombres.getText().toString());
        usuario.setDocIdentidad(updateFragment.txtDocIdentidad.getText().toString());
        usuario.setDireccion(updateFragment.txtDireccion.getText().toString());
        usuario.setTelefonoMovil(updateFragment.txtTelefonoMovil.getText().toString());
        usuario.setEmail(updateFragment.txtEmail.getText().toString());
        usuario.setGenero(updateFragment.spnGenero.getSelectedItem().toString());
        usuario.setTipo(updateFragment.spnTipo.getSelectedItem().toString());

        UsuarioController.modificar(this, usuario, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // The label tells procesarRespuesta which success path to take.
                procesarRespuesta(result, "Modificar");
            }
        });
    }

    private void eliminarRegistro(){

        Usuario usuario = new Usuario();
        usuario.setIdUsuario(idUsuario);

        UsuarioController.eliminar(this, usuario, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // A delete goes through the same reply handler but takes the Eliminar branch.
                procesarRespuesta(result, "Eliminar");
            }
        });
    }

    private void procesarRespuesta(JSONObject resultado, String operation){

        try{

            // Error 1 leaves the form open and shows the server's message in a long toast. Any
            // other code matches no case and is ignored.
            switch ( resultado.getInt("Error") ){

                case 0:
                    Toast.makeText(getApplicationContext(), resultado.getString("Mensaje"),
                            Toast.LENGTH_SHORT).show();

                    // After an update, RESULT_OK lets the caller reload the record, and this
                    // screen closes.
                    if( operation == "Modificar" ){

                        setResult(RESULT_OK);
                        finish();
                    }
                    else if( operation == "Eliminar" ){

                        // After a delete, the list screen is started anew, in place of the old
                        // list and the deleted record's detail, and this screen closes.
                        setResult(RESULT_OK);
                        startActivity(new Intent(this, UsuarioActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }

                    break;

                case 1:
                    Toast.makeText(getApplicationContext(), resultado.getString("Mensaje"),
                            Toast.LENGTH_LONG).show();
                    break;
            }

        }catch (JSONException e){

            // A reply without Error or Mensaje is only logged, and the screen stays open.
            Log.d(TAG, e.getMessage());
        }
    }

    private void showConfirmDialog(int messageId){

        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(
                getResources().getString(messageId));

        // The tag is not checked when the click comes back.
        dialogFragment.show(getFragmentManager(), "ConfirmDialog");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {

        // The dialog's tag is not examined, so any positive click delivered to this activity
        // deletes the record.
        eliminarRegistro();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }

}
