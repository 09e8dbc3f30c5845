/*
 * Stand-in for the device that hosts the app: runs it under Robolectric against the web
 * service's stand-in and prints what each screen shows. Run it with
 *   mvn -B test -Dtest=KamayuqHost -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.drariro.kamayuq.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.stub.WebServiceStub;
import com.drariro.kamayuq.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class KamayuqHost {

    @Test
    public void run() throws Exception {
        WebServiceStub.start(URI.create(Values.IP).getPort());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Activity login = siguiente(main);
            ((EditText) login.findViewById(R.id.txt_usuario)).setText("admin");
            ((EditText) login.findViewById(R.id.txt_contrasenia)).setText("admin2026");
            login.findViewById(R.id.btn_iniciar_sesion).performClick();
            esperar(login::isFinishing);
            mostrar(login);

            Intent pedido = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(pedido, shadowOf(login).getResultCode(), null);
            mostrar(main);

            main.findViewById(R.id.btn_riesgos).performClick();
            Activity riesgos = siguiente(main);
            esperar(() -> false);
            mostrar(riesgos);
        } finally {
            WebServiceStub.stop();
        }
    }

    private static Activity siguiente(Activity desde) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the answers of the web service arrive on the main looper, for at most 5 s. */
    private static void esperar(BooleanSupplier listo) throws InterruptedException {
        for (long fin = System.currentTimeMillis() + 5000; !listo.getAsBoolean() && System.currentTimeMillis() < fin; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void mostrar(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
        mostrar(activity.getWindow().getDecorView());
    }

    private static void mostrar(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) view;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                mostrar(grupo.getChildAt(i));
            }
        }
    }
}
