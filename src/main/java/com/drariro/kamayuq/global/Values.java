/*
 * Holds the app-wide constants as static finals: web service endpoint URLs built from one base
 * address, string keys for passing whole objects and identifiers between screens, integer request
 * codes and a session file key. Nothing here is computed after class loading, so every value is
 * fixed for the life of the process. Endpoints all share the same base, so changing that base
 * moves every service call together.
 */
package com.drariro.kamayuq.global;

public class Values {

    // SI LA IP CAMBIA EN EL SERVIDOR MODIFICAR EN ESTA LINEA SOLO LA IP
    public static final String IP = System.getProperty("kamayuq.ip", "http://webservice.example");
    private static final String PUERTO_HOST = ":8088";
    /**
     * Each endpoint is IP followed by a fixed path. IP comes from the system property kamayuq.ip
     * with a fallback, read once when the class loads, so setting the property later does not
     * change these already-built strings.
     */
    public static final String USUARIO_DISPATCHER = IP + "/kamayuq/ws/views/usuario_dispatcher.php";
    public static final String RECORRIDO_DISPATCHER = IP + "/kamayuq/ws/views/recorrido_dispatcher.php";
    public static final String TRAMO_DISPATCHER = IP + "/kamayuq/ws/views/tramo_dispatcher.php";
    public static final String VISIBILIDAD_DISPATCHER = IP + "/kamayuq/ws/views/visibilidad_dispatcher.php";
    public static final String TIPO_CAMINO_DISPATCHER = IP + "/kamayuq/ws/views/tipo_camino_dispatcher.php";
    public static final String VULNERABILIDAD_DISPATCHER = IP + "/kamayuq/ws/views/vulnerabilidad_dispatcher.php";
    public static final String TRAZADO_DISPATCHER = IP + "/kamayuq/ws/views/trazado_dispatcher.php";
    public static final String RIESGO_DISPATCHER = IP + "/kamayuq/ws/views/riesgo_dispatcher.php";
    public static final String RIESGO_VISIBILIDAD_DISPATCHER = IP + "/kamayuq/ws/views/riesgo_visibilidad_dispatcher.php";
    public static final String RIESGO_TIPO_CAMINO_DISPATCHER = IP + "/kamayuq/ws/views/riesgo_tipo_camino_dispatcher.php";
    public static final String RIESGO_VULNERABILIDAD_DISPATCHER = IP + "/kamayuq/ws/views/riesgo_vulnerabilidad_dispatcher.php";
    public static final String RIESGO_RECORRIDO_DISPATCHER = IP + "/kamayuq/ws/views/riesgo_recorrido_dispatcher.php";
    public static final String RIESGO_TRAZADO_DISPATCHER = IP + "/kamayuq/ws/views/riesgo_trazado_dispatcher.php";
    public static final String SECCION_DISPATCHER = IP + "/kamayuq/ws/views/seccion_dispatcher.php";
    public static final String EMPLAZAMIENTO_DISPATCHER = IP + "/kamayuq/ws/views/emplazamiento_dispatcher.php";
    public static final String AMENAZA_DISPATCHER = IP + "/kamayuq/ws/views/amenaza_dispatcher.php";
    public static final String RIESGO_AMENAZA_DISPATCHER = IP + "/kamayuq/ws/views/riesgo_amenaza_dispatcher.php";
    public static final String RIESGO_EMPLAZAMIENTO_DISPATCHER = IP + "/kamayuq/ws/views/riesgo_emplazamiento_dispatcher.php";


