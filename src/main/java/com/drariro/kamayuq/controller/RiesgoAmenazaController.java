package com.drariro.kamayuq.controller;

import android.content.Context;

import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.RiesgoAmenaza;

/**
 * The threats of a risk: the whole catalog of the Tipo sent, with Checked set on the rows linked to
 * the risk.
 * Each method sends one operation, named after the method, to Values.RIESGO_AMENAZA_DISPATCHER.
 */
public class RiesgoAmenazaController {

    public static void listar(Context context, RiesgoAmenaza riesgoAmenaza, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_AMENAZA_DISPATCHER, "listar", riesgoAmenaza, callback);
    }

    /**
     * Replaces the risk's links of the Tipo sent with arrJson, the Gson JSON array of the ticked
     * rows.
     */
    public static void registrarAmenazas(Context context, RiesgoAmenaza riesgoAmenaza, String arrJson, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_AMENAZA_DISPATCHER, "registrarAmenazas", riesgoAmenaza, arrJson, callback);
    }
}
