/*
 * Mutable Serializable record of four values, an int id and three strings. They are read and
 * written only through paired getters and setters that never check or change what they are given.
 */
package com.drariro.kamayuq.model;

import java.io.Serializable;

public class Amenaza implements Serializable {
    /**
     * Holds 0 until setIdAmenaza is called, because an int field cannot be null.
     */
    private int IdAmenaza;
    private String Amenaza;
    private String Tipo;
    private String Descripcion;

    public int getIdAmenaza() {
        return IdAmenaza;
    }

    public void setIdAmenaza(int idAmenaza) {
        IdAmenaza = idAmenaza;
    }

    public String getAmenaza() {
        return Amenaza;
    }

    public void setAmenaza(String amenaza) {
        Amenaza = amenaza;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }
}
