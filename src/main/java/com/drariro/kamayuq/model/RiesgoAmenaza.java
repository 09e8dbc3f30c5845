/*
 * Serializable row that links a Riesgo, by its String IdRiesgo, to an Amenaza, by its int
 * IdAmenaza. It carries one level abbreviation, the NivelAfectacion text, an observation, copies
 * of the threat's Amenaza and Tipo strings, a second id named IdAmenazaNew and a Checked flag. It
 * has the same shape as RiesgoVulnerabilidad, with threat fields in place of vulnerability fields.
 */
package com.drariro.kamayuq.model;

import java.io.Serializable;

public class RiesgoAmenaza implements Serializable {
    private String IdRiesgo;
    /**
     * IdAmenaza and IdAmenazaNew are separate ints that both start at 0. Nothing in this class
     * copies one into the other or compares them.
     */
    private int IdAmenaza;
    /**
     * Only one abbreviation is kept here, whereas the NivelAfectacion class carries two,
     * AbreviaturaA and AbreviaturaV, for a single level.
     */
    private String AbreviaturaNA;
    private String NivelAfectacion;
    private String Observacion;
    private String Amenaza;
    private String Tipo;
    private int IdAmenazaNew;
    /**
     * Starts false for every new instance and changes only through setChecked.
     */
    private boolean Checked;

    public String getIdRiesgo() {
        return IdRiesgo;
    }

    public void setIdRiesgo(String idRiesgo) {
        IdRiesgo = idRiesgo;
    }

    public int getIdAmenaza() {
        return IdAmenaza;
    }

    public void setIdAmenaza(int idAmenaza) {
        IdAmenaza = idAmenaza;
    }

    public String getAbreviaturaNA() {
        return AbreviaturaNA;
    }

    public void setAbreviaturaNA(String abreviaturaNA) {
        AbreviaturaNA = abreviaturaNA;
    }

    public String getNivelAfectacion() {
        return NivelAfectacion;
    }

    public void setNivelAfectacion(String nivelAfectacion) {
        NivelAfectacion = nivelAfectacion;
    }

    public String getObservacion() {
        return Observacion;
    }

    public void setObservacion(String observacion) {
        Observacion = observacion;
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

    public int getIdAmenazaNew() {
        return IdAmenazaNew;
    }

    public void setIdAmenazaNew(int idAmenazaNew) {
        IdAmenazaNew = idAmenazaNew;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }
}
