package com.drariro.kamayuq.controller;

import android.content.Context;

import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Amenaza;

/**
 * Threat catalog.
 * Each method sends one operation, named after the method, to Values.AMENAZA_DISPATCHER.
 */
public class AmenazaController {

    public static void listar(Context context, VolleyCallback callback) {
        WebService.send(context, Values.AMENAZA_DISPATCHER, "listar", null, callback);
    }

    public static void recuperar(Context context, int idAmenaza, VolleyCallback callback) {
        WebService.send(context, Values.AMENAZA_DISPATCHER, "recuperar", WebService.id("IdAmenaza", idAmenaza), callback);
    }

    public static void insertar(Context context, Amenaza amenaza, VolleyCallback callback) {
        WebService.send(context, Values.AMENAZA_DISPATCHER, "insertar", amenaza, callback);
    }

    public static void modificar(Context context, Amenaza amenaza, VolleyCallback callback) {
        WebService.send(context, Values.AMENAZA_DISPATCHER, "modificar", amenaza, callback);
    }

    public static void eliminar(Context context, Amenaza amenaza, VolleyCallback callback) {
        WebService.send(context, Values.AMENAZA_DISPATCHER, "eliminar", amenaza, callback);
    }
}
