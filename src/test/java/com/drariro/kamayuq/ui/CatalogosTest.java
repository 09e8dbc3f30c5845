/*
 * Drives the list, detail, insert and update screens of the three catalog modules, entering from
 * MainActivity's buttons. Each test loops over one Modulo per module, which holds that module's
 * view ids, seeded row count, a search term with its expected hit count, and the row positions to
 * edit and delete. Screen classes are looked up by reflection from the module's package name, so
 * every module must follow the layout ui.<paquete>.activities. Because the service is restarted
 * from its data file before each test and every module works on its own rows, the seeded counts
 * hold at the start of each module's pass.
 */
package com.drariro.kamayuq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.ServidorTest;
import com.drariro.kamayuq.ui.riesgo.activities.SelectAmenazaActivity;
import com.drariro.kamayuq.ui.riesgo.activities.SelectVulnerabilidadActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs of the three catalog screens (tramos, amenazas, vulnerabilidades), each run for every
 * module from MainActivity's button.
 */
public class CatalogosTest extends ServidorTest {

    /** What differs between the three modules; tipos is 0 for tramos, which have no Tipo. */
    private static final class Modulo {
        /**
         * boton is MainActivity's button for the module. txt and til are the name field and its
         * TextInputLayout in the forms, and tvw is the TextView showing the name in list rows and
         * the detail. tipos is the string-array of the Tipo spinner. filas is the seeded row
         * count, and editar and eliminar are list positions.
         */
        final int boton, txt, til, tvw, tipos, filas, editar, eliminar;
        /**
         * paquete is the lower-case package segment used for class lookup and as the assertion
         * message. buscar is a query expected to leave exactly encontradas rows.
         */
        final String paquete, buscar;
        final int encontradas;

        /**
         * The argument order (boton, paquete, txt, til, tvw, tipos, filas, buscar, encontradas,
         * editar, eliminar) differs from the field order, so a new Modulo must be written to this
         * order.
         */
        Modulo(int boton, String paquete, int txt, int til, int tvw, int tipos, int filas,
               String buscar, int encontradas, int editar, int eliminar) {
            this.boton = boton;
            this.paquete = paquete;
            this.txt = txt;
            this.til = til;
            this.tvw = tvw;
            this.tipos = tipos;
            this.filas = filas;
            this.buscar = buscar;
            this.encontradas = encontradas;
            this.editar = editar;
            this.eliminar = eliminar;
        }

        /** The module's name as its classes spell it, e.g. "Tramo". */
        String nombre() {
            // Only the first character is upper-cased, so "vulnerabilidad" becomes
            // "Vulnerabilidad". The result is used for class names and for the "Id" + nombre()
            // extra key.
            return paquete.substring(0, 1).toUpperCase() + paquete.substring(1);
        }

        Class<? extends Activity> pantalla(String nombre) {
            try {
                // For example, TRAMO with "DetailActivity" loads
                // com.drariro.kamayuq.ui.tramo.activities.DetailActivity. A missing class becomes
                // an AssertionError, so the test fails without a checked exception.
                return Class.forName("com.drariro.kamayuq.ui." + paquete + ".activities." + nombre)
                        .asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    // Rows to edit have a Tipo other than the spinner's first; rows to delete are in no sección or riesgo.
    private static final Modulo TRAMO = new Modulo(R.id.btn_tramos, "tramo", R.id.txt_tramo,
            R.id.til_tramo, R.id.tvw_tramo, 0, 3, "CUSCO", 1, 0, 2);
    /**
     * These counts are waited on, not only asserted. With AMENAZA, abrirLista blocks until exactly
     * 8 rows show, and the search "natural" must leave 5. If the data file changes, these numbers
     * must change with it.
     */
    private static final Modulo AMENAZA = new Modulo(R.id.btn_amenazas, "amenaza", R.id.txt_amenaza,
            R.id.til_amenaza, R.id.tvw_amenaza, R.array.op_tipo_amenaza, 8, "natural", 5, 3, 7);
    private static final Modulo VULNERABILIDAD = new Modulo(R.id.btn_vulnerabilidades, "vulnerabilidad",
            R.id.txt_vulnerabilidad, R.id.til_vulnerabilidad, R.id.tvw_vulnerabilidad,
            R.array.op_tipo_vulnerabilidad, 7, "física", 3, 3, 6);
    /**
     * Each test's loop runs the modules in this order.
     */
    private static final List<Modulo> MODULOS = Arrays.asList(TRAMO, AMENAZA, VULNERABILIDAD);

    private static Activity abrirLista(Modulo m) {
        // With a session already written, MainActivity goes straight to its menu. Without one it
        // starts LoginActivity instead, and abrirSiguiente would then fail.
        sesion(1, "Administrador");
        MainActivity main = abrir(MainActivity.class, new Intent());
        main.findViewById(m.boton).performClick();
        Activity lista = abrirSiguiente(main, m.pantalla(m.nombre() + "Activity"));
        // Waiting for the exact seeded count means the returned list has received all its rows,
        // not just the first data to arrive.
        esperar(() -> nombres(lista, m.tvw).size() == m.filas);
        return lista;
    }

    /** The names the list shows, after laying it out; empty until its data arrived. */
    private static List<String> nombres(Activity pantalla, int tvw) {
        RecyclerView rv = pantalla.findViewById(R.id.rvw_listado);
        // Robolectric draws no frames on its own, so the list is measured and laid out by hand at
        // 1080 by 20000 px. This leaves room for every row of these lists to get a bound view
        // holder; without it, findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> nombres = new ArrayList<>();
        // A null adapter means the data has not arrived yet, which yields an empty list instead of
        // an exception.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            nombres.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(tvw))
                    .getText().toString());
        }
        return nombres;
    }

