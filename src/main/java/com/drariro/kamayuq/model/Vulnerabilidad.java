/*
 * Mutable Serializable record of an int id and three strings, its Vulnerabilidad name, Tipo and
 * Descripcion. It is shaped like Amenaza, and all values pass unchecked through getters and
 * setters.
 */
package com.drariro.kamayuq.model;

import java.io.Serializable;

public class Vulnerabilidad implements Serializable {
    /**
     * Reads 0 until setIdVulnerabilidad is called, since an int field cannot be null.
     */
    private int IdVulnerabilidad;
    private String Vulnerabilidad;
    private String Tipo;
    private String Descripcion;

    public int getIdVulnerabilidad() {
        return IdVulnerabilidad;
    }

    public void setIdVulnerabilidad(int idVulnerabilidad) {
        IdVulnerabilidad = idVulnerabilidad;
    }

    public String getVulnerabilidad() {
        return Vulnerabilidad;
    }

    public void setVulnerabilidad(String vulnerabilidad) {
        Vulnerabilidad = vulnerabilidad;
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
