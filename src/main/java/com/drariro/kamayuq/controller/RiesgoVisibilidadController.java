package com.drariro.kamayuq.controller;

import android.content.Context;

import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.RiesgoVisibilidad;

/**
 * The visibilities of a risk: the whole catalog, with Checked set on the rows linked to the risk.
 * Each method sends one operation, named after the method, to Values.RIESGO_VISIBILIDAD_DISPATCHER.
 */
public class RiesgoVisibilidadController {

    public static void listar(Context context, RiesgoVisibilidad riesgoVisibilidad, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_VISIBILIDAD_DISPATCHER, "listar", riesgoVisibilidad, callback);
    }

    /**
     * Replaces the risk's links with arrJson, the Gson JSON array of the ticked rows.
     */
    public static void registrarVisibilidades(Context context, RiesgoVisibilidad riesgoVisibilidad, String arrJson, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_VISIBILIDAD_DISPATCHER, "registrarVisibilidades", riesgoVisibilidad, arrJson, callback);
    }
}
