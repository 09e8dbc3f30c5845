package com.drariro.kamayuq.controller;

import android.content.Context;

import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.RiesgoEmplazamiento;

/**
 * The sites (emplazamientos) of a risk: the whole catalog, with Checked set on the rows linked to
 * the risk.
 * Each method sends one operation, named after the method, to
 * Values.RIESGO_EMPLAZAMIENTO_DISPATCHER.
 */
public class RiesgoEmplazamientoController {

    public static void listar(Context context, RiesgoEmplazamiento riesgoEmplazamiento, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_EMPLAZAMIENTO_DISPATCHER, "listar", riesgoEmplazamiento, callback);
    }

    /**
     * Replaces the risk's links with arrJson, the Gson JSON array of the ticked rows.
     */
    public static void registrarEmplazamientos(Context context, RiesgoEmplazamiento riesgoEmplazamiento, String arrJson, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_EMPLAZAMIENTO_DISPATCHER, "registrarEmplazamientos", riesgoEmplazamiento, arrJson, callback);
    }
}
