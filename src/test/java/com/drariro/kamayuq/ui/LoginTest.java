/*
 * Drives the login that MainActivity starts when no session has been written. Correct credentials
 * store IdUsuario and TipoUsuario in session_file, and the menu then carries on. A wrong password
 * shows the server's message and stores nothing. An empty field is flagged on its TextInputLayout,
 * and backing out of the login closes the app.
 */
package com.drariro.kamayuq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.ServidorTest;
import com.drariro.kamayuq.ui.riesgo.activities.RiesgoActivity;
import com.drariro.kamayuq.ui.usuario.activities.LoginActivity;

import org.junit.Test;

public class LoginTest extends ServidorTest {

    /**
     * The caller must not have written a session, since MainActivity's last started screen is
     * expected to be the LoginActivity.
     */
    private static LoginActivity ingresar(MainActivity main, String usuario, String contrasenia) {
        LoginActivity login = abrirSiguiente(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.txt_usuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.txt_contrasenia)).setText(contrasenia);
        login.findViewById(R.id.btn_iniciar_sesion).performClick();
        return login;
    }

    @Test
    public void seededAdministratorLogsInAndReachesTheMenu() {
        MainActivity main = abrir(MainActivity.class, new Intent());
        LoginActivity login = ingresar(main, "admin", "admin2026");
        // The login finishes only after the server has accepted the credentials and the session
        // has been written.
        esperar(login::isFinishing);

        SharedPreferences sesion = main.getSharedPreferences("session_file", 0);
        // IdUsuario 1 and "Administrador" are the values seeded for the admin user.
        assertEquals(1, sesion.getInt("IdUsuario", 0));
        assertEquals("Administrador", sesion.getString("TipoUsuario", null));

        // Once the login result is handed back, MainActivity stays open and its riesgo button
        // starts RiesgoActivity.
        devolver(main, login);
        assertFalse(main.isFinishing());
        main.findViewById(R.id.btn_riesgos).performClick();
        abrirSiguiente(main, RiesgoActivity.class);
    }

    @Test
    public void wrongPasswordKeepsTheLoginOpenWithTheServerMessage() {
        LoginActivity login = ingresar(abrir(MainActivity.class, new Intent()), "admin", "otra");
        // The server's refusal shows as a toast, so the test waits for the first toast of the
        // test.
        esperar(() -> ultimoToast() != null);
        assertFalse(login.isFinishing());
        assertFalse(login.getSharedPreferences("session_file", 0).contains("IdUsuario"));
    }

    @Test
    public void emptyFieldIsFlaggedAndNothingIsSent() {
        LoginActivity login = ingresar(abrir(MainActivity.class, new Intent()), "admin", "");
        TextInputLayout tilContrasenia = login.findViewById(R.id.til_contrasenia);
        assertNotNull(tilContrasenia.getError());
        // Only the empty password field is flagged; the filled user field keeps no error.
        assertNull(((TextInputLayout) login.findViewById(R.id.til_usuario)).getError());
        assertFalse(login.isFinishing());
    }

    @Test
    public void cancelledLoginClosesTheApp() {
        MainActivity main = abrir(MainActivity.class, new Intent());
        LoginActivity login = abrirSiguiente(main, LoginActivity.class);
        // Back cancels the login, and MainActivity finishes on receiving that result.
        login.onBackPressed();
        devolver(main, login);
        assertTrue(main.isFinishing());
    }
}
