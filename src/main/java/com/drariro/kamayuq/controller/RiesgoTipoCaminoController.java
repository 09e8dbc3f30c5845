package com.drariro.kamayuq.controller;

import android.content.Context;

import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.RiesgoTipoCamino;

/**
 * The road types of a risk: the whole catalog, with Checked set on the rows linked to the risk.
 * Each method sends one operation, named after the method, to Values.RIESGO_TIPO_CAMINO_DISPATCHER.
 */
public class RiesgoTipoCaminoController {

    public static void listar(Context context, RiesgoTipoCamino riesgoTipoCamino, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_TIPO_CAMINO_DISPATCHER, "listar", riesgoTipoCamino, callback);
    }

    /**
     * Replaces the risk's links with arrJson, the Gson JSON array of the ticked rows.
     */
    public static void registrarTiposCamino(Context context, RiesgoTipoCamino riesgoTipoCamino, String arrJson, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_TIPO_CAMINO_DISPATCHER, "registrarTiposCamino", riesgoTipoCamino, arrJson, callback);
    }
}
