package com.drariro.kamayuq.controller;

import android.content.Context;

import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.RiesgoTrazado;

/**
 * The layouts (trazados) of a risk: the whole catalog, with Checked set on the rows linked to the
 * risk.
 * Each method sends one operation, named after the method, to Values.RIESGO_TRAZADO_DISPATCHER.
 */
public class RiesgoTrazadoController {

    public static void listar(Context context, RiesgoTrazado riesgoTrazado, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_TRAZADO_DISPATCHER, "listar", riesgoTrazado, callback);
    }

    /**
     * Replaces the risk's links with arrJson, the Gson JSON array of the ticked rows.
     */
    public static void registrarTrazados(Context context, RiesgoTrazado riesgoTrazado, String arrJson, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_TRAZADO_DISPATCHER, "registrarTrazados", riesgoTrazado, arrJson, callback);
    }
}
