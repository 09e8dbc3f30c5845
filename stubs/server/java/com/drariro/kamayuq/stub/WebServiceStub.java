/*
 * Stand-in for the app's PHP web service (kamayuq/ws/views/*_dispatcher.php), which can't be
 * had here. It keeps its tables in memory (Tablas), loads its starting rows from a data file
 * (stubs/server/datos.json by default) and serves every dispatcher path of
 * com.drariro.kamayuq.global.Values on 127.0.0.1 (port 8088 by default). Only the JDK's
 * com.sun.net.httpserver and Gson are used.
 *
 * WIRE FORMAT (shared with the app's com.drariro.kamayuq.controller.WebService)
 *
 * Request: one POST per controller call, to the module's dispatcher, e.g.
 *   POST /kamayuq/ws/views/usuario_dispatcher.php, body (JSON, UTF-8):
 *   {"Operacion": "<the controller method's name, e.g. listar, registrarTrazados>",
 *    "Datos": <what the caller passed: its model object as new Gson() writes it, or for a
 *              method given a bare id an object with that one key, e.g. {"IdUsuario": 5},
 *              {"IdAmenaza": 3}, {"IdSeccion": "2"}, {"IdRiesgo": "R0001"}; {} for listar
 *              without arguments>,
 *    "Lista": <register methods only: the JSON array the caller built (the ticked rows)>}
 *
 * Reply: HTTP 200 (404 for an unknown path, 405 for a method other than POST), a JSON object:
 *   "Error"    0 = done, 1 = refused (unknown id, empty required value, unknown operation...)
 *   "Mensaje"  text for the user (always present)
 *   "Datos"    listar: array (possibly []); recuperar, recuperarImagen, iniciarSesion: object
 *   "Usuario", "Contrasenia"  usuario insertar: the generated login and password
 *   "Contrasenia"             usuario restablecerContrasenia: the new password
 * Row keys are the model field names (IdUsuario, ApPaterno, Checked...), booleans are JSON
 * booleans, and Riesgo.Fecha is returned as dd/MM/yyyy (accepted as yyyy-MM-dd or dd/MM/yyyy).
 * On the app side a Volley error reaches the caller as {"Error":1,"Mensaje":<the error>}.
 *
 * Operations (module = the dispatcher's name):
 *   usuario: listar {IdUsuario} (users whose IdPadre is it), recuperar, insertar, modificar,
 *            eliminar, activar, restablecerContrasenia, modificarContrasenia, iniciarSesion
 *            {Usuario, Contrasenia}. Contrasenia is never returned in rows.
 *   tramo, amenaza, vulnerabilidad, trazado, visibilidad, tipo_camino, recorrido, emplazamiento:
 *            listar, recuperar {IdX}, insertar, modificar, eliminar
 *   seccion: listar, recuperar {IdSeccion} (with the Tramo and UnidadPA names)
 *   riesgo:  listar {IdUsuario} (no images), recuperar {IdRiesgo} (with Imagen1..3), insertar
 *            (makes IdRiesgo "R0001"..., Estado "Vigente"), modificar (keeps Estado, owner and
 *            images), eliminar (and its links), modificarEstado, recuperarImagen and
 *            modificarImagen {IdRiesgo, NroImagen 1..3[, Imagen base64, "" removes it]}
 *   riesgo_amenaza, riesgo_vulnerabilidad (filtered by the Tipo sent), riesgo_trazado,
 *   riesgo_visibilidad, riesgo_tipo_camino, riesgo_recorrido, riesgo_emplazamiento:
 *            listar {IdRiesgo[, Tipo]}: the catalog with Checked on the linked rows;
 *            registrarAmenazas / registrarVulnerabilidades / registrarTrazados /
 *            registrarVisibilidades / registrarTiposCamino / registrarRecorridos /
 *            registrarEmplazamientos {IdRiesgo[, Tipo]} + Lista: replaces the links.
 */
package com.drariro.kamayuq.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/**
 * Starts and stops the stand-in. Tests call start/stop in-process; main runs it alone.
 */
public final class WebServiceStub {

