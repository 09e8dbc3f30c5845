package com.drariro.kamayuq.controller;

import android.content.Context;

import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Tramo;

/**
 * Road stretch catalog.
 * Each method sends one operation, named after the method, to Values.TRAMO_DISPATCHER.
 */
public class TramoController {

    public static void listar(Context context, VolleyCallback callback) {
        WebService.send(context, Values.TRAMO_DISPATCHER, "listar", null, callback);
    }

    public static void recuperar(Context context, int idTramo, VolleyCallback callback) {
        WebService.send(context, Values.TRAMO_DISPATCHER, "recuperar", WebService.id("IdTramo", idTramo), callback);
    }

    public static void insertar(Context context, Tramo tramo, VolleyCallback callback) {
        WebService.send(context, Values.TRAMO_DISPATCHER, "insertar", tramo, callback);
    }

    public static void modificar(Context context, Tramo tramo, VolleyCallback callback) {
        WebService.send(context, Values.TRAMO_DISPATCHER, "modificar", tramo, callback);
    }

    public static void eliminar(Context context, Tramo tramo, VolleyCallback callback) {
        WebService.send(context, Values.TRAMO_DISPATCHER, "eliminar", tramo, callback);
    }
}
