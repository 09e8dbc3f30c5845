/*
 * Serializable row linking a Riesgo's String IdRiesgo to a visibilidad entry, given by int id and
 * name. It also holds a separate IdVisibilidadNew and a Checked flag, in the same layout as
 * RiesgoTrazado and the other link records.
 */
package com.drariro.kamayuq.model;

import java.io.Serializable;

public class RiesgoVisibilidad implements Serializable {
    private String IdRiesgo;
    private int IdVisibilidad;
    private String Visibilidad;
    /**
     * Stored independently of IdVisibilidad; both start at 0 and no code here copies one to the
     * other.
     */
    private int IdVisibilidadNew;
    /**
     * A new instance is unchecked (false) until setChecked is called.
     */
    private boolean Checked;

    public String getIdRiesgo() {
        return IdRiesgo;
    }

    public void setIdRiesgo(String idRiesgo) {
        IdRiesgo = idRiesgo;
    }

    public int getIdVisibilidad() {
        return IdVisibilidad;
    }

    public void setIdVisibilidad(int idVisibilidad) {
        IdVisibilidad = idVisibilidad;
    }

    public String getVisibilidad() {
        return Visibilidad;
    }

    public void setVisibilidad(String visibilidad) {
        Visibilidad = visibilidad;
    }

    public int getIdVisibilidadNew() {
        return IdVisibilidadNew;
    }

    public void setIdVisibilidadNew(int idVisibilidadNew) {
        IdVisibilidadNew = idVisibilidadNew;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }
}
