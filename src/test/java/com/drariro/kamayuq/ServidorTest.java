package com.drariro.kamayuq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.drariro.kamayuq.controller.RiesgoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.stub.WebServiceStub;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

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
        CONTROLES.clear();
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

    /** The controllers of the screens that abrir opened, for rotar and salirAntesDeLaRespuesta. */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLES = new HashMap<>();

    protected static <T extends Activity> T abrir(Class<T> pantalla, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(pantalla, intent).setup();
        CONTROLES.put(controller.get(), controller);
        return controller.get();
    }

    /** Recreates the screen as a rotation does; the new instance takes its place. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T rotar(T pantalla) {
        ActivityController<? extends Activity> controller = CONTROLES.remove(pantalla);
        T nueva = (T) controller.recreate().get();
        CONTROLES.put(nueva, controller);
        return nueva;
    }

    /**
     * Runs the step, which sends the screen's requests and returns the screen, while the stand-in
     * is held; leaves the screen; then lets the stand-in answer them, after the screen has gone,
     * which shows no toast for them. The stand-in serves one request at a time, so one whose body
     * it still awaits holds it (its 100 Continue tells that it has started on it).
     */
    protected static void salirAntesDeLaRespuesta(Supplier<Activity> paso) throws Exception {
        // The app's request queue tells when each request sent from here on has been answered.
        Method cola = Class.forName("com.drariro.kamayuq.controller.WebService")
                .getDeclaredMethod("getRequestQueue", Context.class);
        cola.setAccessible(true);
        RequestQueue requestQueue = (RequestQueue) cola.invoke(null, RuntimeEnvironment.getApplication());
        int[] pendientes = {0};
        RequestQueue.RequestEventListener contador = (request, evento) -> {
            if (evento == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pendientes[0]++;
            } else if (evento == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pendientes[0]--;
            }
        };
        requestQueue.addRequestEventListener(contador);
        int toasts;
        try (Socket retenida = new Socket(InetAddress.getLoopbackAddress(), URI.create(Values.IP).getPort())) {
            OutputStream salida = retenida.getOutputStream();
            salida.write(("POST " + URI.create(Values.TRAMO_DISPATCHER).getPath() + " HTTP/1.1\r\n"
                    + "Host: 127.0.0.1\r\nExpect: 100-continue\r\nContent-Length: 2\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            BufferedReader entrada = new BufferedReader(new InputStreamReader(retenida.getInputStream(),
                    StandardCharsets.US_ASCII));
            assertEquals("HTTP/1.1 100 Continue", entrada.readLine());
            CONTROLES.remove(paso.get()).pause().stop().destroy();
            toasts = ShadowToast.shownToastCount();
            salida.write("{}".getBytes(StandardCharsets.US_ASCII));
            String linea = entrada.readLine();
            while (!linea.isEmpty()) {
                linea = entrada.readLine(); // the 100 Continue's headers
            }
            assertTrue(entrada.readLine().startsWith("HTTP/1.1 "));
        }
        esperar(() -> pendientes[0] == 0);
        requestQueue.removeRequestEventListener(contador);
        assertEquals(toasts, ShadowToast.shownToastCount());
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

    /** Makes a controller call and waits for its answer. */
    protected static JSONObject llamar(Consumer<VolleyCallback> llamada) {
        JSONObject[] respuesta = new JSONObject[1];
        llamada.accept(r -> respuesta[0] = r);
        esperar(() -> respuesta[0] != null);
        return respuesta[0];
    }

    /** Registers a riesgo of user 1 on sección 1 and returns it as the riesgo list gives it. */
    protected static Riesgo nuevoRiesgo() throws JSONException {
        Context app = RuntimeEnvironment.getApplication();
        Riesgo riesgo = new Riesgo();
        riesgo.setIdSeccion(1);
        riesgo.setIdUsuario(1);
        riesgo.setFecha("2026-12-17");
        riesgo.setZonaUTM("18L");
        riesgo.setDatum("WGS84");
        riesgo.setCIEste("0");
        riesgo.setCINorte("0");
        riesgo.setCIAltitud("0");
        riesgo.setCFEste("0");
        riesgo.setCFNorte("0");
        riesgo.setCFAltitud("0");
        assertEquals(0, llamar(cb -> RiesgoController.insertar(app, riesgo, cb)).getInt("Error"));
        JSONArray filas = llamar(cb -> RiesgoController.listar(app, 1, cb)).getJSONArray("Datos");
        return new Gson().fromJson(filas.getJSONObject(filas.length() - 1).toString(), Riesgo.class);
    }

    /**
     * The options menu as the action bar holds it, after a frame (shadowOf(activity)
     * .getOptionsMenu() misses it, as the screens' onCreateOptionsMenu don't call super).
     */
    protected static Menu menu(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    /** Answers the ConfirmDialogFragment that the screen showed under the tag with its Aceptar. */
    protected static void confirmar(Activity activity, String tag) {
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialogo = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialogo);
        dialogo.getDialog().findViewById(R.id.btn_aceptar).performClick();
    }
}
