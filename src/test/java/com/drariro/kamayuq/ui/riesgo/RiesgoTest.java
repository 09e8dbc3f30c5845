/*
 * Robolectric tests of the riesgo screens: list, search, new and edit forms, detail, state change
 * and delete. Riesgos are created through RiesgoController first, and a session then opens the
 * list from MainActivity. lista, texto, formulario and ubicacion are package-visible so that
 * LocationTest reuses them. Most tests go list → detail → form or state screen and use devolver to
 * hand a finished screen's result to the one that opened it. They then wait on esperar until the
 * reloaded data shows.
 */
package com.drariro.kamayuq.ui.riesgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.ServidorTest;
import com.drariro.kamayuq.controller.RiesgoController;
import com.drariro.kamayuq.global.Coordenada;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.ui.MainActivity;
import com.drariro.kamayuq.ui.riesgo.activities.ChangeEstadoActivity;
import com.drariro.kamayuq.ui.riesgo.activities.DetailActivity;
import com.drariro.kamayuq.ui.riesgo.activities.InsertActivity;
import com.drariro.kamayuq.ui.riesgo.activities.LocationActivity;
import com.drariro.kamayuq.ui.riesgo.activities.RiesgoActivity;
import com.drariro.kamayuq.ui.riesgo.activities.SearchSeccionActivity;
import com.drariro.kamayuq.ui.riesgo.activities.UpdateActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

public class RiesgoTest extends ServidorTest {

    /** Registers riesgo idRiesgo (R0001, R0002... in turn), dated that day of March 2024. */
    private static void registrar(String idRiesgo, int idUsuario, int idSeccion, String estado) {
        // Zona and datum are filled in, and the form test shows they are required fields.
        Riesgo riesgo = new Riesgo();
        riesgo.setIdRiesgo(idRiesgo);
        // substring(3) keeps the last two characters of the id, so "R0001" is dated "01/03/2024"
        // and "R0003" "03/03/2024". Ids need five characters with a day from 01 to 31.
        riesgo.setFecha(idRiesgo.substring(3) + "/03/2024");
        riesgo.setZonaUTM("18L");
        riesgo.setDatum("WGS84");
        riesgo.setIdSeccion(idSeccion);
        riesgo.setIdUsuario(idUsuario);
        riesgo.setEstado(estado);
        // A one-element counter lets the callbacks count answers; each wait needs its answer
        // before the next step runs.
        int[] respuestas = {0};
        RiesgoController.insertar(RuntimeEnvironment.getApplication(), riesgo, r -> respuestas[0]++);
        esperar(() -> respuestas[0] == 1);
        // A state other than Vigente is stored by a second call after the insert's answer, and the
        // counter must then reach 2.
        if (!estado.equals("Vigente")) {
            RiesgoController.modificarEstado(RuntimeEnvironment.getApplication(), riesgo, r -> respuestas[0]++);
            esperar(() -> respuestas[0] == 2);
        }
    }

    static RiesgoActivity lista(int idUsuario, String tipo) {
        // The session is set before MainActivity opens, and the list shows only that user's
        // riesgos, as the first test checks.
        sesion(idUsuario, tipo);
        MainActivity main = abrir(MainActivity.class, new Intent());
        main.findViewById(R.id.btn_riesgos).performClick();
        return abrirSiguiente(main, RiesgoActivity.class);
    }

