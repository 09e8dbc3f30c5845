/*
 * Stand-in for the app's PHP web service, which can't be had here: its tables, kept in memory,
 * and what each dispatcher operation does to them. The wire format is described in
 * WebServiceStub. Row keys are the app's model field names (com.drariro.kamayuq.model), so the
 * app reads the rows with plain new Gson().
 */
package com.drariro.kamayuq.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tables and the operations. Not thread-safe: WebServiceStub calls it under a lock. Rows
 * stay in insertion order, which is id order (new ids are the largest id + 1).
 */
final class Tablas {

    /** Ends an operation with a reply {"Error":1,"Mensaje":<message>}; nothing is changed. */
    static final class Fallo extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fallo(String mensaje) {
            super(mensaje);
        }
    }

    /** A catalog keyed by an int id, with a name, and for amenazas/vulnerabilidades Tipo and Descripcion. */
    private static final class Catalogo {
        final String id;
        final String nombre;
        final List<String> tipos; // allowed Tipo values; null when the catalog has no Tipo
        final List<JsonObject> filas;

        Catalogo(String id, String nombre, List<String> tipos, List<JsonObject> filas) {
            this.id = id;
            this.nombre = nombre;
            this.tipos = tipos;
            this.filas = filas;
        }
    }

    /** The links of riesgos to one catalog (rows {IdRiesgo, Id<catalog>[, DETALLE...]}). */
    private static final class Enlace {
        final Catalogo catalogo;
        final String registrar; // name of the register operation, e.g. registrarAmenazas
        final String nombre;    // plural shown in messages, e.g. "amenazas"
        final List<JsonObject> filas;

        Enlace(Catalogo catalogo, String registrar, String nombre, List<JsonObject> filas) {
            this.catalogo = catalogo;
            this.registrar = registrar;
            this.nombre = nombre;
            this.filas = filas;
        }
    }

    /** The link fields kept for amenazas and vulnerabilidades. */
    private static final String[] DETALLE = {"AbreviaturaNA", "NivelAfectacion", "Observacion"};

    /** The nine fields of the user form, the only ones insertar and modificar take. */
    private static final String[] FORMULARIO = {"ApPaterno", "ApMaterno", "Nombres", "DocIdentidad",
            "Direccion", "TelefonoMovil", "Email", "Genero", "Tipo"};
    private static final List<String> TIPOS_USUARIO = Arrays.asList("Administrador", "Monitor");
    private static final List<String> ESTADOS = Arrays.asList("Vigente", "Completado");
    private static final String[] COORDENADAS = {"CIEste", "CINorte", "CIAltitud", "CFEste", "CFNorte", "CFAltitud"};
    private static final String[] IMAGENES = {"Imagen1", "Imagen2", "Imagen3"};

    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("uuuu-MM-dd").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter DMY =
            DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT);

    private final List<JsonObject> usuarios;
    private final List<JsonObject> unidadesPA;
    private final List<JsonObject> secciones;
    private final List<JsonObject> riesgos; // Fecha stored as yyyy-MM-dd, returned as dd/MM/yyyy
    private final Map<String, Catalogo> catalogos = new LinkedHashMap<>();
    private final Map<String, Enlace> enlaces = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    static Tablas cargar(Path archivo) throws IOException {
        String texto = new String(Files.readAllBytes(archivo), StandardCharsets.UTF_8);
        return new Tablas(JsonParser.parseString(texto).getAsJsonObject());
    }

    private Tablas(JsonObject datos) {
        usuarios = filas(datos, "usuario");
        unidadesPA = filas(datos, "unidad_pa");
        secciones = filas(datos, "seccion");
        riesgos = filas(datos, "riesgo");
        for (JsonObject riesgo : riesgos) {
            riesgo.addProperty("Fecha", fecha(texto(riesgo, "Fecha")).format(ISO));
        }
        List<String> tiposAmenaza = new ArrayList<>();
        for (JsonElement e : arreglo(datos, "tipos_amenaza")) {
            tiposAmenaza.add(e.getAsString());
        }
        List<String> tiposVulnerabilidad = new ArrayList<>();
        for (JsonElement e : arreglo(datos, "tipos_vulnerabilidad")) {
            tiposVulnerabilidad.add(e.getAsString());
        }
        catalogo(datos, "tramo", "Tramo", null);
        catalogo(datos, "amenaza", "Amenaza", tiposAmenaza);
        catalogo(datos, "vulnerabilidad", "Vulnerabilidad", tiposVulnerabilidad);
        catalogo(datos, "trazado", "Trazado", null);
        catalogo(datos, "visibilidad", "Visibilidad", null);
        catalogo(datos, "tipo_camino", "TipoCamino", null);
        catalogo(datos, "recorrido", "Recorrido", null);
        catalogo(datos, "emplazamiento", "Emplazamiento", null);
        enlace(datos, "amenaza", "registrarAmenazas", "amenazas");
        enlace(datos, "vulnerabilidad", "registrarVulnerabilidades", "vulnerabilidades");
        enlace(datos, "trazado", "registrarTrazados", "trazados");
        enlace(datos, "visibilidad", "registrarVisibilidades", "visibilidades");
        enlace(datos, "tipo_camino", "registrarTiposCamino", "tipos de camino");
        enlace(datos, "recorrido", "registrarRecorridos", "recorridos");
        enlace(datos, "emplazamiento", "registrarEmplazamientos", "emplazamientos");
    }

    private void catalogo(JsonObject datos, String modulo, String nombre, List<String> tipos) {
        catalogos.put(modulo, new Catalogo("Id" + nombre, nombre, tipos, filas(datos, modulo)));
    }

    private void enlace(JsonObject datos, String catalogo, String registrar, String nombre) {
        String modulo = "riesgo_" + catalogo;
        enlaces.put(modulo, new Enlace(catalogos.get(catalogo), registrar, nombre, filas(datos, modulo)));
    }

    /** True if the module (a dispatcher's name, e.g. "riesgo_amenaza") is served. */
    boolean sirve(String modulo) {
        return modulo.equals("usuario") || modulo.equals("seccion") || modulo.equals("riesgo")
                || catalogos.containsKey(modulo) || enlaces.containsKey(modulo);
    }

    /** Runs one operation of one module; throws Fallo for what it can't do. */
    JsonObject atender(String modulo, String operacion, JsonObject d, JsonArray lista) {
        switch (modulo) {
            case "usuario":
                return usuario(operacion, d);
            case "seccion":
                return seccion(operacion, d);
            case "riesgo":
                return riesgo(operacion, d);
            default:
                if (catalogos.containsKey(modulo)) {
                    return catalogo(catalogos.get(modulo), operacion, d);
                }
                if (enlaces.containsKey(modulo)) {
                    return enlace(enlaces.get(modulo), operacion, d, lista);
                }
                throw new Fallo("Servicio desconocido: " + modulo);
        }
    }

    // ---------------------------------------------------------------- usuario

    private JsonObject usuario(String operacion, JsonObject d) {
        switch (operacion) {
            case "listar": {
                int idPadre = entero(d, "IdUsuario");
                JsonArray lista = new JsonArray();
                for (JsonObject u : usuarios) {
                    if (entero(u, "IdPadre") == idPadre) {
                        lista.add(sinContrasenia(u));
                    }
                }
                return datos(lista);
            }
            case "recuperar":
                return datos(sinContrasenia(buscar(usuarios, "IdUsuario", entero(d, "IdUsuario"), "el usuario")));
            case "insertar": {
                JsonObject u = new JsonObject();
                u.addProperty("IdUsuario", siguienteId(usuarios, "IdUsuario"));
                formulario(u, d);
                String login = nuevoLogin(u);
                String contrasenia = nuevaContrasenia();
                u.addProperty("Usuario", login);
                u.addProperty("Contrasenia", contrasenia);
                u.addProperty("Activo", true);
                u.addProperty("IdPadre", entero(d, "IdPadre"));
                usuarios.add(u);
                JsonObject respuesta = ok("Usuario registrado correctamente");
                respuesta.addProperty("Usuario", login);
                respuesta.addProperty("Contrasenia", contrasenia);
                return respuesta;
            }
            case "modificar":
                formulario(buscar(usuarios, "IdUsuario", entero(d, "IdUsuario"), "el usuario"), d);
                return ok("Usuario modificado correctamente");
            case "eliminar": {
                JsonObject u = buscar(usuarios, "IdUsuario", entero(d, "IdUsuario"), "el usuario");
                if (contiene(riesgos, "IdUsuario", entero(u, "IdUsuario"))) {
                    throw new Fallo("No se puede eliminar: el usuario tiene riesgos registrados");
                }
                usuarios.remove(u);
                return ok("Usuario eliminado correctamente");
            }
            case "activar": {
                JsonObject u = buscar(usuarios, "IdUsuario", entero(d, "IdUsuario"), "el usuario");
                boolean activo = logico(d, "Activo");
                u.addProperty("Activo", activo);
                return ok(activo ? "Usuario " + texto(u, "Usuario") + " activado"
                        : "Usuario " + texto(u, "Usuario") + " desactivado");
            }
            case "restablecerContrasenia": {
                JsonObject u = buscar(usuarios, "IdUsuario", entero(d, "IdUsuario"), "el usuario");
                String contrasenia = nuevaContrasenia();
                u.addProperty("Contrasenia", contrasenia);
                JsonObject respuesta = ok("Contraseña restablecida");
                respuesta.addProperty("Contrasenia", contrasenia);
                return respuesta;
            }
            case "modificarContrasenia": {
                JsonObject u = buscar(usuarios, "IdUsuario", entero(d, "IdUsuario"), "el usuario");
                u.addProperty("Contrasenia", requerido(d, "Contrasenia", "Ingrese la nueva contraseña"));
                return ok("Contraseña modificada correctamente");
            }
            case "iniciarSesion": {
                String login = requerido(d, "Usuario", "Ingrese el usuario").trim();
                String contrasenia = requerido(d, "Contrasenia", "Ingrese la contraseña");
                for (JsonObject u : usuarios) {
                    if (texto(u, "Usuario").equalsIgnoreCase(login)) {
                        if (!texto(u, "Contrasenia").equals(contrasenia)) {
                            throw new Fallo("La contraseña es incorrecta");
                        }
                        if (!logico(u, "Activo")) {
                            throw new Fallo("El usuario " + login + " está desactivado");
                        }
                        JsonObject respuesta = datos(sinContrasenia(u));
                        respuesta.addProperty("Mensaje", "Bienvenido(a), " + texto(u, "Nombres"));
                        return respuesta;
                    }
                }
                throw new Fallo("El usuario " + login + " no existe");
            }
            default:
                throw operacionDesconocida(operacion);
        }
    }

    /** Checks the form, then copies its nine fields (Activo, IdPadre, Usuario, Contrasenia are not touched). */
    private static void formulario(JsonObject u, JsonObject d) {
        requerido(d, "ApPaterno", "Ingrese el apellido paterno");
        requerido(d, "Nombres", "Ingrese los nombres");
        requerido(d, "DocIdentidad", "Ingrese un documento de identidad");
        if (!TIPOS_USUARIO.contains(texto(d, "Tipo"))) {
            throw new Fallo("Tipo de usuario no válido: " + texto(d, "Tipo"));
        }
        for (String campo : FORMULARIO) {
            u.addProperty(campo, texto(d, campo));
        }
    }

    /** First letter of the names and the first surname, without accents, made unique with a number. */
    private String nuevoLogin(JsonObject u) {
        String base = Normalizer.normalize(texto(u, "Nombres").trim().substring(0, 1)
                        + texto(u, "ApPaterno").trim().split("\\s+")[0], Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase().replaceAll("[^a-z0-9]", "");
        if (base.isEmpty()) {
            base = "usuario";
        }
        String login = base;
        for (int n = 2; existeLogin(login); n++) {
            login = base + n;
        }
        return login;
    }

    private boolean existeLogin(String login) {
        for (JsonObject u : usuarios) {
            if (texto(u, "Usuario").equalsIgnoreCase(login)) {
                return true;
            }
        }
        return false;
    }

    private String nuevaContrasenia() {
        String simbolos = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ23456789";
        StringBuilder contrasenia = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            contrasenia.append(simbolos.charAt(random.nextInt(simbolos.length())));
        }
        return contrasenia.toString();
    }

    private static JsonObject sinContrasenia(JsonObject u) {
        JsonObject copia = u.deepCopy();
        copia.remove("Contrasenia");
        return copia;
    }

    // ---------------------------------------------------------------- catalogs

    /** tramo, amenaza, vulnerabilidad and the five catalogs of the riesgo pickers. */
    private JsonObject catalogo(Catalogo c, String operacion, JsonObject d) {
        switch (operacion) {
            case "listar": {
                JsonArray lista = new JsonArray();
                for (JsonObject fila : c.filas) {
                    lista.add(fila.deepCopy());
                }
                return datos(lista);
            }
            case "recuperar":
                return datos(buscar(c.filas, c.id, entero(d, c.id), "el registro").deepCopy());
            case "insertar": {
                JsonObject fila = new JsonObject();
                fila.addProperty(c.id, siguienteId(c.filas, c.id));
                escribir(c, fila, d);
                c.filas.add(fila);
                return ok("Registro guardado correctamente");
            }
            case "modificar":
                escribir(c, buscar(c.filas, c.id, entero(d, c.id), "el registro"), d);
                return ok("Registro modificado correctamente");
            case "eliminar": {
                JsonObject fila = buscar(c.filas, c.id, entero(d, c.id), "el registro");
                int id = entero(fila, c.id);
                if (c == catalogos.get("tramo") && contiene(secciones, "IdTramo", id)) {
                    throw new Fallo("No se puede eliminar: el tramo tiene secciones");
                }
                for (Enlace e : enlaces.values()) {
                    if (e.catalogo == c && contiene(e.filas, c.id, id)) {
                        throw new Fallo("No se puede eliminar: está registrado en un riesgo");
                    }
                }
                c.filas.remove(fila);
                return ok("Registro eliminado correctamente");
            }
            default:
                throw operacionDesconocida(operacion);
        }
    }

    private static void escribir(Catalogo c, JsonObject fila, JsonObject d) {
        String nombre = requerido(d, c.nombre, "Ingrese el nombre (" + c.nombre + ")");
        if (c.tipos != null && !c.tipos.contains(texto(d, "Tipo"))) {
            throw new Fallo("Tipo no válido: " + texto(d, "Tipo"));
        }
        fila.addProperty(c.nombre, nombre);
        if (c.tipos != null) {
            fila.addProperty("Tipo", texto(d, "Tipo"));
            fila.addProperty("Descripcion", texto(d, "Descripcion"));
        }
    }

    // ---------------------------------------------------------------- seccion

    private JsonObject seccion(String operacion, JsonObject d) {
        switch (operacion) {
            case "listar": {
                JsonArray lista = new JsonArray();
                for (JsonObject s : secciones) {
                    lista.add(conNombres(s));
                }
                return datos(lista);
            }
            case "recuperar":
                return datos(conNombres(buscar(secciones, "IdSeccion", entero(d, "IdSeccion"), "la sección")));
            default:
                throw operacionDesconocida(operacion);
        }
    }

    /** A copy of the sección with the Tramo and UnidadPA names. */
    private JsonObject conNombres(JsonObject s) {
        JsonObject copia = s.deepCopy();
        copia.addProperty("Tramo", nombre(catalogos.get("tramo").filas, "IdTramo", entero(s, "IdTramo"), "Tramo"));
        copia.addProperty("UnidadPA", nombre(unidadesPA, "IdUnidadPA", entero(s, "IdUnidadPA"), "UnidadPA"));
        return copia;
    }

    // ---------------------------------------------------------------- riesgo

    private JsonObject riesgo(String operacion, JsonObject d) {
        switch (operacion) {
            case "listar": {
                int idUsuario = entero(d, "IdUsuario");
                JsonArray lista = new JsonArray();
                for (JsonObject r : riesgos) {
                    if (entero(r, "IdUsuario") == idUsuario) {
                        lista.add(salida(r, false));
                    }
                }
                return datos(lista);
            }
            case "recuperar":
                return datos(salida(buscarRiesgo(d), true));
            case "insertar": {
                JsonObject r = new JsonObject();
                int numero = 0;
                for (JsonObject otro : riesgos) {
                    String digitos = texto(otro, "IdRiesgo").replaceAll("\\D", "");
                    numero = Math.max(numero, digitos.isEmpty() ? 0 : Integer.parseInt(digitos));
                }
                String idRiesgo = String.format("R%04d", numero + 1);
                r.addProperty("IdRiesgo", idRiesgo);
                buscar(usuarios, "IdUsuario", entero(d, "IdUsuario"), "el usuario");
                escribir(r, d);
                r.addProperty("IdUsuario", entero(d, "IdUsuario"));
                r.addProperty("Estado", "Vigente");
                for (String imagen : IMAGENES) {
                    r.addProperty(imagen, "");
                }
                riesgos.add(r);
                return ok("Riesgo " + idRiesgo + " registrado correctamente");
            }
            case "modificar":
                escribir(buscarRiesgo(d), d);
                return ok("Riesgo modificado correctamente");
            case "eliminar": {
                JsonObject r = buscarRiesgo(d);
                riesgos.remove(r);
                for (Enlace e : enlaces.values()) {
                    e.filas.removeIf(v -> texto(v, "IdRiesgo").equals(texto(r, "IdRiesgo")));
                }
                return ok("Riesgo eliminado correctamente");
            }
            case "modificarEstado": {
                JsonObject r = buscarRiesgo(d);
                if (!ESTADOS.contains(texto(d, "Estado"))) {
                    throw new Fallo("Estado no válido: " + texto(d, "Estado"));
                }
                r.addProperty("Estado", texto(d, "Estado"));
                return ok("Estado del riesgo cambiado a " + texto(d, "Estado"));
            }
            case "recuperarImagen": {
                JsonObject r = buscarRiesgo(d);
                JsonObject imagen = new JsonObject();
                imagen.addProperty("IdRiesgo", texto(r, "IdRiesgo"));
                imagen.addProperty("NroImagen", nroImagen(d));
                imagen.addProperty("Estado", texto(r, "Estado"));
                imagen.addProperty("Imagen", texto(r, "Imagen" + nroImagen(d)));
                return datos(imagen);
            }
            case "modificarImagen": {
                JsonObject r = buscarRiesgo(d);
                int nro = nroImagen(d);
                if (!d.has("Imagen")) {
                    throw new Fallo("Falta la imagen");
                }
                String imagen = texto(d, "Imagen");
                r.addProperty("Imagen" + nro, imagen);
                return ok(imagen.isEmpty() ? "Imagen eliminada" : "Imagen guardada correctamente");
            }
            default:
                throw operacionDesconocida(operacion);
        }
    }

    /** Checks the form fields of insertar/modificar, then copies them; Estado, IdUsuario and the images stay. */
    private void escribir(JsonObject r, JsonObject d) {
        JsonObject nuevo = new JsonObject();
        String fecha = texto(d, "Fecha").trim();
        if (!fecha.isEmpty()) {
            nuevo.addProperty("Fecha", fecha(fecha).format(ISO));
        } else if (!r.has("Fecha")) {
            throw new Fallo("Ingrese la fecha del riesgo");
        } // else: an update that sends no date keeps the stored one
        nuevo.addProperty("ZonaUTM", requerido(d, "ZonaUTM", "Ingrese la Zona UTM"));
        nuevo.addProperty("Datum", requerido(d, "Datum", "Ingrese el Datum"));
        for (String campo : COORDENADAS) {
            String valor = texto(d, campo).trim().replace(',', '.');
            if (!valor.isEmpty()) {
                try {
                    Double.parseDouble(valor);
                } catch (NumberFormatException e) {
                    throw new Fallo("Valor no válido en " + campo + ": " + valor);
                }
            }
            nuevo.addProperty(campo, valor);
        }
        nuevo.addProperty("CIHuso", entero(d, "CIHuso"));
        nuevo.addProperty("CFHuso", entero(d, "CFHuso"));
        nuevo.addProperty("Recomendaciones", texto(d, "Recomendaciones"));
        nuevo.addProperty("IdSeccion", entero(buscar(secciones, "IdSeccion", entero(d, "IdSeccion"),
                "la sección"), "IdSeccion"));
        for (Map.Entry<String, JsonElement> campo : nuevo.entrySet()) {
            r.add(campo.getKey(), campo.getValue());
        }
    }

    /** A copy with Fecha as dd/MM/yyyy and the Tramo, Seccion and UnidadPA names; images only if asked. */
    private JsonObject salida(JsonObject r, boolean conImagenes) {
        JsonObject copia = r.deepCopy();
        copia.addProperty("Fecha", LocalDate.parse(texto(r, "Fecha"), ISO).format(DMY));
        JsonObject s = conNombres(buscar(secciones, "IdSeccion", entero(r, "IdSeccion"), "la sección"));
        copia.addProperty("Tramo", texto(s, "Tramo"));
        copia.addProperty("Seccion", texto(s, "Seccion"));
        copia.addProperty("UnidadPA", texto(s, "UnidadPA"));
        for (String imagen : IMAGENES) {
            if (conImagenes) {
                copia.addProperty(imagen, texto(r, imagen));
            } else {
                copia.remove(imagen);
            }
        }
        return copia;
    }

    private JsonObject buscarRiesgo(JsonObject d) {
        String idRiesgo = texto(d, "IdRiesgo");
        for (JsonObject r : riesgos) {
            if (texto(r, "IdRiesgo").equals(idRiesgo)) {
                return r;
            }
        }
        throw new Fallo("No existe el riesgo " + idRiesgo);
    }

    private static int nroImagen(JsonObject d) {
        int nro = entero(d, "NroImagen");
        if (nro < 1 || nro > 3) {
            throw new Fallo("Número de imagen no válido: " + nro);
        }
        return nro;
    }

    private static LocalDate fecha(String texto) {
        for (DateTimeFormatter formato : new DateTimeFormatter[]{ISO, DMY}) {
            try {
                return LocalDate.parse(texto, formato);
            } catch (DateTimeParseException e) {
                // try the next format
            }
        }
        throw new Fallo("Fecha no válida: " + texto);
    }

    // ---------------------------------------------------------------- links of a riesgo

    /** listar: the catalog (of the Tipo sent) left-joined with the riesgo's links; registrarX: replaces them. */
    private JsonObject enlace(Enlace e, String operacion, JsonObject d, JsonArray lista) {
        Catalogo c = e.catalogo;
        String idRiesgo = texto(buscarRiesgo(d), "IdRiesgo");
        String tipo = c.tipos == null ? "" : texto(d, "Tipo");
        if (!tipo.isEmpty() && !c.tipos.contains(tipo)) {
            throw new Fallo("Tipo no válido: " + tipo);
        }
        if (operacion.equals("listar")) {
            JsonArray filas = new JsonArray();
            for (JsonObject fila : c.filas) {
                if (!tipo.isEmpty() && !tipo.equals(texto(fila, "Tipo"))) {
                    continue;
                }
                JsonObject vinculo = null;
                for (JsonObject v : e.filas) {
                    if (texto(v, "IdRiesgo").equals(idRiesgo) && entero(v, c.id) == entero(fila, c.id)) {
                        vinculo = v;
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("IdRiesgo", idRiesgo);
                item.addProperty(c.id, entero(fila, c.id));
                item.addProperty(c.nombre, texto(fila, c.nombre));
                if (c.tipos != null) {
                    item.addProperty("Tipo", texto(fila, "Tipo"));
                    for (String campo : DETALLE) {
                        item.addProperty(campo, vinculo == null ? "" : texto(vinculo, campo));
                    }
                }
                item.addProperty("Checked", vinculo != null);
                filas.add(item);
            }
            return datos(filas);
        }
        if (!operacion.equals(e.registrar)) {
            throw operacionDesconocida(operacion);
        }
        if (lista == null) {
            throw new Fallo("Falta la lista de " + e.nombre);
        }
        Map<Integer, JsonObject> nuevos = new LinkedHashMap<>();
        for (JsonElement elemento : lista) {
            if (!elemento.isJsonObject()) {
                throw new Fallo("Lista no válida");
            }
            JsonObject item = elemento.getAsJsonObject();
            JsonObject fila = buscar(c.filas, c.id, entero(item, c.id), "el registro");
            if (!tipo.isEmpty() && !tipo.equals(texto(fila, "Tipo"))) {
                throw new Fallo(texto(fila, c.nombre) + " no es del tipo " + tipo);
            }
            JsonObject vinculo = new JsonObject();
            vinculo.addProperty("IdRiesgo", idRiesgo);
            vinculo.addProperty(c.id, entero(fila, c.id));
            if (c.tipos != null) {
                for (String campo : DETALLE) {
                    vinculo.addProperty(campo, texto(item, campo));
                }
            }
            nuevos.put(entero(fila, c.id), vinculo);
        }
        e.filas.removeIf(v -> texto(v, "IdRiesgo").equals(idRiesgo) && (tipo.isEmpty()
                || tipo.equals(texto(buscar(c.filas, c.id, entero(v, c.id), "el registro"), "Tipo"))));
        e.filas.addAll(nuevos.values());
        return ok("Se guardó la selección de " + e.nombre + " del riesgo " + idRiesgo);
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject ok(String mensaje) {
        JsonObject respuesta = new JsonObject();
        respuesta.addProperty("Error", 0);
        respuesta.addProperty("Mensaje", mensaje);
        return respuesta;
    }

    private static JsonObject datos(JsonElement datos) {
        JsonObject respuesta = ok(datos.isJsonArray()
                ? datos.getAsJsonArray().size() + " registro(s) encontrado(s)" : "Registro encontrado");
        respuesta.add("Datos", datos);
        return respuesta;
    }

    private static Fallo operacionDesconocida(String operacion) {
        return new Fallo("Operación no válida: " + operacion);
    }

    /** A JSON value as text: "" when missing or null. */
    private static String texto(JsonObject o, String campo) {
        JsonElement e = o.get(campo);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A JSON number or numeric string as int: 0 when missing or null. */
    private static int entero(JsonObject o, String campo) {
        JsonElement e = o.get(campo);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            throw new Fallo("Valor no válido en " + campo + ": " + e);
        }
    }

    private static boolean logico(JsonObject o, String campo) {
        JsonElement e = o.get(campo);
        if (e == null || !e.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        return p.isNumber() ? p.getAsInt() != 0 : p.getAsString().equalsIgnoreCase("true") || p.getAsString().equals("1");
    }

    private static String requerido(JsonObject d, String campo, String mensaje) {
        String valor = texto(d, campo);
        if (valor.trim().isEmpty()) {
            throw new Fallo(mensaje);
        }
        return valor;
    }

    private static JsonObject buscar(List<JsonObject> filas, String campoId, int id, String nombre) {
        for (JsonObject fila : filas) {
            if (entero(fila, campoId) == id) {
                return fila;
            }
        }
        throw new Fallo("No existe " + nombre + " con " + campoId + " " + id);
    }

    private static String nombre(List<JsonObject> filas, String campoId, int id, String campoNombre) {
        for (JsonObject fila : filas) {
            if (entero(fila, campoId) == id) {
                return texto(fila, campoNombre);
            }
        }
        return "";
    }

    private static boolean contiene(List<JsonObject> filas, String campo, int valor) {
        for (JsonObject fila : filas) {
            if (entero(fila, campo) == valor) {
                return true;
            }
        }
        return false;
    }

    private static int siguienteId(List<JsonObject> filas, String campoId) {
        int maximo = 0;
        for (JsonObject fila : filas) {
            maximo = Math.max(maximo, entero(fila, campoId));
        }
        return maximo + 1;
    }

    private static JsonArray arreglo(JsonObject datos, String clave) {
        return datos.has(clave) ? datos.getAsJsonArray(clave) : new JsonArray();
    }

    /** The rows under a key of the data file, as a mutable list. */
    private static List<JsonObject> filas(JsonObject datos, String clave) {
        List<JsonObject> filas = new ArrayList<>();
        for (JsonElement e : arreglo(datos, clave)) {
            filas.add(e.getAsJsonObject());
        }
        return filas;
    }
}
