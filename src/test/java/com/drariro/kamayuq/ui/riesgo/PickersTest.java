package com.drariro.kamayuq.ui.riesgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.ServidorTest;
import com.drariro.kamayuq.controller.RiesgoController;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.ui.riesgo.activities.DetailActivity;
import com.drariro.kamayuq.ui.riesgo.activities.SelectAmenazaActivity;
import com.drariro.kamayuq.ui.riesgo.activities.SelectEmplazamientoActivity;
import com.drariro.kamayuq.ui.riesgo.activities.SelectRecorridoActivity;
import com.drariro.kamayuq.ui.riesgo.activities.SelectTipoCaminoActivity;
import com.drariro.kamayuq.ui.riesgo.activities.SelectTrazadoActivity;
import com.drariro.kamayuq.ui.riesgo.activities.SelectVisibilidadActivity;
import com.drariro.kamayuq.ui.riesgo.activities.SelectVulnerabilidadActivity;
import com.drariro.kamayuq.ui.riesgo.fragments.SelectAmenazaFragment;
import com.drariro.kamayuq.ui.riesgo.fragments.SelectAmenazaFragment2;
import com.drariro.kamayuq.ui.riesgo.fragments.SelectVulnerabilidadFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/** The seven pickers of a riesgo's detail menu, against the stand-in. */
public class PickersTest extends ServidorTest {

    /** Menu item, screen, row checkbox, row text, first row and row count of the five simple pickers. */
    private static final Object[][] SIMPLES = {
            {R.id.mnu_trazado, SelectTrazadoActivity.class, R.id.chk_trazado, R.id.tvw_trazado, "Recto", 4},
            {R.id.mnu_visibilidad, SelectVisibilidadActivity.class, R.id.chk_visibilidad, R.id.tvw_visibilidad, "Buena", 4},
            {R.id.mnu_tipo_camino, SelectTipoCaminoActivity.class, R.id.chk_tipo_camino, R.id.tvw_tipo_camino, "Camino empedrado", 4},
            {R.id.mnu_recorrido, SelectRecorridoActivity.class, R.id.chk_recorrido, R.id.tvw_recorrido, "Peatonal", 3},
            {R.id.mnu_emplazamiento, SelectEmplazamientoActivity.class, R.id.chk_emplazamiento, R.id.tvw_emplazamiento, "Ladera", 4},
    };

    /** Menu item, screen and row checkbox of the two pickers with a level per row. */
    private static final Object[][] CON_NIVEL = {
            {R.id.mnu_amenazas, SelectAmenazaActivity.class, R.id.chk_amenaza},
            {R.id.mnu_vulnerabilidades, SelectVulnerabilidadActivity.class, R.id.chk_vulnerabilidad},
    };

    /** All seven pickers: the simple ones, then those with a level. */
    private static List<Object[]> todos() {
        // A new ArrayList is needed because Arrays.asList gives a fixed-size list that addAll
        // would reject.
        List<Object[]> pickers = new ArrayList<>(Arrays.asList(SIMPLES));
        pickers.addAll(Arrays.asList(CON_NIVEL));
        return pickers;
    }

    /** Registers a riesgo of admin, sets its Estado and opens its detail with the Riesgo its list gives. */
    private static DetailActivity detalle(String estado) throws Exception {
        // The Estado is set on the riesgo from nuevoRiesgo and stored with modificarEstado, and an
        // "Error" of 0 in the answer is required before the detail opens.
        Context app = RuntimeEnvironment.getApplication();
        Riesgo riesgo = nuevoRiesgo();
        riesgo.setEstado(estado);
        assertEquals(0, llamar(cb -> RiesgoController.modificarEstado(app, riesgo, cb)).getInt("Error"));
        // The detail gets the Riesgo object as its "Riesgo" extra; any state it shows therefore
        // comes from that object.
        return abrir(DetailActivity.class, new Intent(app, DetailActivity.class).putExtra("Riesgo", riesgo));
    }

    /** Picks the item of the detail's options menu and opens the picker it starts. */
    private static <T extends Activity> T elegir(DetailActivity detalle, int item, Class<T> pantalla) {
        // performIdentifierAction returns false when the menu does not handle the item, so a
        // missing or hidden item fails here rather than in abrirSiguiente.
        assertTrue(menu(detalle).performIdentifierAction(item, 0));
        return abrirSiguiente(detalle, pantalla);
    }