    private static int filas(Activity pantalla) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) pantalla.findViewById(R.id.rvw_listado)).getAdapter();
        // -1 stands for no adapter yet. A wait for 0 therefore means the list loaded empty, rather
        // than that nothing has loaded.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static View fila(Activity pantalla, int posicion) {
        // The 100 ms idle lets the RecyclerView lay out its rows first; an unbound position would
        // throw a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((RecyclerView) pantalla.findViewById(R.id.rvw_listado))
                .findViewHolderForAdapterPosition(posicion).itemView;
    }

    static String texto(Object vista, int id) {
        // An Activity is searched through its window's decor view, and anything else is cast to
        // View, so other types throw ClassCastException.
        View raiz = vista instanceof Activity ? ((Activity) vista).getWindow().getDecorView() : (View) vista;
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    private static void buscar(Activity pantalla, String texto) {
        ((SearchView) menu(pantalla).findItem(R.id.mnu_buscar).getActionView()).setQuery(texto, false);
    }

    static InsertActivity formulario(RiesgoActivity lista) {
        // The list's new-riesgo button opens the insert form.
        lista.findViewById(R.id.fab_nuevo).performClick();
        return abrirSiguiente(lista, InsertActivity.class);
    }

    /** The GPS provider's last location, with the location permission granted. */
    static void ubicacion(double latitud, double longitud) {
        // Without the permission the screen would not read the fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager manager = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitud);
        location.setLongitude(longitud);
        // Enabling the provider as well as setting its last location is what separates this from
        // LocationTest's passive case, where no provider is enabled.
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static void elegirFecha(Activity form) {
        form.findViewById(R.id.btn_fecha).performClick();
        // Running the pending transactions makes the "datePicker" fragment and its dialog exist
        // before they are looked up.
        form.getFragmentManager().executePendingTransactions();
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) form.getFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        // DatePickerDialog months count from 0, so (2024, 2, 5) is 5 March 2024 and the field must
        // read "05/03/2024".
        dialog.updateDate(2024, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date callback write the field before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05/03/2024", texto(form, R.id.txt_fecha));
    }

    /** Searches the tramo Xauxa - Pachacamac and taps its first sección, Jauja - Huaripampa. */
    private static void elegirSeccion(Activity form) {
        form.findViewById(R.id.btn_buscar_seccion).performClick();
        SearchSeccionActivity secciones = abrirSiguiente(form, SearchSeccionActivity.class);
        // The sección search loads 4 rows before any filter.
        esperar(() -> filas(secciones) == 4);
        assertEquals("Cusco - Desaguadero", texto(fila(secciones, 0), R.id.tvw_tramo));
        buscar(secciones, "xauxa");
        // "xauxa" in lower case still leaves 2 rows, so the search ignores case.
        assertEquals(2, filas(secciones));
        fila(secciones, 0).performClick();
        // devolver hands the picked sección back to the form; the form's fields then fill
        // asynchronously, hence the wait.
        devolver(form, secciones);
        esperar(() -> texto(form, R.id.tvw_seccion).equals("Jauja - Huaripampa"));
        assertEquals("Xauxa - Pachacamac", texto(form, R.id.tvw_tramo));
        assertEquals("Valle del Mantaro", texto(form, R.id.tvw_unidad_pa));
    }

    /** Accepts the location screen opened by the button; the form gets Coordenada's values. */
    private static void ubicar(Activity form, int boton, double latitud, double longitud, int... campos) {
        // The fix is set before the tap because the location screen reads it while opening.
        ubicacion(latitud, longitud);
        form.findViewById(boton).performClick();
        LocationActivity location = abrirSiguiente(form, LocationActivity.class);
        shadowOf(location).clickMenuItem(R.id.mnu_aceptar);
        devolver(form, location);
        // The expected texts come from Coordenada built from the same latitude and longitude, so
        // they follow whatever conversion it does. campos must hold este, norte and huso ids, in
        // that order.
        Coordenada utm = new Coordenada(latitud, longitud);
        // Este and norte are formatted with ten decimals, like the screen's fields; the huso is
        // compared as plain String.valueOf.
        assertEquals(String.format("%.10f", utm.getUtmEsteX()), texto(form, campos[0]));
        assertEquals(String.format("%.10f", utm.getUtmNorteY()), texto(form, campos[1]));
        assertEquals(String.valueOf(utm.getHuso()), texto(form, campos[2]));
    }

    private static DetailActivity detalle(RiesgoActivity lista) {
        // The wait for at least one row comes before the tap, since row 0 must already be bound.
        esperar(() -> filas(lista) > 0);
        fila(lista, 0).performClick();
        DetailActivity detalle = abrirSiguiente(lista, DetailActivity.class);
        // A non-empty tramo shows the detail has finished loading its data.
        esperar(() -> !texto(detalle, R.id.tvw_tramo).isEmpty());
        return detalle;
    }

    /** The state screen from the detail's menu, set to Completado, with its Aceptar tapped. */
    private static ChangeEstadoActivity completar(DetailActivity detalle) {
        shadowOf(detalle).clickMenuItem(R.id.mnu_estado);
        ChangeEstadoActivity cambio = abrirSiguiente(detalle, ChangeEstadoActivity.class);
        cambio.findViewById(R.id.rbt_completado).performClick();
        // Aceptar only opens the confirm dialog; the caller confirms it with confirmar so it can
        // rotate or leave first.
        cambio.findViewById(R.id.btn_aceptar).performClick();
        return cambio;
    }

    @Test
    public void listShowsTheSessionUsersRiesgosInTheColourOfTheirState() {
        // R0002 belongs to user 2, so user 1's list has 2 rows, R0001 and R0003.
        registrar("R0001", 1, 1, "Vigente");
        registrar("R0002", 2, 2, "Vigente");
        registrar("R0003", 1, 3, "Completado");
        RiesgoActivity lista = lista(1, "Administrador");
        esperar(() -> filas(lista) == 2);

        TextView vigente = fila(lista, 0).findViewById(R.id.tvw_id_riesgo);
        TextView completado = fila(lista, 1).findViewById(R.id.tvw_id_riesgo);
        assertEquals("R0001", vigente.getText().toString());
        // Vigente must be green (md_green_500) and Completado blue grey (md_blue_grey_300).
        assertEquals(lista.getColor(R.color.md_green_500), vigente.getCurrentTextColor());
        assertEquals("R0003", completado.getText().toString());
        assertEquals(lista.getColor(R.color.md_blue_grey_300), completado.getCurrentTextColor());
    }

    @Test
    public void searchFiltersByIdDateTramoAndSeccionAndRefreshReloads() {
        registrar("R0001", 1, 1, "Vigente");
        registrar("R0002", 1, 3, "Vigente");
        RiesgoActivity lista = lista(1, "Administrador");
        esperar(() -> filas(lista) == 2);

        // Each pair is a query and the only id it must leave. "01/03" matches R0001's date,
        // "XAUXA" R0002's tramo in upper case, and "juli" R0001's sección, "Chucuito - Juli".
        String[][] casos = {{"r0002", "R0002"}, {"01/03", "R0001"}, {"XAUXA", "R0002"}, {"juli", "R0001"}};
        for (String[] caso : casos) {
            buscar(lista, caso[0]);
            // The query is the failure message, naming the case that failed.
            assertEquals(caso[0], 1, filas(lista));
            assertEquals(caso[1], texto(fila(lista, 0), R.id.tvw_id_riesgo));
        }

        registrar("R0003", 1, 4, "Vigente");
        // R0003 is added after the list loaded, so only the refresh item can bring the count to 3.
        shadowOf(lista).clickMenuItem(R.id.mnu_actualizar);
        esperar(() -> filas(lista) == 3);
    }

    @Test
    public void newRiesgoWithDateSeccionAndBothLocationsIsSavedAndListedAsVigente() {
        RiesgoActivity lista = lista(1, "Administrador");
        // Waiting for 0 rows rather than -1 makes the form open only after the empty list has
        // loaded.
        esperar(() -> filas(lista) == 0);
        InsertActivity form = formulario(lista);

        elegirFecha(form);
        elegirSeccion(form);
        // Start and end locations use different coordinates and different field ids, so a mix-up
        // between them would show.
        ubicar(form, R.id.btn_ubicacion_inicio, -12.0464, -77.0428,
                R.id.txt_ci_este, R.id.txt_ci_norte, R.id.txt_ci_huso);
        ubicar(form, R.id.btn_ubicacion_fin, -11.7731, -75.5004,
                R.id.txt_cf_este, R.id.txt_cf_norte, R.id.txt_cf_huso);
        ((TextView) form.findViewById(R.id.txt_zona_utm)).setText("18L");
        ((TextView) form.findViewById(R.id.txt_datum)).setText("WGS84");
        shadowOf(form).clickMenuItem(R.id.mnu_aceptar);
        // The form finishes only after a successful save.
        esperar(form::isFinishing);

        devolver(lista, form);
        // The new riesgo is listed green, that is Vigente, with the date and sección chosen in the
        // form.
        esperar(() -> filas(lista) == 1);
        View nuevo = fila(lista, 0);
        assertEquals("05/03/2024", texto(nuevo, R.id.tvw_fecha));
        assertEquals("Jauja - Huaripampa", texto(nuevo, R.id.tvw_seccion));
        assertEquals(lista.getColor(R.color.md_green_500),
                ((TextView) nuevo.findViewById(R.id.tvw_id_riesgo)).getCurrentTextColor());
    }

    @Test
    public void missingSeccionZonaAndDatumAreFlaggedAndNothingIsSaved() {
        InsertActivity form = formulario(lista(1, "Administrador"));
        // The form is saved with nothing filled in.
        shadowOf(form).clickMenuItem(R.id.mnu_aceptar);

        assertEquals(View.VISIBLE, form.findViewById(R.id.tvw_err_id_seccion).getVisibility());
        assertNotNull(((TextInputLayout) form.findViewById(R.id.til_zona_utm)).getError());
        assertNotNull(((TextInputLayout) form.findViewById(R.id.til_datum)).getError());
        // The form staying open shows that no save happened.
        assertFalse(form.isFinishing());
    }

    @Test
    public void rowOpensTheDetailReadFromTheServerWithTheFullMenuWhileVigente() {
        registrar("R0001", 1, 3, "Vigente");
        DetailActivity detalle = detalle(lista(1, "Administrador"));

        assertEquals("R0001", texto(detalle, R.id.tvw_id_riesgo));
        assertEquals("Vigente", texto(detalle, R.id.tvw_estado));
        assertEquals("Valle del Mantaro", texto(detalle, R.id.tvw_unidad_pa));
        // The state menu item is present while the riesgo is Vigente.
        assertNotNull(menu(detalle).findItem(R.id.mnu_estado));
    }

    @Test
    public void completadoKeepsTheFullMenuForAnAdministradorAndTheReducedOneForAMonitor() {
        registrar("R0001", 1, 1, "Completado");
        // R0002 is user 2's, so each session's list shows one Completado riesgo.
        registrar("R0002", 2, 1, "Completado");
        // An Administrador keeps the delete item even on a Completado riesgo.
        assertNotNull(menu(detalle(lista(1, "Administrador"))).findItem(R.id.mnu_eliminar));

        DetailActivity monitor = detalle(lista(2, "Monitor"));
        Menu menu = menu(monitor);
        assertNull(menu.findItem(R.id.mnu_estado));
        assertNull(menu.findItem(R.id.mnu_eliminar));
        assertNotNull(menu.findItem(R.id.mnu_amenazas));
        // The Monitor keeps the amenazas picker but loses editing, state and delete.
        assertEquals(View.GONE, monitor.findViewById(R.id.fab_editar).getVisibility());
    }

    @Test
    public void editFormComesFilledAndItsSavedChangesShowInTheDetail() {
        registrar("R0001", 1, 1, "Vigente");
        DetailActivity detalle = detalle(lista(1, "Administrador"));
        detalle.findViewById(R.id.fab_editar).performClick();
        UpdateActivity form = abrirSiguiente(detalle, UpdateActivity.class);
        // The edit form comes prefilled from R0001: its date from registrar and sección 1,
        // "Chucuito - Juli".
        assertEquals("01/03/2024", texto(form, R.id.txt_fecha));
        assertEquals("Chucuito - Juli", texto(form, R.id.tvw_seccion));

        elegirFecha(form);
        elegirSeccion(form);
        ubicar(form, R.id.btn_ubicacion_fin, -11.7731, -75.5004,
                R.id.txt_cf_este, R.id.txt_cf_norte, R.id.txt_cf_huso);
        ((TextView) form.findViewById(R.id.txt_recomendaciones)).setText("Reforzar el muro");
        shadowOf(form).clickMenuItem(R.id.mnu_aceptar);
        esperar(form::isFinishing);

        // The wait is on the recommendations text, the last change made, before the other fields
        // are checked.
        devolver(detalle, form);
        esperar(() -> texto(detalle, R.id.tvw_recomendaciones).equals("Reforzar el muro"));
        assertEquals("05/03/2024", texto(detalle, R.id.tvw_fecha));
        assertEquals("Jauja - Huaripampa", texto(detalle, R.id.tvw_seccion));
        // The detail's end-location este must match what the form showed, whatever Coordenada
        // produced.
        assertEquals(texto(form, R.id.txt_cf_este), texto(detalle, R.id.tvw_cf_este));
    }

    @Test
    public void deleteAsksFirstAndTheListLosesTheRiesgo() {
        registrar("R0001", 1, 1, "Vigente");
        RiesgoActivity lista = lista(1, "Administrador");
        DetailActivity detalle = detalle(lista);

        shadowOf(detalle).clickMenuItem(R.id.mnu_eliminar);
        // The delete item alone must not close the detail; only confirming deletes.
        assertFalse(detalle.isFinishing());
        confirmar(detalle, "ConfirmDialog");
        esperar(detalle::isFinishing);

        devolver(lista, detalle);
        // Back on the list, the riesgo must be gone after the reload.
        esperar(() -> filas(lista) == 0);
    }

    @Test
    public void changedStateIsStoredAndShownInTheDetail() {
        registrar("R0001", 1, 1, "Vigente");
        DetailActivity detalle = detalle(lista(1, "Administrador"));

        ChangeEstadoActivity cambio = completar(detalle);
        confirmar(cambio, "ConfirmDialog");
        esperar(cambio::isFinishing);

        devolver(detalle, cambio);
        // The detail shows the new state only after the result is handed back.
        esperar(() -> texto(detalle, R.id.tvw_estado).equals("Completado"));
    }

    @Test
    public void aChangedStateReachesTheMenuAndThePickersAndBackHasTheListReload() {
        // The riesgo belongs to a Monitor and is still Vigente, so it still offers the state item.
        registrar("R0001", 2, 1, "Vigente");
        RiesgoActivity lista = lista(2, "Monitor");
        DetailActivity detalle = detalle(lista);
        assertNotNull(menu(detalle).findItem(R.id.mnu_estado));

        ChangeEstadoActivity cambio = completar(detalle);
        confirmar(cambio, "ConfirmDialog");
        esperar(cambio::isFinishing);
        devolver(detalle, cambio);

        // A Monitor's completed riesgo: the reduced menu, and the pickers are told its state.
        assertNull(menu(detalle).findItem(R.id.mnu_estado));
        shadowOf(detalle).clickMenuItem(R.id.mnu_amenazas);
        // The picker is started for a result with an "Estado" extra that must carry the new state.
        assertEquals("Completado", shadowOf(detalle).getNextStartedActivityForResult().intent.getStringExtra("Estado"));

        // Back, not Up, also has the list show the new state.
        detalle.onBackPressed();
        devolver(lista, detalle);
        // The list row turning blue grey shows that the list reloaded after Back.
        esperar(() -> ((TextView) fila(lista, 0).findViewById(R.id.tvw_id_riesgo)).getCurrentTextColor()
                == lista.getColor(R.color.md_blue_grey_300));
    }

    @Test
    public void listFormsDetailAndStateScreenStillWorkAfterARotation() {
        registrar("R0001", 1, 1, "Vigente");
        registrar("R0002", 1, 3, "Vigente");
        // Every screen here is rotated before it is used, to check that its state and async
        // answers survive recreation.
        RiesgoActivity lista = rotar(lista(1, "Administrador"));
        esperar(() -> filas(lista) == 2);
        buscar(lista, "r0002");
        assertEquals(1, filas(lista));
        // Clearing the query restores the full list before row 0 is used for the detail.
        buscar(lista, "");

        InsertActivity form = rotar(formulario(lista));
        shadowOf(form).clickMenuItem(R.id.mnu_aceptar);
        // A validation error still shows on the rotated form.
        assertNotNull(((TextInputLayout) form.findViewById(R.id.til_datum)).getError());

        DetailActivity detalle = rotar(detalle(lista));
        // The detail is waited on again because the rotation recreated it.
        esperar(() -> !texto(detalle, R.id.tvw_tramo).isEmpty());
        detalle.findViewById(R.id.fab_editar).performClick();
        UpdateActivity update = rotar(abrirSiguiente(detalle, UpdateActivity.class));
        ((TextView) update.findViewById(R.id.txt_recomendaciones)).setText("Tras rotar");
        shadowOf(update).clickMenuItem(R.id.mnu_aceptar);
        esperar(update::isFinishing);

        // The state screen, rotated while its confirm dialog shows.
        ChangeEstadoActivity cambio = completar(detalle);
        // Running pending transactions adds the confirm dialog fragment before the rotation, so
        // the rotated screen must bring it back.
        cambio.getFragmentManager().executePendingTransactions();
        ChangeEstadoActivity rotada = rotar(cambio);
        confirmar(rotada, "ConfirmDialog");
        esperar(rotada::isFinishing);
        // The rotated state screen, after confirming, must finish with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(rotada).getResultCode());
    }

    @Test
    public void screensLeftBeforeTheirAnswersLetTheAppGoOn() throws Exception {
        registrar("R0001", 1, 1, "Vigente");
        // Each supplier opens a screen whose answer is awaited; salirAntesDeLaRespuesta takes each
        // in turn: the list, the detail reopened from its own intent, and the state change while
        // its save runs.
        salirAntesDeLaRespuesta(() -> lista(1, "Administrador"));
        DetailActivity detalle = detalle(lista(1, "Administrador"));
        salirAntesDeLaRespuesta(() -> abrir(DetailActivity.class, detalle.getIntent()));

        ChangeEstadoActivity cambio = completar(detalle);
        salirAntesDeLaRespuesta(() -> {
            confirmar(cambio, "ConfirmDialog");
            return cambio;
        });
    }
}
