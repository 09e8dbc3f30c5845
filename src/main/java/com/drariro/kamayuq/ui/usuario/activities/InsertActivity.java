/*
 * Collects a new user's data, sends it for creation and shows the login credentials the server
 * returns. The accept menu item runs validarDatos over the four required fields. Only if all of
 * them pass does insertarRegistro build a Usuario from the InsertFragment's fields and send it. On
 * Error 0, procesarRespuesta puts the returned user name and password into an accept dialog; its
 * positive button sets RESULT_OK and finishes. On Error 1 the server's message appears in a toast
 * and the form stays open.
 */
package com.drariro.kamayuq.ui.usuario.activities;

import android.app.DialogFragment;
import android.content.SharedPreferences;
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
import com.drariro.kamayuq.ui.AcceptDialogFragment;
import com.drariro.kamayuq.ui.usuario.fragments.InsertFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GESTIONA LA VISTA PARA INGRESAR UN NUEVO USUARIO
 */
public class InsertActivity extends AppCompatActivity
        implements AcceptDialogFragment.AcceptDialogListener {

    private static final String TAG = InsertActivity.class.getSimpleName();
    
    /**
     * Replaced on recreation by the fragment found under the InsertFragment tag, because
     * validation and insertion read the views of the attached fragment.
     */
    private InsertFragment insertFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.usuario_main);

        ActionBar actionBar = getSupportActionBar();

        if( actionBar != null ){

            // The close icon stands in for the back arrow. Up just finishes without a result, so
            // the caller gets RESULT_CANCELED and the form is discarded.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Nuevo usuario");
        }

        insertFragment = new InsertFragment();

        if( savedInstanceState == null )
            General.addFragment(this, insertFragment, R.id.contenedor, "InsertFragment");
        else
            insertFragment = (InsertFragment) getSupportFragmentManager()
                    .findFragmentByTag("InsertFragment");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_insert, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch ( item.getItemId() ){

            case android.R.id.home:
                finish();
                return true;

            case R.id.mnu_aceptar:

                if( validarDatos() )
                    insertarRegistro();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private boolean validarDatos(){

        // Each check is stored in its own variable so that all four run every time. Chaining them
        // directly with && would skip the later checks once one failed.
        boolean isCorrectApPaterno = General.validText(insertFragment.txtApPaterno,
                insertFragment.tilApPaterno, "Ingrese el apellido paterno");

        boolean isCorrectApMaterno = General.validText(insertFragment.txtApMaterno,
                insertFragment.tilApMaterno, "Ingrese el apellido materno");

        boolean isCorrectNombres = General.validText(insertFragment.txtNombres,
                insertFragment.tilNombres, "Ingrese los nombres");

        boolean isCorrectDocIdentidad = General.validText(insertFragment.txtDocIdentidad,
                insertFragment.tilDocIdentidad, "Ingrese un documento de identidad");

        // txtDireccion, txtTelefonoMovil and txtEmail are not checked, so they are sent as typed,
        // possibly empty.
        return isCorrectApPaterno && isCorrectApMaterno
                && isCorrectNombres && isCorrectDocIdentidad;
    }

    private void insertarRegistro(){

        Usuario usuario = new Usuario();

        usuario.setApPaterno(insertFragment.txtApPaterno.getText().toString());
        usuario.setApMaterno(insertFragment.txtApMaterno.getText().toString());
        usuario.setNombres(insertFragment.txtNombres.getText().toString());
        usuario.setDocIdentidad(insertFragment.txtDocIdentidad.getText().toString());
        usuario.setDireccion(insertFragment.txtDireccion.getText().toString());
        usuario.setTelefonoMovil(insertFragment.txtTelefonoMovil.getText().toString());
        usuario.setEmail(insertFragment.txtEmail.getText().toString());
        // The spinners send the text of their selected items.
        usuario.setGenero(insertFragment.spnGenero.getSelectedItem().toString());
        usuario.setTipo(insertFragment.spnTipo.getSelectedItem().toString());

        SharedPreferences session = getSharedPreferences("session_file", MODE_PRIVATE);
        // The new user's parent id is the signed-in user's id from the session, or 0 when none is
        // stored.
        usuario.setIdPadre(session.getInt("IdUsuario", 0));

        UsuarioController.insertar(this, usuario, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                procesarRespuesta(result);
            }
        });
    }

    private void procesarRespuesta(JSONObject resultado){

        try {

            switch ( resultado.getInt("Error") ){

                case 0:
                    // With Usuario "ana" and Contrasenia "123", the dialog body has three lines:
                    // the intro, "Usuario: ana" and "Contraseña: 123".
                    String credenciales = String.format("Utilice los siguientes datos para iniciar sesión:\n"
                            + "Usuario: %s\n" + "Contraseña: %s", resultado.getString("Usuario"),
                            resultado.getString("Contrasenia"));

                    // The activity does not finish here. It waits for the dialog's positive
                    // button, so the credentials stay readable until the user accepts.
                    showAcceptDialog(resultado.getString("Mensaje"), credenciales);
                    break;

                case 1:
                    // On failure the form keeps its contents, so the user can correct them and
                    // press accept again.
                    Toast.makeText(getApplicationContext(), resultado.getString("Mensaje"),
                            Toast.LENGTH_LONG).show();
                    break;
            }
            
        } catch (JSONException e) {

            // A reply missing any of the read keys is only logged; no dialog or toast appears.
            Log.d(TAG, e.getMessage());
        }
    }

    private void showAcceptDialog(String title, String message){

        AcceptDialogFragment dialogFragment = AcceptDialogFragment.newInstance(title, message);

        dialogFragment.show(getFragmentManager(), "AcceptDialog");
    }
    
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {

        // Reached from the credentials dialog shown after a successful insert. RESULT_OK lets the
        // caller refresh its list.
        setResult(RESULT_OK);
        finish();
    }

}