    private static Activity abrirFila(Activity lista, Modulo m, int fila) {
        // The result is discarded; the call is only there to lay out the list so the holder at
        // fila exists.
        nombres(lista, m.tvw);
        ((RecyclerView) lista.findViewById(R.id.rvw_listado)).findViewHolderForAdapterPosition(fila)
                .itemView.performClick();
        Activity detalle = abrirSiguiente(lista, m.pantalla("DetailActivity"));
        // The detail loads its record after opening, so an empty name text means the answer has
        // not arrived yet.
        esperar(() -> texto(detalle, m.tvw).length() > 0);
        return detalle;
    }

    private static Activity abrirModificar(Activity detalle, Modulo m) {
        detalle.findViewById(R.id.fab_editar).performClick();
        return abrirSiguiente(detalle, m.pantalla("UpdateActivity"));
    }

    private static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    /** Adds a row through the FAB's form: first with the name empty, then named, with the last Tipo. */
    private static String insertar(Activity lista, Modulo m) {
        lista.findViewById(R.id.fab_nuevo).performClick();
        Activity form = abrirSiguiente(lista, m.pantalla("InsertActivity"));
        // The first Aceptar press, with the name still empty, must set an error on the
        // TextInputLayout and keep the form open.
        shadowOf(form).clickMenuItem(R.id.mnu_aceptar);
        assertNotNull(((TextInputLayout) form.findViewById(m.til)).getError());
        assertFalse(form.isFinishing());

        String nombre = "Nuevo " + m.paquete;
        ((EditText) form.findViewById(m.txt)).setText(nombre);
        // tipos is 0 only for tramos, which have no spinner. For the others, position 2 picks the
        // third option, which the tests later compare with getStringArray(tipos)[2].
        if (m.tipos != 0) {
            ((Spinner) form.findViewById(R.id.spn_tipo)).setSelection(2);
        }
        shadowOf(form).clickMenuItem(R.id.mnu_aceptar);
        // The form only finishes once the save has succeeded. devolver then hands its result to
        // the list, which reloads until the new name shows up.
        esperar(form::isFinishing);
        devolver(lista, form);
        esperar(() -> nombres(lista, m.tvw).contains(nombre));
        return nombre;
    }

    @Test
    public void listsShowFilterAsTypedAndReload() {
        for (Modulo m : MODULOS) {
            Activity lista = abrirLista(m);
            // The activity's menu is in AppCompat's action bar (it doesn't call super.onCreateOptionsMenu).
            Menu menu = ((Toolbar) lista.findViewById(R.id.action_bar)).getMenu();
            SearchView buscador = (SearchView) menu.findItem(R.id.mnu_buscar).getActionView();
            // submit is false, so this checks filtering as the user types rather than on submit.
            // For TRAMO, "CUSCO" leaves 1 of the 3 rows.
            buscador.setQuery(m.buscar, false);
            assertEquals(m.paquete, m.encontradas, nombres(lista, m.tvw).size());

            // A row added elsewhere shows after the refresh item, which also clears the search.
            insertar(abrirLista(m), m);
            shadowOf(lista).clickMenuItem(R.id.mnu_actualizar);
            esperar(() -> nombres(lista, m.tvw).size() == m.filas + 1);
        }
    }

