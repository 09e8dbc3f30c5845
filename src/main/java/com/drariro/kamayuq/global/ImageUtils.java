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
        String carpetaDestino = context.getExternalCacheDir().getAbsolutePath() + "/temp/";

        File tempDir = new File(carpetaDestino);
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

        int ladoMenor = 0;
        int ladoMayor = 0;

        if (ancho < alto) {
            ladoMenor = ancho;
            ladoMayor = alto;
        } else {
            ladoMenor = alto;
            ladoMayor = ancho;
        }

        if (ladoMenor >= 2248 && ladoMayor >= 3736) {
            bitmap = resizeImage(bitmap, 35);
        } else if (ladoMenor >= 2048 && ladoMayor >= 3072) {
            bitmap = resizeImage(bitmap, 35);
        } else if (ladoMenor >= 1920 && ladoMayor >= 2824) {
            bitmap = resizeImage(bitmap, 40);
        } else if (ladoMenor >= 1800 && ladoMayor >= 2048) {
            bitmap = resizeImage(bitmap, 40);
        } else if (ladoMenor >= 1360 && ladoMayor >= 1800) {
            bitmap = resizeImage(bitmap, 50);
        } else if (ladoMenor >= 1024 && ladoMayor >= 1360) {
            bitmap = resizeImage(bitmap, 60);
        } else if (ladoMenor >= 768 && ladoMayor >= 1024) {
            bitmap = resizeImage(bitmap, 70);
        } else if (ladoMenor >= 480 && ladoMayor >= 640) {
            bitmap = resizeImage(bitmap, 80);
        } else if (ladoMenor >= 240 && ladoMayor >= 320) {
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
        matrix.postScale(ancho / width, alto / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Permite codificar un Bitmap a un String con Base64.
     * @param bitmap
     * @return encodedImage
     */
    public static String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT).replaceAll("[\n\r]", "");
        return encodedImage;
    }

    /**
     * Permite decodificar un String en Base64 a un Bitmap.
     * @param base64
     * @return Bitmap
     */
    public static Bitmap decodeImage(String base64){
        Bitmap bitmap = null;
        byte[] decodedBytes;
        if(!base64.isEmpty()){
            decodedBytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        }
        return bitmap;
    }

    /**
     * Permite decodificar un String en Base64 a byte[].
     * @param base64
     * @return byte[]
     */
    public static byte[] decodeBase64(String base64){
        byte[] decodedBytes = null;
        if(!base64.isEmpty()){
            decodedBytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
        }
        return decodedBytes;
    }

}
