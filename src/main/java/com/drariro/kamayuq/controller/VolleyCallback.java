package com.drariro.kamayuq.controller;

import org.json.JSONObject;

/**
 * Receives the web service reply of a controller call, on the main thread. The reply always
 * holds "Error" (0 or 1) and "Mensaje" or "Datos". A network or Volley failure also arrives
 * here, as {"Error":1,"Mensaje":<the failure's text>}, so each screen shows it its own way.
 */
public interface VolleyCallback {
    void onSuccess(JSONObject result);
}