    private static void cuadro() {
        // Idling the main looper for 100 ms lets pending layout and posted work run before rows
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The picker's list once a list other than the given one has arrived and is laid out. */
    private static RecyclerView lista(Activity picker, RecyclerView.Adapter<?> anterior) {
        RecyclerView rv = picker.findViewById(R.id.rvw_listado);
        // Passing null waits for the first adapter. Passing the current adapter waits for a
        // replacement, which is how a Tipo change is detected, since the old list is already
        // non-null.
        esperar(() -> rv.getAdapter() != null && rv.getAdapter() != anterior);
        // The looper is idled twice after the new adapter arrives, so that its rows have view
        // holders before fila reads them.
        cuadro();
        cuadro();
        return rv;
    }

    private static View fila(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition gives only rows that are laid out, so an off-screen or
        // not yet bound position ends in a NullPointerException here.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String texto(RecyclerView rv, int i, int id) {
        return ((TextView) fila(rv, i).findViewById(id)).getText().toString();
    }

    private static boolean marcada(RecyclerView rv, int i, int chk) {
        return ((CheckBox) fila(rv, i).findViewById(chk)).isChecked();
    }

    /** Taps Aceptar and waits for the stand-in's answer in the Snackbar. */
    private static void aceptar(Activity picker) {
        // The Snackbar's text view exists only once the save's answer has arrived. The message
        // must then begin with "Se guardó", so a failed save fails the test.
        assertTrue(menu(picker).performIdentifierAction(R.id.mnu_aceptar, 0));
        esperar(() -> picker.findViewById(R.id.snackbar_text) != null);
        assertTrue(((TextView) picker.findViewById(R.id.snackbar_text)).getText().toString().startsWith("Se guardó"));
    }

    /** Selects the Tipo at the position and returns the list of that Tipo. */
    private static RecyclerView tipo(Activity picker, RecyclerView rv, int posicion) {
        ((Spinner) picker.findViewById(R.id.spn_tipo)).setSelection(posicion);
        // The current adapter is passed as the one to replace, so this waits for the list of the
        // newly selected Tipo.
        return lista(picker, rv.getAdapter());
    }

    /**
     * Visit 1 ticks the first row of the first Tipo, sets it to Alta and gives it an observation;
     * visit 2 ticks the first row of the second Tipo at the default level (Muy Alta); visit 3 sees
     * both as saved, each under its Tipo, with the abbreviations read off the picker's rows.
     */
    private static void registrarPorTipo(int item, Class<? extends AppCompatActivity> pantalla, int chk, int tvw,
                                         String[] primeros, int[] filas, Function<Fragment, String> abreviatura,
                                         String alta, String muyAlta) throws Exception {
        // The riesgo is Vigente so that the signed-in user gets an Aceptar item.
        DetailActivity detalle = detalle("Vigente");
        AppCompatActivity picker = elegir(detalle, item, pantalla);
        RecyclerView rv = lista(picker, null);
        // filas[0] and primeros[0] describe the first Tipo's list, and filas[1] and primeros[1]
        // the second's.
        assertEquals(filas[0], rv.getAdapter().getItemCount());
        assertEquals(primeros[0], texto(rv, 0, tvw));
        View fila = fila(rv, 0);
        Spinner nivel = fila.findViewById(R.id.spn_nivel_afectacion);
        EditText observacion = fila.findViewById(R.id.txt_observacion);
        // The level spinner stays disabled until its row is ticked.
        assertFalse(nivel.isEnabled());
        fila.findViewById(chk).performClick();
        assertTrue(nivel.isEnabled());
        // Position 1 is the level that visit 3 expects to read as "Alta"; the untick test shows
        // position 0 as "Muy Alta".
        nivel.setSelection(1);
        cuadro();
        // Tapping the row, not its checkbox, is what must reveal the observation field.
        fila.performClick();
        assertEquals(View.VISIBLE, observacion.getVisibility());
        observacion.requestFocus();
        observacion.setText("Muro caído");
        aceptar(picker);

        picker = elegir(detalle, item, pantalla);
        // The picker opens on the first Tipo, and tipo then switches it to position 1, the second.
        rv = tipo(picker, lista(picker, null), 1);
        assertEquals(filas[1], rv.getAdapter().getItemCount());
        assertEquals(primeros[1], texto(rv, 0, tvw));
        fila(rv, 0).findViewById(chk).performClick();
        aceptar(picker);

        picker = elegir(detalle, item, pantalla);
        rv = lista(picker, null);
        // The fragment is looked up once. The abbreviation is read from it before and after the
        // Tipo switch, and both times comes from the first row of its adapter's list.
        Fragment fragment = picker.getSupportFragmentManager().findFragmentById(R.id.contenedor);
        assertTrue(marcada(rv, 0, chk));
        // Row 1 was never ticked, so a passing test rules out every row simply showing as ticked.
        assertFalse(marcada(rv, 1, chk));
        assertEquals("Alta", ((Spinner) fila(rv, 0).findViewById(R.id.spn_nivel_afectacion)).getSelectedItem());
        observacion = fila(rv, 0).findViewById(R.id.txt_observacion);
        assertEquals(View.VISIBLE, observacion.getVisibility());
        assertEquals("Muro caído", observacion.getText().toString());
        assertEquals(alta, abreviatura.apply(fragment));
        // After switching, the same row 0 position belongs to the second Tipo's item. That item
        // was saved in visit 2 at the untouched default level, hence "Muy Alta".
        rv = tipo(picker, rv, 1);
        assertTrue(marcada(rv, 0, chk));
        assertEquals("Muy Alta", ((Spinner) fila(rv, 0).findViewById(R.id.spn_nivel_afectacion)).getSelectedItem());
        assertEquals(muyAlta, abreviatura.apply(fragment));
    }

    @Test
    public void amenazasAreListedByTipoAndSavedWithLevelAbbreviationAndObservation() throws Exception {
        // An Administrador session is opened before detalle, because detalle and the pickers act
        // as that user.
        sesion(1, "Administrador");
        registrarPorTipo(R.id.mnu_amenazas, SelectAmenazaActivity.class, R.id.chk_amenaza, R.id.tvw_amenaza,
                new String[]{"Sismo", "Deslizamiento"}, new int[]{3, 2},
                f -> ((SelectAmenazaFragment) f).riesgoAmenazaAdapter.riesgoAmenazas.get(0).getAbreviaturaNA(),
                "AA", "AMA");
    }

    @Test
    public void vulnerabilidadesAreListedByTipoAndSavedWithLevelAbbreviationAndObservation() throws Exception {
        sesion(1, "Administrador");
        registrarPorTipo(R.id.mnu_vulnerabilidades, SelectVulnerabilidadActivity.class, R.id.chk_vulnerabilidad,
                R.id.tvw_vulnerabilidad, new String[]{"Muros de contención colapsados", "Pérdida de cobertura vegetal"},
                new int[]{3, 2},
                f -> ((SelectVulnerabilidadFragment) f).riesgoVulnerabilidadAdapter.riesgoVulnerabilidades.get(0).getAbreviaturaNA(),
                "VA", "VMA");
    }

    @Test
    public void simplePickersListTheCatalogAndSaveTheTickedRows() throws Exception {
        sesion(1, "Administrador");
        DetailActivity detalle = detalle("Vigente");
        // The one detail is reused for all five pickers; each picker saves its own rows.
        for (Object[] p : SIMPLES) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> pantalla = (Class<? extends Activity>) p[1];
            int chk = (int) p[2];
            Activity picker = elegir(detalle, (int) p[0], pantalla);
            RecyclerView rv = lista(picker, null);
            // The picker's simple name is the failure message, naming the picker that broke. p[5]
            // is an Integer, so assertEquals compares it as an object with the int item count
            // boxed.
            assertEquals(pantalla.getSimpleName(), p[5], rv.getAdapter().getItemCount());
            assertEquals(p[4], texto(rv, 0, (int) p[3]));
            fila(rv, 0).findViewById(chk).performClick();
            // Rows 0 and 2 are ticked and row 1 left alone, which needs at least three rows; the
            // smallest count in SIMPLES is 3.
            fila(rv, 2).findViewById(chk).performClick();
            aceptar(picker);

            rv = lista(elegir(detalle, (int) p[0], pantalla), null);
            // Reopening shows what was saved: 0 and 2 ticked, 1 not.
            assertTrue(pantalla.getSimpleName(), marcada(rv, 0, chk) && !marcada(rv, 1, chk) && marcada(rv, 2, chk));
        }
    }

