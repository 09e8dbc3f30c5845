/*
 * Serializable row that ties a Riesgo, by String IdRiesgo, to an emplazamiento, by int id and
 * name. It also holds a second int id named IdEmplazamientoNew and a Checked flag. Its layout
 * matches RiesgoRecorrido, RiesgoTipoCamino, RiesgoTrazado and RiesgoVisibilidad.
 */
package com.drariro.kamayuq.model;

import java.io.Serializable;

public class RiesgoEmplazamiento implements Serializable {
    private String IdRiesgo;
    private int IdEmplazamiento;
    private String Emplazamiento;
    /**
     * Independent of IdEmplazamiento; both start at 0 and no code here syncs them.
     */
    private int IdEmplazamientoNew;
    /**
     * False until setChecked(true) is called.
     */
    private boolean Checked;

    public String getIdRiesgo() {
        return IdRiesgo;
    }

    public void setIdRiesgo(String idRiesgo) {
        IdRiesgo = idRiesgo;
    }

    public int getIdEmplazamiento() {
        return IdEmplazamiento;
    }

    public void setIdEmplazamiento(int idEmplazamiento) {
        IdEmplazamiento = idEmplazamiento;
    }

    public String getEmplazamiento() {
        return Emplazamiento;
    }

    public void setEmplazamiento(String emplazamiento) {
        Emplazamiento = emplazamiento;
    }

    public int getIdEmplazamientoNew() {
        return IdEmplazamientoNew;
    }

    public void setIdEmplazamientoNew(int idEmplazamientoNew) {
        IdEmplazamientoNew = idEmplazamientoNew;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }
}
