package com.drariro.kamayuq.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    private static Context mContext;

    public ImageUtils(Context context){
        ImageUtils.mContext = context;
    }

    /**
     * Metodo usado para crear archivos temporales
     * @param prefix
     * @param sufix
     * @param context
     * @return File
     * @throws Exception
     */
    public static File createTemporaryFile(String prefix, String sufix, Context context) throws Exception {
        String carperta_destino = context.getExternalCacheDir().getAbsolutePath() + "/temp/";

        File tempDir = new File(carperta_destino);
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        return File.createTempFile(prefix, sufix, tempDir);
    }

    public static Bitmap getImage(Uri currentUri, Context context) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        try {
            InputStream imagenStream = context.getContentResolver().openInputStream(currentUri);
            bitmap = BitmapFactory.decodeStream(imagenStream, null, options);
            imagenStream.close();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap == null ? null : scaleImage(bitmap, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Metodo para escalar las imagenes diferentes tamaños
     * @param bitmap
     * @param ancho
     * @param alto
     * @return Bitmap
     */
    private static Bitmap scaleImage(Bitmap bitmap, int ancho, int alto) {

        int nuevoAncho = 0;
        int nuevoAlto = 0;

        if (ancho < alto) {
            nuevoAncho = ancho;
            nuevoAlto = alto;
        } else {
            nuevoAncho = alto;
            nuevoAlto = ancho;
        }

        if (nuevoAncho >= 2248 && nuevoAlto >= 3736) {
            bitmap = resizeImage(bitmap, 35);
        } else if (nuevoAncho >= 2048 && nuevoAlto >= 3072) {
            bitmap = resizeImage(bitmap, 35);
        } else if (nuevoAncho >= 1920 && nuevoAlto >= 2824) {
            bitmap = resizeImage(bitmap, 40);
        } else if (nuevoAncho >= 1800 && nuevoAlto >= 2048) {
            bitmap = resizeImage(bitmap, 40);
        } else if (nuevoAncho >= 1360 && nuevoAlto >= 1800) {
            bitmap = resizeImage(bitmap, 50);
        } else if (nuevoAncho >= 1024 && nuevoAlto >= 1360) {
            bitmap = resizeImage(bitmap, 60);
        } else if (nuevoAncho >= 768 && nuevoAlto >= 1024) {
            bitmap = resizeImage(bitmap, 70);
        } else if (nuevoAncho >= 480 && nuevoAlto >= 640) {
            bitmap = resizeImage(bitmap, 80);
        } else if (nuevoAncho >= 240 && nuevoAlto >= 320) {
            bitmap = resizeImage(bitmap, 90);
        }
        return bitmap;
    }

    /**
     * Metodo para retornar un bitmap con el tamaño spoecificado
     * @param bitmap
     * @param percentage
     * @return Bitmap
     */
    public static Bitmap resizeImage(Bitmap bitmap, float percentage) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scale = percentage / 100;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Metodo para retornar un bitmap con el tamaño spoecificado
     * @param bitmap
     * @param ancho
     * @param alto
     * @return Bitmap
     */
    public static Bitmap resizeImage(Bitmap bitmap, float ancho, float alto) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale((float)ancho / width, (float)alto / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Permite codificar un Bitmap a un String con Base64.
     * @param bitmap
     * @return encodedImage
     */
    public static String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream bitmStrea = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmStrea);
        byte[] byteArray = bitmStrea.toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT).replaceAll("[\n\r]", "");
        return encodedImage;
    }

    /**
     * Permite decodificar un String en Base64 a un Bitmap.
     * @param base64
     * @return Bitmap
     */
    public static Bitmap decodeImage(String base64){
        Bitmap decodedByte = null;
        byte[] decodedString;
        if(!base64.isEmpty()){
            decodedString = Base64.decode(base64.getBytes(), Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
        return decodedByte;
    }

    /**
     * Permite decodificar un String en Base64 a byte[].
     * @param base64
     * @return byte[]
     */
    public static byte[] decodeBase64(String base64){
        byte[] decodedString = null;
        if(!base64.isEmpty()){
            decodedString = Base64.decode(base64.getBytes(), Base64.DEFAULT);
        }
        return decodedString;
    }

}
