package com.drariro.kamayuq;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;


import com.drariro.kamayuq.model.Amenaza;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.model.Tramo;
import com.drariro.kamayuq.model.Usuario;
import com.drariro.kamayuq.model.Vulnerabilidad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every activity of the manifest starts with the extras its callers give and inflates its layout. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        Riesgo riesgo = new Riesgo();
        riesgo.setIdRiesgo("R0001");
        riesgo.setEstado("Vigente");
        riesgo.setFecha("17/12/2026");
        riesgo.setCIEste("0");
        riesgo.setCINorte("0");
        riesgo.setCIAltitud("0");
        riesgo.setCFEste("0");
        riesgo.setCFNorte("0");
        riesgo.setCFAltitud("0");
        Usuario usuario = new Usuario();
        usuario.setGenero("Femenino");
        usuario.setTipo("Monitor");
        Amenaza amenaza = new Amenaza();
        amenaza.setTipo("Natural");
        Vulnerabilidad vulnerabilidad = new Vulnerabilidad();
        vulnerabilidad.setTipo("Física");

        android.content.Context app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        assertTrue(activities.length == 35);
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setClassName(app, info.name)
                    .putExtra("IdUsuario", 1).putExtra("IdAmenaza", 1).putExtra("IdVulnerabilidad", 1)
                    .putExtra("IdTramo", 1).putExtra("IdRiesgo", "R0001").putExtra("Estado", "Vigente")
                    .putExtra("NumeroImagen", (byte) 1)
                    .putExtra("Usuario", usuario).putExtra("Amenaza", amenaza).putExtra("Tramo", new Tramo())
                    .putExtra("Vulnerabilidad", vulnerabilidad).putExtra("Riesgo", riesgo);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertTrue(info.name, content.getChildCount() > 0);
        }
    }
}