    @Test
    public void monitorGetsNoAceptarOnACompletadoRiesgo() throws Exception {
        // User 2 signs in as a Monitor, so the Completado riesgo below belongs to a Monitor.
        sesion(2, "Monitor");
        DetailActivity detalle = detalle("Completado");
        for (Object[] p : todos()) {
            @SuppressWarnings("unchecked")
            Activity picker = elegir(detalle, (int) p[0], (Class<? extends Activity>) p[1]);
            // findItem gives null when no Aceptar exists, so none of the seven pickers may offer a
            // save here.
            assertNull(picker.getClass().getSimpleName(), menu(picker).findItem(R.id.mnu_aceptar));
        }
    }

    @Test
    public void everyPickerStillSavesAfterARotationAndOneLeftBeforeItsListLetsTheAppGoOn() throws Exception {
        sesion(1, "Administrador");
        DetailActivity detalle = detalle("Vigente");
        for (Object[] p : todos()) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> pantalla = (Class<? extends Activity>) p[1];
            // Each picker is rotated before any row is touched, so loading, ticking and saving all
            // run on the recreated activity.
            Activity picker = rotar(elegir(detalle, (int) p[0], pantalla));
            fila(lista(picker, null), 0).findViewById((int) p[2]).performClick();
            aceptar(picker);

            // Opening the picker is handed to salirAntesDeLaRespuesta, which takes a picker left
            // before its list arrives.
            salirAntesDeLaRespuesta(() -> elegir(detalle, (int) p[0], pantalla));
        }
    }

    @Test
    public void untickingARowAndTickingItAgainKeepsItsLevel() throws Exception {
        sesion(1, "Administrador");
        DetailActivity detalle = detalle("Vigente");
        for (Object[] p : CON_NIVEL) {
            @SuppressWarnings("unchecked")
            View fila = fila(lista(elegir(detalle, (int) p[0], (Class<? extends Activity>) p[1]), null), 0);
            Spinner nivel = fila.findViewById(R.id.spn_nivel_afectacion);
            View marca = fila.findViewById((int) p[2]);
            marca.performClick();
            // Position 1 is "Alta", per the assertions below.
            nivel.setSelection(1);
            cuadro();
            // Unticked, the row shows the first level; ticked again, its own.
            marca.performClick();
            cuadro();
            // Unticked, the spinner shows position 0, "Muy Alta".
            assertEquals("Muy Alta", nivel.getSelectedItem());
            marca.performClick();
            cuadro();
            // Ticked again, the row goes back to the "Alta" chosen before unticking, so the level
            // was kept while the row was unticked.
            assertEquals("Alta", nivel.getSelectedItem());
        }
    }

    @Test
    public void theListViewVersionOfTheAmenazaListShowsItsRowsEachWithItsOwnState() throws Exception {
        sesion(1, "Administrador");
        DetailActivity detalle = detalle("Vigente");
        SelectAmenazaActivity picker = elegir(detalle, R.id.mnu_amenazas, SelectAmenazaActivity.class);
        RecyclerView rv = lista(picker, null);
        // Sismo, row 0, is ticked and saved first, so the reopened list has one ticked row to
        // check view reuse against.
        fila(rv, 0).findViewById(R.id.chk_amenaza).performClick();
        aceptar(picker);

        picker = elegir(detalle, R.id.mnu_amenazas, SelectAmenazaActivity.class);
        // The riesgo's id comes from the picker's "IdRiesgo" extra, so the ListView fragment lists
        // the same riesgo's amenazas.
        SelectAmenazaFragment2 fragment = SelectAmenazaFragment2.newInstance(picker.getIntent().getStringExtra("IdRiesgo"));
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        picker.getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, fragment).commitNow();
        ListView lv = fragment.getView().findViewById(R.id.lvw_listado);
        esperar(() -> lv.getAdapter() != null);
        RiesgoAmenazaAdapter2 adapter = (RiesgoAmenazaAdapter2) lv.getAdapter();
        // 3 is the first Tipo's row count, the same as in the amenazas registration test.
        assertEquals(3, adapter.getCount());

        // A view reused from the ticked Sismo for an unticked row, and back.
        View vista = adapter.getView(0, null, lv);
        CheckBox marca = vista.findViewById(R.id.chk_amenaza);
        assertTrue(marca.isChecked());
        // Binding row 1 into row 0's view must clear the tick and disable the level spinner, so no
        // state is carried over from Sismo.
        adapter.getView(1, vista, lv);
        assertFalse(marca.isChecked());
        assertFalse(vista.findViewById(R.id.spn_nivel_afectacion).isEnabled());
        adapter.getView(0, vista, lv);
        assertTrue(marca.isChecked());
        // Binding row 0 again must not have marked row 1 as selected in the adapter's
        // seleccionados.
        assertFalse(adapter.seleccionados.get(1));
    }
}
