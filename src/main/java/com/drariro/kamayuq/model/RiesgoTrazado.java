/*
 * Serializable row linking a Riesgo's String IdRiesgo to a trazado's int id and name. It also
 * carries a separate IdTrazadoNew and a Checked flag, matching the other Riesgo link records.
 */
package com.drariro.kamayuq.model;

import java.io.Serializable;

public class RiesgoTrazado implements Serializable {
    private String IdRiesgo;
    private int IdTrazado;
    private String Trazado;
    /**
     * Distinct from IdTrazado; both default to 0 and neither setter affects the other.
     */
    private int IdTrazadoNew;
    /**
     * Starts false and changes only through setChecked.
     */
    private boolean Checked;

    public String getIdRiesgo() {
        return IdRiesgo;
    }

    public void setIdRiesgo(String idRiesgo) {
        IdRiesgo = idRiesgo;
    }

    public int getIdTrazado() {
        return IdTrazado;
    }

    public void setIdTrazado(int idTrazado) {
        IdTrazado = idTrazado;
    }

    public String getTrazado() {
        return Trazado;
    }

    public void setTrazado(String trazado) {
        Trazado = trazado;
    }

    public int getIdTrazadoNew() {
        return IdTrazadoNew;
    }

    public void setIdTrazadoNew(int idTrazadoNew) {
        IdTrazadoNew = idTrazadoNew;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }
}
