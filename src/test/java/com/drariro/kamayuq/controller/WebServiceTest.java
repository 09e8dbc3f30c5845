/*
 * Checks the path from a controller call to the HTTP service and back through the VolleyCallback.
 * A normal tramo listing comes back with Error 0 and the seeded first row. Once the service has
 * been stopped, the caller still receives an answer, marked Error 1 and carrying a non-empty
 * Mensaje.
 */
package com.drariro.kamayuq.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.drariro.kamayuq.ServidorTest;
import com.drariro.kamayuq.stub.WebServiceStub;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebServiceTest extends ServidorTest {

    /**
     * llamar blocks until the callback has fired, so each test reads a complete JSON answer. If no
     * answer arrives, the test fails after ServidorTest's wait limit.
     */
    private static JSONObject listarTramos() {
        return llamar(cb -> TramoController.listar(RuntimeEnvironment.getApplication(), cb));
    }

    @Test
    public void callReachesTheServiceAndItsAnswerComesBack() throws Exception {
        JSONObject respuesta = listarTramos();
        assertEquals(0, respuesta.getInt("Error"));
        assertEquals("Cusco - Desaguadero", respuesta.getJSONArray("Datos").getJSONObject(0).getString("Tramo"));
    }

    @Test
    public void unreachableServiceReachesTheCallerAsErrorOne() throws Exception {
        // The service was started by the @Before method, so stopping it here leaves no server on
        // the port. Any request the controller sends therefore fails to connect.
        WebServiceStub.stop();
        JSONObject respuesta = listarTramos();
        assertEquals(1, respuesta.getInt("Error"));
        assertFalse(respuesta.getString("Mensaje").isEmpty());
    }
}
