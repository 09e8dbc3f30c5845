/*
 * Mutable Serializable record that holds the int ids of a section, its Tramo and its UnidadPA,
 * together with the Tramo and UnidadPA names as strings. It also holds a code, a name, an
 * attributes string, a ZonaUTM string and five Double measures. Values go in and out only through
 * getters and setters; no field is derived from another.
 */
package com.drariro.kamayuq.model;

import java.io.Serializable;

public class Seccion implements Serializable {
    /**
     * Both ids are ints that read 0 until set. The matching Tramo and UnidadPA name strings are
     * stored separately and are not looked up from these ids.
     */
    private int IdTramo;
    private int IdUnidadPA;
    private int IdSeccion;
    private String Codigo;
    private String Seccion;
    /**
     * A single free-form string; this class does not split or parse it.
     */
    private String Atributos;
    private String ZonaUTM;
    /**
     * Boxed Double rather than double, so the value is null until set. Unboxing an unset value, as
     * in double e = getCEste(), throws NullPointerException.
     */
    private Double CEste;
    private Double CNorte;
    /**
     * Longitud, AreaNP and AreaBZ are boxed too and follow the same null rule. They are stored
     * exactly as passed in, with no unit conversion or range check.
     */
    private Double Longitud;
    private Double AreaNP;
    private Double AreaBZ;
    private String Tramo;
    private String UnidadPA;

    public int getIdSeccion() {
        return IdSeccion;
    }

    public void setIdSeccion(int idSeccion) {
        IdSeccion = idSeccion;
    }

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public String getSeccion() {
        return Seccion;
    }

    public void setSeccion(String seccion) {
        Seccion = seccion;
    }

    public String getAtributos() {
        return Atributos;
    }

    public void setAtributos(String atributos) {
        Atributos = atributos;
    }

    public String getZonaUTM() {
        return ZonaUTM;
    }

    public void setZonaUTM(String zonaUTM) {
        ZonaUTM = zonaUTM;
    }

    public Double getCEste() {
        return CEste;
    }

    public void setCEste(Double CEste) {
        this.CEste = CEste;
    }

    public Double getCNorte() {
        return CNorte;
    }

    public void setCNorte(Double CNorte) {
        this.CNorte = CNorte;
    }

    public Double getLongitud() {
        return Longitud;
    }

    public void setLongitud(Double longitud) {
        Longitud = longitud;
    }

    public Double getAreaNP() {
        return AreaNP;
    }

    public void setAreaNP(Double areaNP) {
        AreaNP = areaNP;
    }

    public Double getAreaBZ() {
        return AreaBZ;
    }

    public void setAreaBZ(Double areaBZ) {
        AreaBZ = areaBZ;
    }

    public int getIdTramo() {
        return IdTramo;
    }

    public void setIdTramo(int idTramo) {
        IdTramo = idTramo;
    }

    public int getIdUnidadPA() {
        return IdUnidadPA;
    }

    public void setIdUnidadPA(int idUnidadPA) {
        IdUnidadPA = idUnidadPA;
    }

    public String getTramo() {
        return Tramo;
    }

    public void setTramo(String tramo) {
        Tramo = tramo;
    }

    public String getUnidadPA() {
        return UnidadPA;
    }

    public void setUnidadPA(String unidadPA) {
        UnidadPA = unidadPA;
    }
}
