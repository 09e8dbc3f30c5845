/*
 * Serializable row linking a Riesgo's String IdRiesgo to a recorrido's int id and name. It also
 * holds a separate IdRecorridoNew and a Checked flag, in the same layout as RiesgoEmplazamiento.
 */
package com.drariro.kamayuq.model;

import java.io.Serializable;

public class RiesgoRecorrido implements Serializable {
    private String IdRiesgo;
    private int IdRecorrido;
    private String Recorrido;
    /**
     * Stored apart from IdRecorrido; both default to 0 and neither setter changes the other.
     */
    private int IdRecorridoNew;
    /**
     * New instances start unchecked (false).
     */
    private boolean Checked;

    public String getIdRiesgo() {
        return IdRiesgo;
    }

    public void setIdRiesgo(String idRiesgo) {
        IdRiesgo = idRiesgo;
    }

    public int getIdRecorrido() {
        return IdRecorrido;
    }

    public void setIdRecorrido(int idRecorrido) {
        IdRecorrido = idRecorrido;
    }

    public String getRecorrido() {
        return Recorrido;
    }

    public void setRecorrido(String recorrido) {
        Recorrido = recorrido;
    }

    public int getIdRecorridoNew() {
        return IdRecorridoNew;
    }

    public void setIdRecorridoNew(int idRecorridoNew) {
        IdRecorridoNew = idRecorridoNew;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }
}
