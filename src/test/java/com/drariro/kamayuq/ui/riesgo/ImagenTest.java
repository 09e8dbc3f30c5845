/*
 * Drives a riesgo's three image slots through SelectImagenActivity, which lists them, and
 * DetailImagenActivity, which picks an image from the gallery or the camera, saves it after a
 * confirmation, or deletes it. Each test registers a new riesgo and writes a session, except the
 * monitor test, which writes its session after the riesgo has changed state. Shown images are
 * judged by sampling the centre pixel for red. Stored images are fetched from the server as Base64
 * and decoded.
 */
package com.drariro.kamayuq.ui.riesgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.ServidorTest;
import com.drariro.kamayuq.controller.RiesgoController;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.ui.riesgo.activities.DetailActivity;
import com.drariro.kamayuq.ui.riesgo.activities.DetailImagenActivity;
import com.drariro.kamayuq.ui.riesgo.activities.SelectImagenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** A riesgo's images, from its DetailActivity's "Imágenes" item; NATIVE so that real JPEGs decode. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagenTest extends ServidorTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static byte[] jpegRojo() {
        // A 40 by 30 red bitmap is compressed to JPEG at quality 90. JPEG is lossy, so the colour
        // that comes back is only close to red, which is why the rojo check uses thresholds.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, salida);
        return salida.toByteArray();
    }

    /** Riesgo detail, then its "Imágenes" item; the list of its images once it has arrived. */
    private static SelectImagenActivity imagenes(Riesgo riesgo) {
        DetailActivity detalle = abrir(DetailActivity.class, new Intent().putExtra("Riesgo", riesgo));
        shadowOf(detalle).clickMenuItem(R.id.mnu_imagen);
        SelectImagenActivity lista = abrirSiguiente(detalle, SelectImagenActivity.class);
        // The adapter is set only once the slot list has arrived.
        esperar(() -> lista(lista).getAdapter() != null);
        return lista;
    }

    private static RecyclerView lista(Activity lista) {
        return lista.findViewById(R.id.rvw_listado);
    }

    private static View fila(SelectImagenActivity lista, int i) {
        RecyclerView rv = lista(lista);
        // measure(0, 0) passes the UNSPECIFIED spec with size 0, and the layout at 480 by 2000
        // gives all three rows a view holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** True when the view shows the red test image; false for the grey placeholders or none. */
    private static boolean rojo(View vista) {
        Drawable d = ((ImageView) vista.findViewById(R.id.img_photo)).getDrawable();
        if (d instanceof TransitionDrawable) {
            // Layer 1 of a TransitionDrawable is the end image, so the image being faded in is
            // judged rather than the placeholder.
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        if (d == null) {
            return false;
        }
        // Drawing into a small 8 by 8 bitmap gives the drawable's own pixels whatever the view's
        // size; rojo then samples (4, 4).
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 8, 8);
        d.draw(new Canvas(b));
        return rojo(b);
    }

    private static boolean rojo(Bitmap b) {
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // The pixel counts as red when red is above 200 and green is below 60, which allows for
        // JPEG colour shifts.
        return Color.red(p) > 200 && Color.green(p) < 60;
    }

    /** Stand-in for the media provider: scan_file (the path in arg) answers with the file's Uri. */
    public static class Medios extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every method name gets the same answer: a Bundle holding, under EXTRA_STREAM, the
            // file Uri of the path passed in arg.
            Bundle escaneado = new Bundle();
            escaneado.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return escaneado;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String orden) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Aceptar, confirmed; the list reloads on the RESULT_OK. */
    private static void guardar(SelectImagenActivity lista, DetailImagenActivity detalle) {
        // Aceptar opens the confirmation, and confirmar presses its Aceptar.
        shadowOf(detalle).clickMenuItem(R.id.mnu_aceptar);
        confirmar(detalle, "ConfirmDialog");
        esperar(detalle::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detalle).getResultCode());
        // The list shows its reload by setting a new adapter, so the current one is kept to detect
        // the change.
        RecyclerView.Adapter<?> antes = lista(lista).getAdapter();
        devolver(lista, detalle);
        esperar(() -> lista(lista).getAdapter() != antes);
    }

    /** The riesgo's first image as the server holds it, in Base64; "" for none. */
    private static String imagen1(Riesgo riesgo) throws Exception {
        // Datos holds the riesgo, and Imagen1 is the first slot's stored image.
        return llamar(cb -> RiesgoController.recuperar(app(), riesgo.getIdRiesgo(), cb))
                .getJSONObject("Datos").getString("Imagen1");
    }

    /** Galería, answered by the gallery with the Uri, whose content is the given bytes. */
    private static void galeria(DetailImagenActivity detalle, Uri uri, byte[] contenido) {
        // The shadow content resolver will serve the given bytes for the Uri. The gallery pick is
        // then answered with RESULT_OK and the Uri as its data.
        shadowOf(detalle.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(contenido));
        shadowOf(detalle).clickMenuItem(R.id.mnu_galeria);
        Intent galeria = shadowOf(detalle).getNextStartedActivityForResult().intent;
        shadowOf(detalle).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The image that the server holds: a JPEG, in Base64, of the red test image. */
    private static void guardadaEnRojo(Riesgo riesgo) throws Exception {
        String base64 = imagen1(riesgo);
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // FF D8 is the JPEG start-of-image marker, which shows the server holds a JPEG.
        assertEquals(0xFF, bytes[0] & 0xFF);
        assertEquals(0xD8, bytes[1] & 0xFF);
        assertTrue(rojo(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
    }

    @Test
    public void imageFromTheGalleryIsStoredAsJpegAndListedAndAFileThatIsNoImageIsRefused() throws Exception {
        sesion(1, "Administrador");
        Riesgo riesgo = nuevoRiesgo();
        SelectImagenActivity lista = imagenes(riesgo);
        // A new riesgo has three slots titled "Imagen 1" to "Imagen 3", none of them showing red.
        for (int i = 0; i < 3; i++) {
            assertEquals("Imagen " + (i + 1), ((TextView) fila(lista, i).findViewById(R.id.tvw_titulo)).getText().toString());
            assertFalse(rojo(fila(lista, i)));
        }

        fila(lista, 0).performClick();
        DetailImagenActivity detalle = abrirSiguiente(lista, DetailImagenActivity.class);
        // menu() is used because the action bar's menu appears only after a frame.
        assertNotNull(menu(detalle).findItem(R.id.mnu_galeria));

        // A file that is no image: the error toast, the screen stays and the image is not saved.
        galeria(detalle, Uri.parse("content://media/external/images/media/6"), "no es una imagen".getBytes());
        assertEquals("Se produjo algun error.", ultimoToast());
        // After the refused pick the image is still unchanged, so Aceptar refuses to save and the
        // server's slot stays "".
        shadowOf(detalle).clickMenuItem(R.id.mnu_aceptar);
        assertEquals("Imposible guardar. La imagen no ha cambiado.", ultimoToast());
        assertFalse(detalle.isFinishing());
        assertEquals("", imagen1(riesgo));

        galeria(detalle, Uri.parse("content://media/external/images/media/7"), jpegRojo());
        // The decor view is searched for img_photo, and the wait ends when the picked image shows
        // red.
        esperar(() -> rojo(detalle.getWindow().getDecorView()));

        guardar(lista, detalle);
        esperar(() -> rojo(fila(lista, 0)));
        // Only slot 1 was saved, so slot 2 still shows its placeholder.
        assertFalse(rojo(fila(lista, 1)));
        guardadaEnRojo(riesgo);
    }

    @Test
    public void photoFromTheCameraIsStoredAsJpeg() throws Exception {
        sesion(1, "Administrador");
        Riesgo riesgo = nuevoRiesgo();
        SelectImagenActivity lista = imagenes(riesgo);
        fila(lista, 0).performClick();
        DetailImagenActivity detalle = abrirSiguiente(lista, DetailImagenActivity.class);

        // No file for the photo can be made (a file stands where its folder goes): the error
        // toast, and no camera; the last screen started is still this one.
        File carpeta = new File(detalle.getExternalCacheDir(), "temp");
        // A plain file named temp now stands where the photo's folder must be created, so the
        // camera item fails before starting any intent.
        assertTrue(carpeta.createNewFile());
        shadowOf(detalle).clickMenuItem(R.id.mnu_camara);
        assertEquals("Se produjo algun error.", ultimoToast());
        assertEquals(DetailImagenActivity.class.getName(),
                shadowOf(detalle).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // Removing the file lets the next camera attempt create the folder.
        assertTrue(carpeta.delete());

        // Android 11+ has a file EXTRA_OUTPUT of an app targeting < 30 scanned by the media provider.
        Robolectric.setupContentProvider(Medios.class, MediaStore.AUTHORITY);
        shadowOf(detalle).clickMenuItem(R.id.mnu_camara);
        Intent camara = shadowOf(detalle).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        // The camera is handed a file Uri inside the external cache. The test writes the red JPEG
        // there itself, as a camera app would, before answering.
        Uri salida = camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("file", salida.getScheme());
        assertTrue(salida.getPath().startsWith(detalle.getExternalCacheDir().getPath()));
        try (FileOutputStream foto = new FileOutputStream(salida.getPath())) {
            foto.write(jpegRojo());
        }
        // The result carries no data, so the screen has to read the photo from the file it named.
        shadowOf(detalle).receiveResult(camara, Activity.RESULT_OK, null);
        esperar(() -> rojo(detalle.getWindow().getDecorView()));

        guardar(lista, detalle);
        guardadaEnRojo(riesgo);
    }

    @Test
    public void deleteAsksFirstAndUnchangedImageIsNotSaved() throws Exception {
        sesion(1, "Administrador");
        Riesgo riesgo = nuevoRiesgo();
        // The red image is stored in slot 1 through the controller before the screens open, Base64
        // encoded with NO_WRAP.
        Riesgo imagen = new Riesgo();
        imagen.setIdRiesgo(riesgo.getIdRiesgo());
        imagen.setNroImagen((byte) 1);
        imagen.setImagen(Base64.encodeToString(jpegRojo(), Base64.NO_WRAP));
        assertEquals(0, llamar(cb -> RiesgoController.modificarImagen(app(), imagen, cb)).getInt("Error"));
        SelectImagenActivity lista = imagenes(riesgo);
        esperar(() -> rojo(fila(lista, 0)));
        fila(lista, 0).performClick();
        DetailImagenActivity detalle = abrirSiguiente(lista, DetailImagenActivity.class);
        esperar(() -> rojo(detalle.getWindow().getDecorView()));

        shadowOf(detalle).clickMenuItem(R.id.mnu_aceptar);
        // Pressing Aceptar on an image that was loaded but not changed is refused.
        assertEquals("Imposible guardar. La imagen no ha cambiado.", ultimoToast());
        shadowOf(detalle).clickMenuItem(R.id.mnu_eliminar);
        // The dialog is shown once the looper has run. Until it is confirmed the screen stays
        // open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detalle.isFinishing());
        // Rotated while the dialog shows, its Aceptar still deletes.
        DetailImagenActivity rotada = rotar(detalle);
        confirmar(rotada, "ConfirmDialog");
        esperar(rotada::isFinishing);
        RecyclerView.Adapter<?> antes = lista(lista).getAdapter();
        devolver(lista, rotada);
        // A new adapter means the list has reloaded. Slot 1 must then show no red image, and the
        // server holds "" for it.
        esperar(() -> lista(lista).getAdapter() != antes);
        assertFalse(rojo(fila(lista, 0)));
        assertEquals("", imagen1(riesgo));
    }

    @Test
    public void imageScreensLeftBeforeTheirAnswersLetTheAppGoOn() throws Exception {
        sesion(1, "Administrador");
        Riesgo riesgo = nuevoRiesgo();
        // Both screens read IdRiesgo, Estado and NumeroImagen from this one intent. Each is opened
        // directly and left before its loading answer arrives.
        Intent intent = new Intent().putExtra("IdRiesgo", riesgo.getIdRiesgo()).putExtra("Estado", "Vigente")
                .putExtra("NumeroImagen", (byte) 1);
        salirAntesDeLaRespuesta(() -> abrir(SelectImagenActivity.class, intent));
        salirAntesDeLaRespuesta(() -> abrir(DetailImagenActivity.class, intent));
    }

    @Test
    public void monitorGetsNoImageMenuOnACompletedRiesgo() throws Exception {
        // The riesgo is created through the controller before any session is written, then set to
        // Completado through modificarEstado.
        Riesgo riesgo = nuevoRiesgo();
        riesgo.setEstado("Completado");
        assertEquals(0, llamar(cb -> RiesgoController.modificarEstado(app(), riesgo, cb)).getInt("Error"));
        sesion(2, "Monitor");
        // The monitor can still reach the slot list from DetailActivity, but the image screen then
        // shows an empty menu.
        SelectImagenActivity lista = imagenes(riesgo);
        fila(lista, 0).performClick();
        DetailImagenActivity detalle = abrirSiguiente(lista, DetailImagenActivity.class);
        assertEquals(0, menu(detalle).size());
    }
}
