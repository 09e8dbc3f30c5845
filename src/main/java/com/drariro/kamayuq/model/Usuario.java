/*
 * Mutable Serializable record of one user. It holds an int id, three name parts, an identity
 * document, address, mobile phone, email, gender, a login name, Contrasenia, a Tipo string, an
 * Activo flag and an int IdPadre. Each field is set and read through its own getter and setter; no
 * value is checked, trimmed or derived from another.
 */
package com.drariro.kamayuq.model;

import java.io.Serializable;

public class Usuario implements Serializable {
    /**
     * Defaults to 0, so a user whose id was never set cannot be told apart from one with id 0.
     */
    private int IdUsuario;
    private String ApPaterno;
    private String ApMaterno;
    private String Nombres;
    private String DocIdentidad;
    private String Direccion;
    private String TelefonoMovil;
    private String Email;
    private String Genero;
    private String Usuario;
    /**
     * Kept exactly as passed to setContrasenia; the getter returns the same string unchanged.
     */
    private String Contrasenia;
    /**
     * A free-form string; no set of allowed values is enforced here.
     */
    private String Tipo;
    /**
     * A new instance starts inactive (false) until setActivo(true) is called.
     */
    private boolean Activo;
    /**
     * An int that reads 0 when never set. Nothing in this class checks it against IdUsuario or any
     * other user.
     */
    private int IdPadre;

    public int getIdUsuario() {
        return IdUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        IdUsuario = idUsuario;
    }

    public String getApPaterno() {
        return ApPaterno;
    }

    public void setApPaterno(String apPaterno) {
        ApPaterno = apPaterno;
    }

    public String getApMaterno() {
        return ApMaterno;
    }

    public void setApMaterno(String apMaterno) {
        ApMaterno = apMaterno;
    }

    public String getNombres() {
        return Nombres;
    }

    public void setNombres(String nombres) {
        Nombres = nombres;
    }

    public String getDocIdentidad() {
        return DocIdentidad;
    }

    public void setDocIdentidad(String docIdentidad) {
        DocIdentidad = docIdentidad;
    }

    public String getDireccion() {
        return Direccion;
    }

    public void setDireccion(String direccion) {
        Direccion = direccion;
    }

    public String getTelefonoMovil() {
        return TelefonoMovil;
    }

    public void setTelefonoMovil(String telefonoMovil) {
        TelefonoMovil = telefonoMovil;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getGenero() {
        return Genero;
    }

    public void setGenero(String genero) {
        Genero = genero;
    }

    public String getUsuario() {
        return Usuario;
    }

    public void setUsuario(String usuario) {
        Usuario = usuario;
    }

    public String getContrasenia() {
        return Contrasenia;
    }

    public void setContrasenia(String contrasenia) {
        Contrasenia = contrasenia;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public boolean isActivo() {
        return Activo;
    }

    public void setActivo(boolean activo) {
        Activo = activo;
    }

    public int getIdPadre() {
        return IdPadre;
    }

    public void setIdPadre(int idPadre) {
        IdPadre = idPadre;
    }





}
