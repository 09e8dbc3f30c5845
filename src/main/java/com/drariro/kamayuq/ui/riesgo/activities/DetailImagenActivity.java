/*
 * Shows, replaces or clears the image stored in one numbered slot of a risk record. onCreate
 * builds a Riesgo from the launch extras and asks RiesgoController.recuperarImagen for the stored
 * picture, which is decoded from Base64 and shown with Glide. A new picture comes from the camera
 * or the gallery; getImage shows it, Base64-encodes it into riesgo and sets imageChange. Saving
 * and deleting both go through a confirm dialog, with operacion recording which of the two is
 * pending. On a yes, modificarImagen sends riesgo, with the image cleared for a delete, and a
 * success finishes with RESULT_OK.
 */
package com.drariro.kamayuq.ui.riesgo.activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.RiesgoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.ImageUtils;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.ui.ConfirmDialogFragment;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailImagenActivity extends AppCompatActivity implements
        ConfirmDialogFragment.ConfirmDialogListener
{
    //region (Attributes)
    private static final String TAG = DetailImagenActivity.class.getSimpleName();

    /**
     * Request codes for the two picture sources; they must differ so onActivityResult can tell the
     * results apart.
     */
    private static int SELECT_FROM_GALLERY = 1;
    private static int SELECT_FROM_CAMERA = 2;

    /**
     * Carries the id, image number and state from the launch, plus the image to send.
     */
    private Riesgo riesgo;
    /**
     * For the camera this is set before the capture starts, because the picture is written to this
     * Uri; it is saved in case the screen is recreated while the camera is open.
     */
    private Uri imageUri;
    private ImageView imgPhoto;
    /**
     * Stays false until a picked picture has been encoded, and it gates the save action.
     */
    private boolean imageChange;
    /**
     * Holds either "guardar_imagen" or "borrar_imagen" while a confirm dialog is pending.
     */
    private String operacion;

    public String tipoUsuario;
    //endregion (Attributes)

    //region (Override methods)
    public static void launch(Activity activity, String idRiesgo, byte nroImagen, String estado)
    {
        // onCreate reads back these keys; the caller later receives the result under
        // REQUEST_CODE_UPDATE.
        Bundle bundle = new Bundle();
        bundle.putString("IdRiesgo", idRiesgo);
        bundle.putByte("NumeroImagen", nroImagen);
        bundle.putString("Estado", estado);

        activity.startActivityForResult(new Intent(activity, DetailImagenActivity.class)
                .putExtras(bundle), Values.REQUEST_CODE_UPDATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riesgo_fragment_imagen_detail);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null)
        {
            actionBar.setTitle("Imagen");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Cargar preferencias
        SharedPreferences prefs = getSharedPreferences("session_file", Context.MODE_PRIVATE);
        // The "No hay dato" default matches no role, so the full menu is shown.
        tipoUsuario = prefs.getString("TipoUsuario","No hay dato");

        // Inicializar
        imgPhoto = (ImageView) findViewById(R.id.img_photo);

        // Obtener los datos
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            riesgo = new Riesgo();
            riesgo.setIdRiesgo(bundle.getString("IdRiesgo"));
            riesgo.setNroImagen(bundle.getByte("NumeroImagen"));
            riesgo.setEstado(bundle.getString("Estado"));

            // The request is asynchronous, so the screen stays empty until the answer arrives.
            recuperarImagen();

            // The picture loaded from the server does not count as a change.
            imageChange = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        String estado = riesgo.getEstado();

        // Trace: a Completado record seen by a Monitor gets an empty menu, with no camera,
        // gallery, save or delete. Every other pair, for example Vigente with a Monitor, inflates
        // the full menu.
        if (estado.equals("Completado") &&
                tipoUsuario.equals("Monitor"))
        {
            return true;
        }
        else
        {
            getMenuInflater().inflate(R.menu.menu_riesgo_imagen, menu);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

            case R.id.mnu_camara:
                cameraIntent();
                return true;

            case R.id.mnu_galeria:
                galleryIntent();
                return true;

            case R.id.mnu_aceptar:
                // Pressing Aceptar without a new picture only shows a toast; no dialog opens.
                if (imageChange)
                {
                    showConfirmDialog(R.string.dialog_message_update_image);

                    operacion = "guardar_imagen";
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Imposible guardar. La imagen no ha cambiado.",Toast.LENGTH_LONG).show();
                }
                return true;

            case R.id.mnu_eliminar:
                // Delete does not depend on imageChange, so it can clear a stored image without
                // picking a new one first.
                showConfirmDialog(R.string.dialog_message_delete);

                operacion = "borrar_imagen";
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SELECT_FROM_GALLERY && resultCode == RESULT_OK)
        {
            // The gallery returns the picked content Uri in data.
            imageUri = data.getData();

            getImage(imageUri);
        }
        else if(requestCode == SELECT_FROM_CAMERA && resultCode == RESULT_OK)
        {
            // The camera returns no Uri here, so this uses the Uri set in cameraIntent, or the one
            // restored after recreation.
            getImage(imageUri);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if(imageUri!=null) {
            // The Uri is stored as a string and parsed back in onRestoreInstanceState.
            outState.putString("Uri", imageUri.toString());
        }
        // A confirm dialog still showing is answered after recreation, and needs its operation.
        outState.putString("Operacion", operacion);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // The key is checked first because the Uri is saved only when it is not null.
        if(savedInstanceState.containsKey("Uri")) {
            imageUri = Uri.parse(savedInstanceState.getString("Uri"));
        }
        operacion = savedInstanceState.getString("Operacion");
    }
    //endregion (Override methods) 

    //region (Service methods)
    public void recuperarImagen()
    {
        // The answer arrives through the callback and goes to procesarRecuperarImagen.
        RiesgoController.recuperarImagen(this, riesgo, new VolleyCallback()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                procesarRecuperarImagen(result);
            }
        });
    }

    private void procesarRecuperarImagen(JSONObject result)
    {
        // Left before the image came: Glide loads into no destroyed screen.
        if (isDestroyed()) return;
        int errorCode;
        try
        {
            // Error 0 carries the record under "Datos"; 1 carries a message to show.
            errorCode = result.getInt("Error");

            switch (errorCode)
            {
                case 0:
                    JSONObject datos = result.getJSONObject("Datos");

                    Gson gson = new Gson();
                    // riesgoRecuperado only feeds the display. The field used for saving keeps
                    // its id, number and state.
                    Riesgo riesgoRecuperado = gson.fromJson(datos.toString(), Riesgo.class);

                    // The Base64 "Imagen" field becomes raw bytes for Glide, which shows the
                    // placeholder while it loads.
                    byte[] imagen = ImageUtils.decodeBase64(riesgoRecuperado.getImagen());

                    Glide.with(this)
                            .load(imagen)
                            .asBitmap()
                            .placeholder(R.drawable.sin_imagen)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imgPhoto);

                    break;
                case 1:
                    Toast.makeText(this, result.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        }
        catch (JSONException e)
        {
            Log.d(TAG, e.getMessage());
        }
    }

    private void modificarImagen()
    {
        // Sends riesgo with whatever image it holds: the newly encoded picture, or an empty string
        // after a confirmed delete.
        RiesgoController.modificarImagen(this, riesgo, new VolleyCallback()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                procesarRespuesta(result);
            }
        });
    }

    private void procesarRespuesta(JSONObject result)
    {
        int errorCode;
        try
        {

            errorCode = result.getInt("Error");

            switch (errorCode)
            {
                case 0:
                    Toast.makeText(getApplicationContext(), result.getString("Mensaje"), Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the screen that launched this one under REQUEST_CODE_UPDATE
                    // that the image changed.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), result.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        }
        catch (JSONException e)
        {
            Log.d(TAG, e.getMessage());
        }
    }
    //endregion (Service methods)

    //region (Dialog methods)
    private void showConfirmDialog(int msg)
    {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                getResources().getString(msg));

        dialog.show(getFragmentManager(), "ConfirmDialog");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialogFragment)
    {
        // For a save, getImage has already put the image into riesgo. A delete overwrites it, so a
        // picture picked just before a confirmed delete is not sent.
        if (operacion.equals("borrar_imagen"))
        {
            riesgo.setImagen("");
        }

        modificarImagen();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialogFragment) {}
    //endregion (Dialog methods)

    //region (Custom methods)
    public void getImage(Uri uri)
    {
        // Glide shows the picture at once, while ImageUtils.getImage loads a separate Bitmap for
        // encoding. If that Bitmap is null, the preview may still appear but imageChange keeps its
        // old value.
        Glide.with(this)
                .load(uri)
                .asBitmap()
                .error(R.drawable.sin_imagen)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imgPhoto);

        Bitmap bitmap = ImageUtils.getImage(uri, this);
        if(bitmap != null)
        {
            riesgo.setImagen(ImageUtils.encodeImage(bitmap));
            imageChange = true;
        }
        else
        {
            Toast.makeText(this, "Se produjo algun error.", Toast.LENGTH_SHORT).show();
        }
    }

    private void cameraIntent()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = null;

        try
        {
            file = ImageUtils.createTemporaryFile("picture", ".jpg", this);
            // The file is deleted right away, so only its path is kept; the camera writes the
            // picture at that path.
            file.delete();
        }
        catch(Exception e)
        {
            Log.v(TAG, "No se puede crear un archivo temporal para tomar una foto.");
            // Without a file the camera has nowhere to write the picture.
            Toast.makeText(this, "Se produjo algun error.", Toast.LENGTH_SHORT).show();
            return;
        }

        imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The result comes back under SELECT_FROM_CAMERA, and the picture is read from imageUri.
        startActivityForResult(intent, SELECT_FROM_CAMERA);
    }

    private void galleryIntent()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The result comes back under SELECT_FROM_GALLERY, with the picked Uri in data.
        startActivityForResult(intent, SELECT_FROM_GALLERY);
    }
    //endregion (Custom methods)
}
