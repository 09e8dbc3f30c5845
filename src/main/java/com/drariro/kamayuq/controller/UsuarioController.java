package com.drariro.kamayuq.controller;

import android.content.Context;

import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Usuario;

/**
 * Users: list of the users a user created, detail, insert (the server makes the login and
 * password), update, delete, activation, password reset and change, and login.
 * Each method sends one operation, named after the method, to Values.USUARIO_DISPATCHER.
 */
public class UsuarioController {

    public static void listar(Context context, int idUsuario, VolleyCallback callback) {
        WebService.send(context, Values.USUARIO_DISPATCHER, "listar", WebService.id("IdUsuario", idUsuario), callback);
    }

    public static void recuperar(Context context, int idUsuario, VolleyCallback callback) {
        WebService.send(context, Values.USUARIO_DISPATCHER, "recuperar", WebService.id("IdUsuario", idUsuario), callback);
    }

    public static void insertar(Context context, Usuario usuario, VolleyCallback callback) {
        WebService.send(context, Values.USUARIO_DISPATCHER, "insertar", usuario, callback);
    }

    public static void modificar(Context context, Usuario usuario, VolleyCallback callback) {
        WebService.send(context, Values.USUARIO_DISPATCHER, "modificar", usuario, callback);
    }

    public static void eliminar(Context context, Usuario usuario, VolleyCallback callback) {
        WebService.send(context, Values.USUARIO_DISPATCHER, "eliminar", usuario, callback);
    }

    public static void activar(Context context, Usuario usuario, VolleyCallback callback) {
        WebService.send(context, Values.USUARIO_DISPATCHER, "activar", usuario, callback);
    }

    public static void restablecerContrasenia(Context context, Usuario usuario, VolleyCallback callback) {
        WebService.send(context, Values.USUARIO_DISPATCHER, "restablecerContrasenia", usuario, callback);
    }

    public static void modificarContrasenia(Context context, Usuario usuario, VolleyCallback callback) {
        WebService.send(context, Values.USUARIO_DISPATCHER, "modificarContrasenia", usuario, callback);
    }

    public static void iniciarSesion(Context context, Usuario usuario, VolleyCallback callback) {
        WebService.send(context, Values.USUARIO_DISPATCHER, "iniciarSesion", usuario, callback);
    }
}