    @Test
    public void fabFormFlagsAnEmptyNameThenSavesAndTheListShowsTheRow() {
        for (Modulo m : MODULOS) {
            Activity lista = abrirLista(m);
            String nombre = insertar(lista, m);
            if (m.tipos != 0) {
                // The new row is found by its name rather than by position, because the test does
                // not assume where the list places it.
                Activity detalle = abrirFila(lista, m, nombres(lista, m.tvw).indexOf(nombre));
                assertEquals(lista.getResources().getStringArray(m.tipos)[2], texto(detalle, R.id.tvw_tipo));
            }
        }
    }

    @Test
    public void rowOpensTheDetailWhoseEditFormIsFilledAndSavesBackToTheDetail() {
        for (Modulo m : MODULOS) {
            Activity lista = abrirLista(m);
            // The name is read before the row opens so it can be compared with the detail and the
            // form.
            String nombre = nombres(lista, m.tvw).get(m.editar);
            Activity detalle = abrirFila(lista, m, m.editar);
            assertEquals(nombre, texto(detalle, m.tvw));

            Activity form = abrirModificar(detalle, m);
            assertEquals(nombre, texto(form, m.txt));
            if (m.tipos != 0) {
                Spinner tipo = form.findViewById(R.id.spn_tipo);
                // Rows chosen for editing have a Tipo other than the first, so a match here shows
                // the spinner was preselected from the record rather than left at its default.
                assertEquals(texto(detalle, R.id.tvw_tipo), tipo.getSelectedItem());
                tipo.setSelection(2);
            }
            ((EditText) form.findViewById(m.txt)).setText(nombre + " editado");
            shadowOf(form).clickMenuItem(R.id.mnu_aceptar);
            esperar(form::isFinishing);
            // The result goes back to the detail, which must reload the record from the server to
            // show the edited name and the third Tipo.
            devolver(detalle, form);
            esperar(() -> texto(detalle, m.tvw).equals(nombre + " editado"));
            if (m.tipos != 0) {
                assertEquals(detalle.getResources().getStringArray(m.tipos)[2], texto(detalle, R.id.tvw_tipo));
            }

            // Leaving the detail with Back, not Up, also has the list show the change.
            detalle.onBackPressed();
            // The detail's result on Back reaches the list, which reloads and shows the edited
            // name.
            devolver(lista, detalle);
            esperar(() -> nombres(lista, m.tvw).contains(nombre + " editado"));
        }
    }

    @Test
    public void listSearchAndBothFormsStillWorkAfterARotation() {
        for (Modulo m : MODULOS) {
            // The rotated instance replaces the first one, so it must fetch the rows again before
            // the count can be checked.
            Activity lista = rotar(abrirLista(m));
            esperar(() -> nombres(lista, m.tvw).size() == m.filas);
            // menu() first lets a frame pass, so that the recreated screen's action bar has its
            // menu built.
            SearchView buscador = (SearchView) menu(lista).findItem(R.id.mnu_buscar).getActionView();
            buscador.setQuery(m.buscar, false);
            assertEquals(m.paquete, m.encontradas, nombres(lista, m.tvw).size());
            // Clearing the query restores the unfiltered rows, so that position m.editar below
            // refers to the same row as in the other tests.
            buscador.setQuery("", false);

            lista.findViewById(R.id.fab_nuevo).performClick();
            // The insert form is rotated before the name is typed. Its result is never handed
            // back, so the list is not reloaded and m.editar still points at the seeded row.
            Activity nuevo = rotar(abrirSiguiente(lista, m.pantalla("InsertActivity")));
            ((EditText) nuevo.findViewById(m.txt)).setText("Nuevo tras rotar");
            shadowOf(nuevo).clickMenuItem(R.id.mnu_aceptar);
            esperar(nuevo::isFinishing);

            // The chain opens the row's detail, then its edit form, and rotates only the form.
            Activity form = rotar(abrirModificar(abrirFila(lista, m, m.editar), m));
            ((EditText) form.findViewById(m.txt)).setText("Editado tras rotar");
            shadowOf(form).clickMenuItem(R.id.mnu_aceptar);
            esperar(form::isFinishing);
        }
    }

