/*
 * Serializable row linking a Riesgo's String IdRiesgo to a road-type entry, given by int
 * IdTipoCamino and its TipoCamino name. It adds a separate IdTipoCaminoNew and a Checked flag, in
 * the same layout as the other Riesgo link records.
 */
package com.drariro.kamayuq.model;

import java.io.Serializable;

public class RiesgoTipoCamino implements Serializable {
    private String IdRiesgo;
    private int IdTipoCamino;
    private String TipoCamino;
    /**
     * Kept apart from IdTipoCamino; both start at 0 and nothing here syncs them.
     */
    private int IdTipoCaminoNew;
    /**
     * False for every new instance until setChecked changes it.
     */
    private boolean Checked;

    public String getIdRiesgo() {
        return IdRiesgo;
    }

    public void setIdRiesgo(String idRiesgo) {
        IdRiesgo = idRiesgo;
    }

    public int getIdTipoCamino() {
        return IdTipoCamino;
    }

    public void setIdTipoCamino(int idTipoCamino) {
        IdTipoCamino = idTipoCamino;
    }

    public String getTipoCamino() {
        return TipoCamino;
    }

    public void setTipoCamino(String tipoCamino) {
        TipoCamino = tipoCamino;
    }

    public int getIdTipoCaminoNew() {
        return IdTipoCaminoNew;
    }

    public void setIdTipoCaminoNew(int idTipoCaminoNew) {
        IdTipoCaminoNew = idTipoCaminoNew;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }
}