    /** Port of Values.PUERTO_HOST. */
    public static final int PUERTO = 8088;
    /** Data file of the starting rows, relative to the working directory. */
    public static final String DATOS = "stubs/server/datos.json";

    private static final String RUTA = "/kamayuq/ws/views/";
    private static final String SUFIJO = "_dispatcher.php";

    private static HttpServer server;
    private static boolean registro;

    private WebServiceStub() {
    }

    /** Starts with the rows of DATOS; see start(int, String). */
    public static synchronized int start(int port) throws IOException {
        return start(port, DATOS);
    }

    /**
     * Starts the stand-in on 127.0.0.1:port (0 = any free port) with fresh tables loaded from
     * the data file; a running one is stopped first. Returns the port it listens on.
     */
    public static synchronized int start(int port, String datos) throws IOException {
        stop();
        final Tablas tablas = Tablas.cargar(Paths.get(datos));
        HttpServer nuevo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        nuevo.createContext(RUTA, exchange -> atender(exchange, tablas));
        nuevo.start();
        server = nuevo;
        return nuevo.getAddress().getPort();
    }

    /** Stops the stand-in if it runs; its tables are dropped. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Runs the stand-in alone until killed: arguments [port [data file]], defaults 8088 and
     * stubs/server/datos.json. Each request is logged on standard output.
     */
    public static void main(String[] args) throws IOException {
        registro = true;
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : PUERTO,
                args.length > 1 ? args[1] : DATOS);
        System.out.println("Kamayuq web service stand-in on http://127.0.0.1:" + port + RUTA
                + "<module>" + SUFIJO + " (run the app with -Dkamayuq.ip=http://127.0.0.1:" + port + ")");
    }

    private static void atender(HttpExchange exchange, Tablas tablas) throws IOException {
        int estado = 200;
        JsonObject respuesta;
        String ruta = exchange.getRequestURI().getPath();
        String modulo = ruta.startsWith(RUTA) && ruta.endsWith(SUFIJO)
                ? ruta.substring(RUTA.length(), ruta.length() - SUFIJO.length()) : "";
        String operacion = "";
        try (InputStream entrada = exchange.getRequestBody()) {
            String cuerpo = new String(entrada.readAllBytes(), StandardCharsets.UTF_8);
            if (!tablas.sirve(modulo)) {
                estado = 404;
                respuesta = error("No existe el servicio " + ruta);
            } else if (!exchange.getRequestMethod().equalsIgnoreCase("POST")) {
                estado = 405;
                respuesta = error("Use POST");
            } else {
                JsonObject peticion = JsonParser.parseString(cuerpo).getAsJsonObject();
                operacion = peticion.has("Operacion") && peticion.get("Operacion").isJsonPrimitive()
                        ? peticion.get("Operacion").getAsString() : "";
                JsonElement datos = peticion.get("Datos");
                JsonElement lista = peticion.get("Lista");
                synchronized (tablas) {
                    respuesta = tablas.atender(modulo, operacion,
                            datos != null && datos.isJsonObject() ? datos.getAsJsonObject() : new JsonObject(),
                            lista != null && lista.isJsonArray() ? lista.getAsJsonArray() : null);
                }
            }
        } catch (Tablas.Fallo fallo) {
            respuesta = error(fallo.getMessage());
        } catch (RuntimeException e) {
            // A body that is not a JSON object, or a slip of the stand-in itself.
            respuesta = error("Solicitud no válida: " + e);
        }
        if (registro) {
            System.out.println(exchange.getRequestMethod() + " " + modulo + " " + operacion + " -> "
                    + respuesta.get("Error") + " " + respuesta.get("Mensaje"));
        }
        byte[] bytes = respuesta.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(estado, bytes.length);
        try (OutputStream salida = exchange.getResponseBody()) {
            salida.write(bytes);
        }
    }

    private static JsonObject error(String mensaje) {
        JsonObject respuesta = new JsonObject();
        respuesta.addProperty("Error", 1);
        respuesta.addProperty("Mensaje", mensaje);
        return respuesta;
    }
}
