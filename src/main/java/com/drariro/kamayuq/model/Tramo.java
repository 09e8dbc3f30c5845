/*
 * Serializable pair of an int id and a String name, exposed only through getters and setters.
 */
package com.drariro.kamayuq.model;

import java.io.Serializable;

public class Tramo implements Serializable {
    /**
     * Reads 0 until setIdTramo is called.
     */
    private  int IdTramo;
    private String Tramo;

    public int getIdTramo() {
        return IdTramo;
    }

    public void setIdTramo(int idTramo) {
        IdTramo = idTramo;
    }

    public String getTramo() {
        return Tramo;
    }

    public void setTramo(String tramo) {
        Tramo = tramo;
    }
}
