package com.drariro.kamayuq.controller;

import android.content.Context;

import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Riesgo;

/**
 * Risks: list of a user's risks, detail, insert, update, delete, state change and its three images.
 * Each method sends one operation, named after the method, to Values.RIESGO_DISPATCHER.
 */
public class RiesgoController {

    public static void listar(Context context, int idUsuario, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_DISPATCHER, "listar", WebService.id("IdUsuario", idUsuario), callback);
    }

    public static void recuperar(Context context, String idRiesgo, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_DISPATCHER, "recuperar", WebService.id("IdRiesgo", idRiesgo), callback);
    }

    public static void insertar(Context context, Riesgo riesgo, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_DISPATCHER, "insertar", riesgo, callback);
    }

    public static void modificar(Context context, Riesgo riesgo, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_DISPATCHER, "modificar", riesgo, callback);
    }

    public static void eliminar(Context context, Riesgo riesgo, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_DISPATCHER, "eliminar", riesgo, callback);
    }

    public static void modificarEstado(Context context, Riesgo riesgo, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_DISPATCHER, "modificarEstado", riesgo, callback);
    }

    public static void recuperarImagen(Context context, Riesgo riesgo, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_DISPATCHER, "recuperarImagen", riesgo, callback);
    }

    public static void modificarImagen(Context context, Riesgo riesgo, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_DISPATCHER, "modificarImagen", riesgo, callback);
    }
}
