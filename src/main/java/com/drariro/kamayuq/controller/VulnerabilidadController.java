package com.drariro.kamayuq.controller;

import android.content.Context;

import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Vulnerabilidad;

/**
 * Vulnerability catalog.
 * Each method sends one operation, named after the method, to Values.VULNERABILIDAD_DISPATCHER.
 */
public class VulnerabilidadController {

    public static void listar(Context context, VolleyCallback callback) {
        WebService.send(context, Values.VULNERABILIDAD_DISPATCHER, "listar", null, callback);
    }

    public static void recuperar(Context context, int idVulnerabilidad, VolleyCallback callback) {
        WebService.send(context, Values.VULNERABILIDAD_DISPATCHER, "recuperar", WebService.id("IdVulnerabilidad", idVulnerabilidad), callback);
    }

    public static void insertar(Context context, Vulnerabilidad vulnerabilidad, VolleyCallback callback) {
        WebService.send(context, Values.VULNERABILIDAD_DISPATCHER, "insertar", vulnerabilidad, callback);
    }

    public static void modificar(Context context, Vulnerabilidad vulnerabilidad, VolleyCallback callback) {
        WebService.send(context, Values.VULNERABILIDAD_DISPATCHER, "modificar", vulnerabilidad, callback);
    }

    public static void eliminar(Context context, Vulnerabilidad vulnerabilidad, VolleyCallback callback) {
        WebService.send(context, Values.VULNERABILIDAD_DISPATCHER, "eliminar", vulnerabilidad, callback);
    }
}
