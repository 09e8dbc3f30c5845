package com.drariro.kamayuq.controller;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Sends the controllers' requests to the web service. Each call is one POST of a JSON body
 * {"Operacion": <controller method name>, "Datos": <the caller's object as Gson writes it>}
 * and, for the register calls, "Lista": <the JSON array the caller built>. The reply is a JSON
 * object with "Error" (0 or 1), "Mensaje" and "Datos" (see stubs/server for the stand-in).
 */
final class WebService {

    private static final String TAG = "WebService";

    // Writes are not idempotent (insertar would insert twice), so a request is never retried.
    private static final int TIMEOUT_MS = 15000;

    private static RequestQueue requestQueue;
    private static Context queueContext;

    private WebService() {
    }

    /**
     * Returns the queue bound to the application context, and makes a new one when the
     * application changes (each Robolectric test starts a new Application).
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        Context appContext = context.getApplicationContext();
        if (requestQueue == null || queueContext != appContext) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            requestQueue = Volley.newRequestQueue(appContext);
            queueContext = appContext;
        }
        return requestQueue;
    }

    /**
     * Datos for a call that only names one id, e.g. id("IdUsuario", 5) gives {"IdUsuario":5}.
     */
    static Object id(String key, Object value) {
        return Collections.singletonMap(key, value);
    }

    static void send(Context context, String url, String operacion, Object datos,
                     VolleyCallback callback) {
        send(context, url, operacion, datos, null, callback);
    }

    /**
     * Sends one operation. datos may be null (an empty object is sent); lista, when not null,
     * is the JSON array text sent as "Lista".
     */
    static void send(Context context, String url, String operacion, Object datos, String lista,
                     final VolleyCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("Operacion", operacion);
            body.put("Datos", datos == null ? new JSONObject() : new JSONObject(new Gson().toJson(datos)));
            if (lista != null) {
                body.put("Lista", new JSONArray(lista));
            }
        } catch (JSONException e) {
            // Reported like a network error.
            callback.onSuccess(error(e.getMessage()));
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callback.onSuccess(error(message(volleyError)));
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        getRequestQueue(context).add(request);
    }

    /**
     * The failure's text, never null: Volley leaves the message null for timeouts and for HTTP
     * errors.
     */
    private static String message(VolleyError volleyError) {
        String message = volleyError.getMessage();
        if (message == null || message.isEmpty()) {
            if (volleyError.networkResponse != null) {
                message = "Error del servidor (HTTP " + volleyError.networkResponse.statusCode + ")";
            } else {
                message = "No se pudo conectar con el servidor (" + volleyError.getClass().getSimpleName() + ")";
            }
        }
        Log.d(TAG, message);
        return message;
    }

    private static JSONObject error(String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("Error", 1);
            result.put("Mensaje", message == null ? "Error" : message);
        } catch (JSONException e) {
            Log.d(TAG, e.getMessage());
        }
        return result;
    }
}