    /**
     * Keys for whole objects; all their values are distinct, so an object stored under one key
     * cannot be read back under another.
     */
    public static final String EXTRA_OBJ_USUARIO = "Usuario";
    public static final String EXTRA_OBJ_RECORRIDO = "Recorrido";
    public static final String EXTRA_OBJ_VULNERABILIDAD = "Vulnerabilidad";
    public static final String EXTRA_OBJ_TIPO_CAMINO = "TipoCamino";
    public static final String EXTRA_OBJ_VISIBILIDAD = "Visibilidad";
    public static final String EXTRA_OBJ_RIESGO = "Riesgo";
    public static final String EXTRA_OBJ_RIESGO_VULNERABILIDAD = "RiesgoVulnerabilidad";
    public static final String EXTRA_OBJ_RIESGO_TIPO_CAMINO = "RiesgoTipoCamino";
    public static final String EXTRA_OBJ_RIESGO_VISIBILIDAD = "RiesgoVisibilidad";
    public static final String EXTRA_OBJ_RIESGO_RECORRIDO = "RiesgoRecorrido";
    public static final String EXTRA_OBJ_RIESGO_TRAZADO = "RiesgoTrazado";
    public static final String EXTRA_OBJ_TRAZADO = "Trazado";
    public static final String EXTRA_OBJ_IMAGEN = "RiesgoImagen";
    public static final String EXTRA_OBJ_TRAMO = "Tramo";
    public static final String EXTRA_OBJ_EMPLAZAMIENTO = "Emplazamiento";
    public static final String EXTRA_OBJ_AMENAZA = "Amenaza";
    public static final String EXTRA_OBJ_RIESGO_EMPLAZAMIENTO = "RiesgoEmplazamiento";
    public static final String EXTRA_OBJ_RIESGO_AMENAZA = "RiesgoAmenaza";
    public static final String EXTRA_OBJ_SECCION = "Seccion";

    /**
     * Keys for single values such as coordinates, state and image number; none repeats a key from
     * the other groups.
     */
    public static final String EXTRA_ALTITUD = "Altitud";
    public static final String EXTRA_TIPO_USUARIO = "TipoUsuario";
    public static final String EXTRA_LATITUD = "Latitud";
    public static final String EXTRA_LONGITUD = "Longitud";
    public static final String EXTRA_RIESGO_ESTADO = "Estado";
    public static final String EXTRA_NRO_IMAGEN = "NumeroImagen";

    /**
     * Keys for identifiers of each entity; each differs from the object key for the same entity by
     * the Id prefix.
     */
    public static final String EXTRA_ID_USUARIO = "IdUsuario";
    public static final String EXTRA_ID_IMAGEN = "IdImagen";
    public static final String EXTRA_ID_RECORRIDO = "IdRecorrido";
    public static final String EXTRA_ID_TRAMO = "IdTramo";
    public static final String EXTRA_ID_TIPO_CAMINO = "IdTipoCamino";
    public static final String EXTRA_ID_VISIBILIDAD = "IdVisibilidad";
    public static final String EXTRA_ID_VULNERABILIDAD = "IdVulnerabilidad";
    public static final String EXTRA_ID_TRAZADO = "IdTrazado";
    public static final String EXTRA_ID_RIESGO = "IdRiesgo";
    public static final String EXTRA_ID_SECCION = "IdSeccion";
    public static final String EXTRA_ID_EMPLAZAMIENTO = "IdEmplazamiento";
    public static final String EXTRA_ID_AMENAZA = "IdAmenaza";

    /**
     * Request codes are compared only by their numeric value, so a new code needs a number that
     * does not collide with one already in use.
     */
    public static final int REQUEST_CODE_LOGIN = 0;
    public static final int REQUEST_CODE_INSERT = 1;
    public static final int REQUEST_CODE_DETAIL = 2;
    public static final int REQUEST_CODE_UPDATE = 3;
    public static final int REQUEST_CODE_SEARCH = 4;
    public static final int REQUEST_CODE_START_LOCATION = 5;
    public static final int REQUEST_CODE_END_LOCATION = 6;
    public static final int REQUEST_CODE_CHANGE_STATE = 6;

    /**
     * Key naming the file where the session is stored; readers and writers must use this same
     * constant to find it.
     */
    public static final String EXTRA_SESSION_FILE = "session_file";
}