    @Test
    public void aRecordThatDidNotArriveOpensNoEditFormAndScreensLeftEarlyLetTheAppGoOn() throws Exception {
        sesion(1, "Administrador");
        for (Modulo m : MODULOS) {
            // The key is built from the module name, for example "IdTramo", and 999 is an id
            // absent from the seeded data.
            Intent faltante = new Intent().putExtra("Id" + m.nombre(), 999);
            int toasts = ShadowToast.shownToastCount();
            Activity detalle = abrir(m.pantalla("DetailActivity"), faltante);
            // The refusal for the missing record arrives as a toast. Only after it does the edit
            // FAB have to start nothing.
            esperar(() -> ShadowToast.shownToastCount() > toasts);
            detalle.findViewById(R.id.fab_editar).performClick();
            assertNull(m.paquete, shadowOf(detalle).getNextStartedActivity());

            // Left before the answers: the list's rows and the missing record's refusal.
            salirAntesDeLaRespuesta(() -> abrir(m.pantalla(m.nombre() + "Activity"), new Intent()));
            salirAntesDeLaRespuesta(() -> abrir(m.pantalla("DetailActivity"), faltante));
        }
    }

    @Test
    public void deleteFromTheDetailAsksAndRemovesTheRow() {
        for (Modulo m : MODULOS) {
            Activity lista = abrirLista(m);
            String nombre = nombres(lista, m.tvw).get(m.eliminar);
            Activity detalle = abrirFila(lista, m, m.eliminar);
            shadowOf(detalle).clickMenuItem(R.id.mnu_eliminar);
            // The delete menu item shows a confirmation dialog under the tag "ConfirmDialog"; the
            // row is removed only after its Aceptar.
            confirmar(detalle, "ConfirmDialog");
            esperar(detalle::isFinishing);
            devolver(lista, detalle);
            // The row at m.eliminar is in no sección or riesgo, so the server accepts the delete
            // and the count drops to filas - 1.
            esperar(() -> nombres(lista, m.tvw).size() == m.filas - 1);
            assertFalse(nombres(lista, m.tvw).contains(nombre));
        }
    }

    @Test
    public void deleteFromTheEditFormAsksAndOpensTheListWithoutTheRow() {
        for (Modulo m : MODULOS) {
            Activity lista = abrirLista(m);
            String nombre = nombres(lista, m.tvw).get(m.eliminar);
            Activity form = abrirModificar(abrirFila(lista, m, m.eliminar), m);
            shadowOf(form).clickMenuItem(R.id.mnu_eliminar);
            confirmar(form, "ConfirmDialog");
            esperar(form::isFinishing);
            // Deleting from the edit form does not hand a result back. Instead it starts a new
            // instance of the module's list, which is checked for the missing row.
            Activity nueva = abrirSiguiente(form, lista.getClass());
            esperar(() -> nombres(nueva, m.tvw).size() == m.filas - 1);
            assertFalse(nombres(nueva, m.tvw).contains(nombre));
        }
    }

    @Test
    public void newAmenazaAndVulnerabilidadAppearInTheRiesgoPickerOfTheirTipo() throws Exception {
        // The pickers need the id of an existing riesgo, so one is registered first.
        String idRiesgo = nuevoRiesgo().getIdRiesgo();

        Class<?>[] selectores = {SelectAmenazaActivity.class, SelectVulnerabilidadActivity.class};
        for (int i = 0; i < 2; i++) {
            // The same index i picks the module and its matching picker screen.
            Modulo m = i == 0 ? AMENAZA : VULNERABILIDAD;
            String nombre = insertar(abrirLista(m), m);
            Activity selector = abrir(selectores[i].asSubclass(Activity.class), new Intent()
                    .putExtra("IdRiesgo", idRiesgo).putExtra("Estado", "Vigente"));
            // The picker first shows rows of the first Tipo only. The new row, saved with Tipo
            // index 2, appears only after the spinner is moved to that index.
            esperar(() -> !nombres(selector, m.tvw).isEmpty());
            assertFalse(nombres(selector, m.tvw).contains(nombre));
            ((Spinner) selector.findViewById(R.id.spn_tipo)).setSelection(2);
            esperar(() -> nombres(selector, m.tvw).contains(nombre));
        }
    }
}
