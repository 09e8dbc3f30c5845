package com.drariro.kamayuq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.ui.amenaza.activities.AmenazaActivity;
import com.drariro.kamayuq.ui.riesgo.activities.RiesgoActivity;
import com.drariro.kamayuq.ui.tramo.activities.TramoActivity;
import com.drariro.kamayuq.ui.usuario.activities.ChangePasswordActivity;
import com.drariro.kamayuq.ui.usuario.activities.LoginActivity;
import com.drariro.kamayuq.ui.usuario.activities.UsuarioActivity;
import com.drariro.kamayuq.ui.vulnerabilidad.activities.VulnerabilidadActivity;

/**
 * Start of the app: the menu of the six screens. Without a session it first asks for the login,
 * and a cancelled login closes the app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        abrirAlPulsar(R.id.btn_riesgos, RiesgoActivity.class);
        abrirAlPulsar(R.id.btn_tramos, TramoActivity.class);
        abrirAlPulsar(R.id.btn_amenazas, AmenazaActivity.class);
        abrirAlPulsar(R.id.btn_vulnerabilidades, VulnerabilidadActivity.class);
        abrirAlPulsar(R.id.btn_usuarios, UsuarioActivity.class);
        abrirAlPulsar(R.id.btn_cambiar_contrasenia, ChangePasswordActivity.class);

        if (savedInstanceState == null
                && !getSharedPreferences(Values.EXTRA_SESSION_FILE, MODE_PRIVATE).contains(Values.EXTRA_ID_USUARIO)) {
            startActivityForResult(new Intent(this, LoginActivity.class), Values.REQUEST_CODE_LOGIN);
        }
    }

    private void abrirAlPulsar(int idBoton, final Class<?> pantalla) {
        findViewById(idBoton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, pantalla));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Values.REQUEST_CODE_LOGIN && resultCode != RESULT_OK) {
            finish();
        }
    }
}
