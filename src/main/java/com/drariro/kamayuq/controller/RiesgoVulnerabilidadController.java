package com.drariro.kamayuq.controller;

import android.content.Context;

import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.RiesgoVulnerabilidad;

/**
 * The vulnerabilities of a risk: the whole catalog of the Tipo sent, with Checked set on the rows
 * linked to the risk.
 * Each method sends one operation, named after the method, to
 * Values.RIESGO_VULNERABILIDAD_DISPATCHER.
 */
public class RiesgoVulnerabilidadController {

    public static void listar(Context context, RiesgoVulnerabilidad riesgoVulnerabilidad, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_VULNERABILIDAD_DISPATCHER, "listar", riesgoVulnerabilidad, callback);
    }

    /**
     * Replaces the risk's links of the Tipo sent with arrJson, the Gson JSON array of the ticked
     * rows.
     */
    public static void registrarVulnerabilidades(Context context, RiesgoVulnerabilidad riesgoVulnerabilidad, String arrJson, VolleyCallback callback) {
        WebService.send(context, Values.RIESGO_VULNERABILIDAD_DISPATCHER, "registrarVulnerabilidades", riesgoVulnerabilidad, arrJson, callback);
    }
}
