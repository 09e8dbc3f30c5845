/*
 * Robolectric tests of the location screen that is opened from a new riesgo's form by its
 * start-location button. Each test first fakes the device's location: a permission grant and a
 * last known fix, either on the GPS provider through RiesgoTest.ubicacion or on the passive
 * provider. It then reads back the screen's latitude and longitude texts and, once the
 * asynchronous map has arrived, the camera, map type and my-location layer. The tap test converts
 * a pixel offset into degrees at the screen's zoom of 17. The last test shows that with no fix a
 * settings dialog is offered.
 */
package com.drariro.kamayuq.ui.riesgo;

import static com.drariro.kamayuq.ui.riesgo.RiesgoTest.formulario;
import static com.drariro.kamayuq.ui.riesgo.RiesgoTest.lista;
import static com.drariro.kamayuq.ui.riesgo.RiesgoTest.texto;
import static com.drariro.kamayuq.ui.riesgo.RiesgoTest.ubicacion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.ServidorTest;
import com.drariro.kamayuq.ui.riesgo.activities.InsertActivity;
import com.drariro.kamayuq.ui.riesgo.activities.LocationActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LocationTest extends ServidorTest {

    /**
     * Both values are written into the faked fix and also serve as the expected texts and camera
     * target, so the screen must show the fix unchanged.
     */
    private static final double LATITUD = -12.0464, LONGITUD = -77.0428;

    private LocationActivity location;
    private SupportMapFragment mapFragment;
    private GoogleMap mapa;

    /** Opens it from a new riesgo's form, with the provider at LATITUD, LONGITUD. */
    private void abrirConMapa() {
        // The fix has to be in place before the button is tapped, because the location screen
        // reads it while it opens.
        ubicacion(LATITUD, LONGITUD);
        InsertActivity form = formulario(lista(1, "Administrador"));
        form.findViewById(R.id.btn_ubicacion_inicio).performClick();
        location = abrirSiguiente(form, LocationActivity.class);
        mapFragment = (SupportMapFragment) location.getSupportFragmentManager().findFragmentById(R.id.map);
        // A one-element array lets the callback lambda hand the map out, since a lambda may only
        // capture effectively final locals.
        GoogleMap[] listo = {null};
        mapFragment.getMapAsync(m -> listo[0] = m);
        // getMapAsync answers through a callback rather than straight away, so the map field is
        // only set once that callback has run.
        esperar(() -> listo[0] != null);
        mapa = listo[0];
    }

    @Test
    public void showsTheProvidersLocationOnAMapCentredThere() {
        abrirConMapa();
        // The texts use ten decimals, so LATITUD must read as -12.0464000000.
        assertEquals(String.format("%.10f", LATITUD), texto(location, R.id.tvw_latitud));
        assertEquals(String.format("%.10f", LONGITUD), texto(location, R.id.tvw_longitud));
        CameraPosition camara = mapa.getCameraPosition();
        assertEquals(LATITUD, camara.target.latitude, 0);
        assertEquals(LONGITUD, camara.target.longitude, 0);
        // The camera must sit exactly on the fix, with a delta of 0, at zoom 17. The tap test's
        // arithmetic depends on that zoom.
        assertEquals(17, camara.zoom, 0);
        assertTrue(mapa.isMyLocationEnabled());
    }

    @Test
    public void fabSwitchesTheMapBetweenNormalAndHybrid() {
        abrirConMapa();
        location.findViewById(R.id.fab_type_map).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, mapa.getMapType());
        location.findViewById(R.id.fab_type_map).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, mapa.getMapType());
    }

    @Test
    public void tapOnTheMapShowsTheTappedPoint() {
        abrirConMapa();
        // The main looper is idled first so the map's view is laid out; the next assertion fails
        // while it still has zero width.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View vista = mapFragment.getView();
        assertTrue(vista.getWidth() > 0);
        // 256 pixels east of the centre at zoom 17: 360 / 2^17 degrees of longitude further east.
        vista.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                vista.getWidth() / 2f + 256, vista.getHeight() / 2f, 0));

        // The tap is made at the vertical centre, so the latitude must stay at LATITUD.
        assertEquals(LATITUD, Double.parseDouble(texto(location, R.id.tvw_latitud)), 1e-9);
        // 360 / 2^17 = 360 / 131072 ≈ 0.0027466 degrees, so the expected longitude is about
        // -77.0428 + 0.0027466 = -77.0400534. The 1e-9 tolerance allows for the ten-decimal text.
        assertEquals(LONGITUD + 360 / Math.pow(2, 17), Double.parseDouble(texto(location, R.id.tvw_longitud)), 1e-9);
    }

    @Test
    public void withOnlyAPassiveFixItIsShownAndWithNoFixTheSettingsAreOffered() {
        // Only the permission is granted here: no provider is enabled and no fix exists, unlike in
        // ubicacion.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        InsertActivity form = formulario(lista(1, "Administrador"));
        form.findViewById(R.id.btn_ubicacion_inicio).performClick();
        abrirSiguiente(form, LocationActivity.class);
        // With no fix at all, the screen must have shown a dialog whose message begins with the
        // device-location-off text.
        Dialog ajustes = ShadowDialog.getLatestDialog();
        assertNotNull(ajustes);
        assertTrue(((TextView) ajustes.findViewById(android.R.id.message)).getText().toString()
                .startsWith("La ubicación de este dispositivo esta desactivada"));

        // The passive provider alone is given a last known fix, and the GPS provider is still
        // never enabled.
        Location pasiva = new Location(LocationManager.PASSIVE_PROVIDER);
        pasiva.setLatitude(LATITUD);
        pasiva.setLongitude(LONGITUD);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, pasiva);
        // The same form is tapped again, so a second location screen opens, and this one must show
        // the passive fix.
        form.findViewById(R.id.btn_ubicacion_inicio).performClick();
        location = abrirSiguiente(form, LocationActivity.class);
        assertEquals(String.format("%.10f", LATITUD), texto(location, R.id.tvw_latitud));
        assertEquals(String.format("%.10f", LONGITUD), texto(location, R.id.tvw_longitud));
    }
}
