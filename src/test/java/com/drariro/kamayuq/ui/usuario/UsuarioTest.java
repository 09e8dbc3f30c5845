/*
 * Drives the user screens through Robolectric against the server that ServidorTest provides, and
 * checks what they show and what the server keeps. Each test sets a session, opens a screen by
 * clicking, and waits with esperar for the answers. The assertions depend on the server's data:
 * the administrator's list has one child, monitor, named Luis Alberto Huamán, who logs in with
 * monitor2026. The helpers read rows, the search box and dialogs straight from the view tree.
 * Changes made by insert, update, delete, switch and password screens are then checked by reading
 * them back or by logging in through the real login screen.
 */
package com.drariro.kamayuq.ui.usuario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.ServidorTest;
import com.drariro.kamayuq.controller.UsuarioController;
import com.drariro.kamayuq.model.Usuario;
import com.drariro.kamayuq.ui.MainActivity;
import com.drariro.kamayuq.ui.usuario.activities.ChangePasswordActivity;
import com.drariro.kamayuq.ui.usuario.activities.DetailActivity;
import com.drariro.kamayuq.ui.usuario.activities.InsertActivity;
import com.drariro.kamayuq.ui.usuario.activities.LoginActivity;
import com.drariro.kamayuq.ui.usuario.activities.UpdateActivity;
import com.drariro.kamayuq.ui.usuario.activities.UsuarioActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UsuarioTest extends ServidorTest {

    /** The admin's list of users, opened from the menu. */
    private static UsuarioActivity lista() {
        // The session has to exist before MainActivity opens. The list is then read for user 1,
        // whose only child the tests expect to be monitor.
        sesion(1, "Administrador");
        MainActivity main = abrir(MainActivity.class, new Intent());
        main.findViewById(R.id.btn_usuarios).performClick();
        UsuarioActivity lista = abrirSiguiente(main, UsuarioActivity.class);
        // Waiting for at least one row means every caller gets the server's answer already bound.
        // If the session user had no children, this would wait until esperar gives up.
        esperar(() -> filas(lista) > 0);
        return lista;
    }

    private static RecyclerView rv(Activity lista) {
        RecyclerView rv = lista.findViewById(R.id.rvw_listado);
        // Each call measures and lays the list out again in a fixed 1080 by 1920 pixel area. This
        // binds view holders for the adapter's current data, so rows can be read right after a
        // filter or a reload.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static int filas(Activity lista) {
        RecyclerView.Adapter<?> adapter = rv(lista).getAdapter();
        // Before the server answers there is no adapter, and that counts as zero rows.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static View fila(Activity lista, int i) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so an index
        // out of range ends in a NullPointerException here.
        return rv(lista).findViewHolderForAdapterPosition(i).itemView;
    }

    private static String usuarioDeFila(Activity lista, int i) {
        return ((TextView) fila(lista, i).findViewById(R.id.tvw_usuario)).getText().toString();
    }

    private static SearchView buscar(Activity lista) {
        Toolbar barra = lista.findViewById(R.id.action_bar);
        // The search box is the action view of the toolbar's search item. The tests call setQuery
        // with false and assert on the very next line, so filtering must happen without submitting
        // and without waiting.
        return (SearchView) barra.getMenu().findItem(R.id.mnu_buscar).getActionView();
    }

    private static <T extends DialogFragment> T dialogo(Activity activity, String tag) {
        // Pending fragment transactions are run and the main looper is idled, so a dialog that was
        // shown can be found by its tag.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked")
        T dialogo = (T) activity.getFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, so a missing dialog is named in the report.
        assertNotNull(tag, dialogo);
        return dialogo;
    }

    private static void escribir(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    /** Logs in through the login screen; true when it is accepted. */
    private static boolean ingresa(String usuario, String contrasenia) {
        LoginActivity login = abrir(LoginActivity.class, new Intent());
        escribir(login, R.id.txt_usuario, usuario);
        escribir(login, R.id.txt_contrasenia, contrasenia);
        // The toast count is taken before the click, so a rejection shows up as one more toast.
        // The wait then ends either when the screen closes, which means accepted, or when a new
        // toast appears, which means rejected.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.btn_iniciar_sesion).performClick();
        esperar(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // A rejected login leaves the screen open, so this gives false.
        return login.isFinishing();
    }

    @Test
    public void listShowsTheSessionUsersChildrenFiltersAndReloads() {
        UsuarioActivity lista = lista();
        // The starting list holds only monitor.
        assertEquals(1, filas(lista));
        assertEquals("monitor", usuarioDeFila(lista, 0));

        Usuario nuevo = new Usuario();
        nuevo.setApPaterno("Rojas");
        nuevo.setApMaterno("Paz");
        nuevo.setNombres("Ana");
        nuevo.setDocIdentidad("45678901");
        nuevo.setGenero("Femenino");
        nuevo.setTipo("Monitor");
        // Parent 1 is the session user, so the new user belongs in this list.
        nuevo.setIdPadre(1);
        boolean[] hecho = {false};
        // The user is inserted through the controller, not the form, so the open list does not
        // know about it until the refresh item reloads it. A one-element array carries the flag
        // out of the lambda.
        UsuarioController.insertar(lista, nuevo, r -> hecho[0] = true);
        esperar(() -> hecho[0]);
        shadowOf(lista).clickMenuItem(R.id.mnu_actualizar);
        esperar(() -> filas(lista) == 2);

        // Only the username the server gave Ana Rojas, arojas, matches "aroj".
        buscar(lista).setQuery("aroj", false);
        assertEquals(1, filas(lista));
        assertEquals("arojas", usuarioDeFila(lista, 0));
        // An empty query brings back both rows.
        buscar(lista).setQuery("", false);
        assertEquals(2, filas(lista));
        // Showing the rows switches nobody on.
        assertNull(ultimoToast());
    }

    @Test
    public void insertFlagsEmptyFieldsThenShowsTheCredentialsAndTheListGetsTheUser() {
        UsuarioActivity lista = lista();
        lista.findViewById(R.id.fab_nuevo).performClick();
        InsertActivity insert = abrirSiguiente(lista, InsertActivity.class);

        // Accepting the empty form must mark all four required layouts with an error.
        shadowOf(insert).clickMenuItem(R.id.mnu_aceptar);
        for (int til : new int[]{R.id.til_ap_paterno, R.id.til_ap_materno, R.id.til_nombres, R.id.til_doc_identidad}) {
            assertNotNull(((TextInputLayout) insert.findViewById(til)).getError());
        }

        escribir(insert, R.id.txt_ap_paterno, "Rojas");
        escribir(insert, R.id.txt_ap_materno, "Paz");
        escribir(insert, R.id.txt_nombres, "Ana");
        escribir(insert, R.id.txt_doc_identidad, "45678901");
        shadowOf(insert).clickMenuItem(R.id.mnu_aceptar);
        esperar(() -> insert.getFragmentManager().findFragmentByTag("AcceptDialog") != null);
        AlertDialog aviso = (AlertDialog) dialogo(insert, "AcceptDialog").getDialog();
        String mensaje = shadowOf(aviso).getMessage().toString();
        // The dialog shows the created username and its password. The insert screen stays open
        // until this dialog is acknowledged.
        assertTrue(mensaje, mensaje.contains("Usuario: arojas\nContraseña: "));
        assertFalse(insert.isFinishing());

        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(insert::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(insert).getResultCode());
        // The insert screen's result is handed to the list. The list reloads with the new user as
        // the second row, index 1.
        devolver(lista, insert);
        esperar(() -> filas(lista) == 2);
        assertEquals("arojas", usuarioDeFila(lista, 1));
    }

    /** Opens the detail of the list's only row, monitor, once read from the server. */
    private static DetailActivity detalle(UsuarioActivity lista) {
        // This works only while monitor is row 0. The wait below is for the name read from the
        // server, not the one shown in the row.
        fila(lista, 0).performClick();
        DetailActivity detalle = abrirSiguiente(lista, DetailActivity.class);
        esperar(() -> "Luis Alberto".equals(((TextView) detalle.findViewById(R.id.tvw_nombres)).getText().toString()));
        return detalle;
    }

    @Test
    public void updateShowsTheChangeInTheDetailAndDeleteFromTheUpdateScreen() {
        DetailActivity detalle = detalle(lista());
        detalle.findViewById(R.id.fab_editar).performClick();
        UpdateActivity update = abrirSiguiente(detalle, UpdateActivity.class);
        // The form is filled from the stored user.
        assertEquals("Huamán", ((EditText) update.findViewById(R.id.txt_ap_paterno)).getText().toString());
        assertEquals("Masculino", ((Spinner) update.findViewById(R.id.spn_genero)).getSelectedItem());
        assertEquals("Monitor", ((Spinner) update.findViewById(R.id.spn_tipo)).getSelectedItem());
        // Besides the name, gender index 1 and type index 0 are chosen. The later assertions show
        // these are Femenino and Administrador.
        escribir(update, R.id.txt_nombres, "Luis");
        ((Spinner) update.findViewById(R.id.spn_genero)).setSelection(1);
        ((Spinner) update.findViewById(R.id.spn_tipo)).setSelection(0);
        shadowOf(update).clickMenuItem(R.id.mnu_aceptar);
        esperar(update::isFinishing);
        // The result goes back to the detail screen, which has to read the user again before it
        // shows "Luis".
        devolver(detalle, update);
        esperar(() -> "Luis".equals(((TextView) detalle.findViewById(R.id.tvw_nombres)).getText().toString()));
        assertEquals("Administrador", ((TextView) detalle.findViewById(R.id.tvw_tipo)).getText().toString());

        detalle.findViewById(R.id.fab_editar).performClick();
        UpdateActivity otra = abrirSiguiente(detalle, UpdateActivity.class);
        // A second form shows the gender that was saved before.
        assertEquals("Femenino", ((Spinner) otra.findViewById(R.id.spn_genero)).getSelectedItem());
        shadowOf(otra).clickMenuItem(R.id.mnu_eliminar);
        confirmar(otra, "ConfirmDialog");
        esperar(otra::isFinishing);
        // After a delete, the update screen opens a new list instead of going back. The list waits
        // for an adapter because zero rows would already hold before the answer.
        UsuarioActivity nueva = abrirSiguiente(otra, UsuarioActivity.class);
        esperar(() -> rv(nueva).getAdapter() != null);
        assertEquals(0, filas(nueva));
    }

    @Test
    public void listFormsDetailAndPasswordScreenStillWorkAfterARotation() {
        // rotar gives back the activity to use after the rotation, and that activity must load its
        // rows again.
        UsuarioActivity lista = rotar(lista());
        esperar(() -> filas(lista) == 1);
        buscar(lista).setQuery("nadie", false);
        assertEquals(0, filas(lista));
        buscar(lista).setQuery("", false);

        lista.findViewById(R.id.fab_nuevo).performClick();
        // A rotated form must still flag empty fields.
        InsertActivity insert = rotar(abrirSiguiente(lista, InsertActivity.class));
        shadowOf(insert).clickMenuItem(R.id.mnu_aceptar);
        assertNotNull(((TextInputLayout) insert.findViewById(R.id.til_nombres)).getError());

        DetailActivity detalle = rotar(detalle(lista));
        TextView nombres = detalle.findViewById(R.id.tvw_nombres);
        esperar(() -> nombres.getText().toString().equals("Luis Alberto"));
        TextView contrasenia = detalle.findViewById(R.id.tvw_contrasenia);
        detalle.findViewById(R.id.btn_restablecer).performClick();
        // Restoring a password asks first, under the tag ConfirmRestore, and then writes the new
        // password into the detail.
        confirmar(detalle, "ConfirmRestore");
        esperar(() -> contrasenia.getText().length() > 0);

        detalle.findViewById(R.id.fab_editar).performClick();
        UpdateActivity update = rotar(abrirSiguiente(detalle, UpdateActivity.class));
        escribir(update, R.id.txt_nombres, "Luis");
        shadowOf(update).clickMenuItem(R.id.mnu_aceptar);
        esperar(update::isFinishing);

        // A fresh main screen opens the change of the session user's password, here admin's.
        MainActivity main = abrir(MainActivity.class, new Intent());
        main.findViewById(R.id.btn_cambiar_contrasenia).performClick();
        ChangePasswordActivity cambio = rotar(abrirSiguiente(main, ChangePasswordActivity.class));
        escribir(cambio, R.id.txt_contrasenia_nueva, "nueva2026");
        escribir(cambio, R.id.txt_contrasenia_confirmar, "nueva2026");
        cambio.findViewById(R.id.btn_aceptar).performClick();
        confirmar(cambio, "ConfirmDialog");
        esperar(cambio::isFinishing);
        assertTrue(ingresa("admin", "nueva2026"));
    }

    @Test
    public void listAndDetailLeftBeforeTheirAnswersLetTheAppGoOn() throws Exception {
        sesion(1, "Administrador");
        // Each screen is left before the server answers. The test passes if nothing fails when the
        // late answers arrive.
        salirAntesDeLaRespuesta(() -> abrir(UsuarioActivity.class, new Intent()));
        salirAntesDeLaRespuesta(() -> abrir(DetailActivity.class, new Intent().putExtra("IdUsuario", 999)));
    }

    @Test
    public void deleteFromTheDetailAsksAndRemovesTheRow() {
        UsuarioActivity lista = lista();
        DetailActivity detalle = detalle(lista);
        shadowOf(detalle).clickMenuItem(R.id.mnu_eliminar);
        confirmar(detalle, "ConfirmDialog");
        esperar(detalle::isFinishing);
        // Returning to the list makes it reload, and with monitor deleted it is empty.
        devolver(lista, detalle);
        esperar(() -> filas(lista) == 0);
    }

    @Test
    public void switchDeactivatesAndActivatesTheLogin() {
        UsuarioActivity lista = lista();
        Switch activo = fila(lista, 0).findViewById(R.id.btn_switch_activo);
        // monitor starts out active.
        assertTrue(activo.isChecked());

        activo.performClick();
        esperar(() -> "Usuario monitor desactivado".equals(ultimoToast()));
        // Redrawn by the filter, the row stays off and sends nothing.
        buscar(lista).setQuery("mon", false);
        // The filter rebinds the row, so the switch is looked up again instead of reusing the old
        // view.
        activo = fila(lista, 0).findViewById(R.id.btn_switch_activo);
        assertFalse(activo.isChecked());
        // While inactive, monitor's usual password is refused with its own toast.
        assertFalse(ingresa("monitor", "monitor2026"));
        assertEquals("El usuario monitor está desactivado", ultimoToast());

        activo.performClick();
        esperar(() -> "Usuario monitor activado".equals(ultimoToast()));
        // Switching back on lets the same password in again.
        assertTrue(ingresa("monitor", "monitor2026"));
    }

    @Test
    public void restoredPasswordIsShownAndLogsIn() {
        DetailActivity detalle = detalle(lista());
        TextView contrasenia = detalle.findViewById(R.id.tvw_contrasenia);

        detalle.findViewById(R.id.btn_restablecer).performClick();
        confirmar(detalle, "ConfirmRestore");
        esperar(() -> contrasenia.getText().length() > 0);

        // The label is stripped to leave just the generated password. The old one must then fail
        // and the new one succeed.
        String nueva = contrasenia.getText().toString().replace("Ahora su contraseña es:", "").trim();
        assertFalse(ingresa("monitor", "monitor2026"));
        assertTrue(ingresa("monitor", nueva));
    }

    @Test
    public void changePasswordFlagsShortOrDifferentThenStoresIt() {
        sesion(1, "Administrador");
        MainActivity main = abrir(MainActivity.class, new Intent());
        main.findViewById(R.id.btn_cambiar_contrasenia).performClick();
        ChangePasswordActivity cambio = abrirSiguiente(main, ChangePasswordActivity.class);
        TextInputLayout tilNueva = cambio.findViewById(R.id.til_contrasenia_nueva);
        View aceptar = cambio.findViewById(R.id.btn_aceptar);

        // A five-character password is flagged on the new-password field, even when the
        // confirmation matches.
        escribir(cambio, R.id.txt_contrasenia_nueva, "corta");
        escribir(cambio, R.id.txt_contrasenia_confirmar, "corta");
        aceptar.performClick();
        assertNotNull(tilNueva.getError());

        escribir(cambio, R.id.txt_contrasenia_nueva, "nueva2026");
        escribir(cambio, R.id.txt_contrasenia_confirmar, "nueva2027");
        aceptar.performClick();
        // With a long enough but different confirmation, the new field's error clears and the
        // confirmation error appears instead. No confirmation dialog is shown.
        assertNull(tilNueva.getError());
        assertEquals(View.VISIBLE, cambio.findViewById(R.id.tvw_err_confirmar).getVisibility());
        cambio.getFragmentManager().executePendingTransactions();
        assertNull(cambio.getFragmentManager().findFragmentByTag("ConfirmDialog"));

        // Only matching passwords reach ConfirmDialog. After it, admin logs in with the new
        // password.
        escribir(cambio, R.id.txt_contrasenia_confirmar, "nueva2026");
        aceptar.performClick();
        confirmar(cambio, "ConfirmDialog");
        esperar(cambio::isFinishing);
        assertTrue(ingresa("admin", "nueva2026"));
    }
}
