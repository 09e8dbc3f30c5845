package com.drariro.kamayuq;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.stub.WebServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run screens against the web service's stand-in, started afresh from its
 * data file for each test. Seeded: admin (IdUsuario 1, Administrador) and monitor (2, Monitor).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServidorTest {

    @Before
    public void arrancarServidor() throws Exception {
        WebServiceStub.start(URI.create(Values.IP).getPort());
    }

    @After
    public void pararServidor() {
        WebServiceStub.stop();
    }

    /** Runs the main looper until the condition holds, as the answers arrive on it. */
    protected static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > limite) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The session that the login writes. */
    protected static void sesion(int idUsuario, String tipoUsuario) {
        RuntimeEnvironment.getApplication().getSharedPreferences(Values.EXTRA_SESSION_FILE, 0).edit()
                .putInt(Values.EXTRA_ID_USUARIO, idUsuario)
                .putString(Values.EXTRA_TIPO_USUARIO, tipoUsuario)
                .commit();
    }

    protected static <T extends Activity> T abrir(Class<T> pantalla, Intent intent) {
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    /** Opens the screen that the given one started last, with the intent it was given. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T abrirSiguiente(Activity desde, Class<T> pantalla) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        if (intent == null || !pantalla.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + pantalla.getSimpleName() + " to be started, got " + intent);
        }
        return abrir(pantalla, intent);
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    protected static void devolver(Activity padre, Activity hijo) {
        Intent pedido = shadowOf(padre).getNextStartedActivityForResult().intent;
        shadowOf(padre).receiveResult(pedido, shadowOf(hijo).getResultCode(), shadowOf(hijo).getResultIntent());
    }

    protected static String ultimoToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
