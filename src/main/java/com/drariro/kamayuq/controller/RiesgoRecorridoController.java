package com.drariro.kamayuq.controller;

import android.content.Context;

import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.RiesgoRecorrido;

/**
 * The routes (recorridos) of a risk: the whole catalog, with Checked set on the rows linked to the
 * risk.
 * Each method sends one operation, named after the method, to Values.RIESGO_RECORRIDO_DISPATCHER.
 */
public class RiesgoRecorridoController {

    public static void listar(Context context, RiesgoRecorrido riesgoRecorrido, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_RECORRIDO_DISPATCHER, "listar", riesgoRecorrido, callback);
    }

    /**
     * Replaces the risk's links with arrJson, the Gson JSON array of the ticked rows.
     */
    public static void registrarRecorridos(Context context, RiesgoRecorrido riesgoRecorrido, String arrJson, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_RECORRIDO_DISPATCHER, "registrarRecorridos", riesgoRecorrido, arrJson, callback);
    }
}
