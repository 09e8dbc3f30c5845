package com.drariro.kamayuq.ui.usuario.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.UsuarioController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Usuario;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login by Usuario and Contraseña. On success it writes IdUsuario and TipoUsuario into the session
 * file and returns RESULT_OK.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private EditText txtUsuario, txtContrasenia;
    private TextInputLayout tilUsuario, tilContrasenia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usuario_login);
        setTitle("Iniciar sesión");

        txtUsuario = findViewById(R.id.txt_usuario);
        txtContrasenia = findViewById(R.id.txt_contrasenia);
        tilUsuario = findViewById(R.id.til_usuario);
        tilContrasenia = findViewById(R.id.til_contrasenia);

        findViewById(R.id.btn_iniciar_sesion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked, so each empty one shows its message.
                if (General.validText(txtUsuario, tilUsuario, "Ingrese el usuario")
                        & General.validText(txtContrasenia, tilContrasenia, "Ingrese la contraseña")) {
                    iniciarSesion();
                }
            }
        });
    }

    private void iniciarSesion() {
        Usuario usuario = new Usuario();
        usuario.setUsuario(txtUsuario.getText().toString());
        usuario.setContrasenia(txtContrasenia.getText().toString());

        UsuarioController.iniciarSesion(this, usuario, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                procesarRespuesta(result);
            }
        });
    }

    private void procesarRespuesta(JSONObject resultado) {
        try {
            switch (resultado.getInt("Error")) {
                case 0:
                    Usuario usuario = new Gson().fromJson(resultado.getJSONObject("Datos").toString(), Usuario.class);

                    getSharedPreferences(Values.EXTRA_SESSION_FILE, MODE_PRIVATE).edit()
                            .putInt(Values.EXTRA_ID_USUARIO, usuario.getIdUsuario())
                            .putString(Values.EXTRA_TIPO_USUARIO, usuario.getTipo())
                            .apply();

                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1:
                    Toast.makeText(this, resultado.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
    }
}
