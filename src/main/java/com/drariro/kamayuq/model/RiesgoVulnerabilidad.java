/*
 * Serializable row that links a Riesgo, by its String IdRiesgo, to a Vulnerabilidad, by its int
 * id. It carries one level abbreviation, the NivelAfectacion text, an observation, copies of the
 * Vulnerabilidad name and Tipo, a separate IdVulnerabilidadNew and a Checked flag. Its fields
 * mirror RiesgoAmenaza one for one, with vulnerability fields in place of threat fields.
 */
package com.drariro.kamayuq.model;

import java.io.Serializable;

public class RiesgoVulnerabilidad implements Serializable {
    private String IdRiesgo;
    /**
     * IdVulnerabilidad and IdVulnerabilidadNew are two separate ints, both 0 until set. No method
     * here compares them or copies one into the other.
     */
    private int IdVulnerabilidad;
    /**
     * Holds a single abbreviation, while the NivelAfectacion class keeps two, AbreviaturaA and
     * AbreviaturaV, for one level.
     */
    private String AbreviaturaNA;
    private String NivelAfectacion;
    private String Observacion;
    /**
     * Copies of the Vulnerabilidad and Tipo strings of the Vulnerabilidad class. Setting them does
     * not change IdVulnerabilidad.
     */
    private String Vulnerabilidad;
    private String Tipo;
    private int IdVulnerabilidadNew;
    /**
     * Starts false for each new instance and changes only through setChecked.
     */
    private boolean Checked;

    public String getIdRiesgo() {
        return IdRiesgo;
    }

    public void setIdRiesgo(String idRiesgo) {
        IdRiesgo = idRiesgo;
    }

    public int getIdVulnerabilidad() {
        return IdVulnerabilidad;
    }

    public void setIdVulnerabilidad(int idVulnerabilidad) {
        IdVulnerabilidad = idVulnerabilidad;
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

    public int getIdVulnerabilidadNew() {
        return IdVulnerabilidadNew;
    }

    public void setIdVulnerabilidadNew(int idVulnerabilidadNew) {
        IdVulnerabilidadNew = idVulnerabilidadNew;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }
}
