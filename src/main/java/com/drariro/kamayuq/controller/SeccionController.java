package com.drariro.kamayuq.controller;

import android.content.Context;

import com.drariro.kamayuq.global.Values;

/**
 * Sections (read only): the list carries the Tramo name, the detail the Tramo, Seccion and UnidadPA
 * names.
 * Each method sends one operation, named after the method, to Values.SECCION_DISPATCHER.
 */
public class SeccionController {

    public static void listar(Context context, VolleyCallback callback) {
        WebService.send(context, Values.SECCION_DISPATCHER, "listar", null, callback);
    }

    public static void recuperar(Context context, String idSeccion, VolleyCallback callback) {
        WebService.send(context, Values.SECCION_DISPATCHER, "recuperar", WebService.id("IdSeccion", idSeccion), callback);
    }
}
