/*
 * Mutable Serializable record that gathers the values of one entry. These are a String id and a
 * date kept as text; two parallel groups of fields prefixed CI and CF, each with three strings and
 * one int; three numbered image strings plus Imagen and NroImagen; recommendations and a state;
 * and the section and user ids with the Tramo, Seccion and UnidadPA names. There is no constructor
 * beyond the default and no validation. Every field keeps its Java default (null, 0) until its
 * setter runs.
 */
package com.drariro.kamayuq.model;

import java.io.Serializable;

public class Riesgo implements Serializable {
    /**
     * Kept as a String, while IdSeccion and IdUsuario are ints. The RiesgoAmenaza,
     * RiesgoVulnerabilidad and other Riesgo child records use the same String type for IdRiesgo.
     */
    private String IdRiesgo;
    /**
     * Stored as plain text; no date format is parsed or enforced here.
     */
    private String Fecha;
    private String ZonaUTM;
    private String Datum;
    /**
     * The CI coordinate values are strings, so any arithmetic on them has to parse them first.
     * Only CIHuso, like CFHuso, is an int, and it reads 0 when never set.
     */
    private String CIEste;
    private String CINorte;
    private String CIAltitud;
    private int CIHuso;
    private String CFEste;
    private String CFNorte;
    private String CFAltitud;
    private int CFHuso;
    /**
     * Imagen1, Imagen2 and Imagen3 are independent of Imagen and NroImagen; setting one group does
     * not touch the other.
     */
    private String Imagen1;
    private String Imagen2;
    private String Imagen3;
    private String Recomendaciones;
    private String Estado;
    /**
     * Both ids default to 0, so an unset id cannot be told apart from a stored 0.
     */
    private int IdSeccion;
    private int IdUsuario;
    /**
     * These three names mirror the Tramo, Seccion and UnidadPA fields of Seccion. Nothing here
     * keeps them in step with IdSeccion.
     */
    private String Tramo;
    private String Seccion;
    private String UnidadPA;
    private String Imagen;
    /**
     * A byte, like Numero in Imagen, so it only holds -128 to 127. For example, an int 200 cast to
     * byte arrives as -56.
     */
    private byte NroImagen;

    public String getIdRiesgo() {
        return IdRiesgo;
    }

    public void setIdRiesgo(String idRiesgo) {
        IdRiesgo = idRiesgo;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public String getZonaUTM() {
        return ZonaUTM;
    }

    public void setZonaUTM(String zonaUTM) {
        ZonaUTM = zonaUTM;
    }

    public String getDatum() {
        return Datum;
    }

    public void setDatum(String datum) {
        Datum = datum;
    }

    public String getCIEste() {
        return CIEste;
    }

    public void setCIEste(String CIEste) {
        this.CIEste = CIEste;
    }

    public String getCINorte() {
        return CINorte;
    }

    public void setCINorte(String CINorte) {
        this.CINorte = CINorte;
    }

    public String getCIAltitud() {
        return CIAltitud;
    }

    public void setCIAltitud(String CIAltitud) {
        this.CIAltitud = CIAltitud;
    }

    public int getCIHuso() {
        return CIHuso;
    }

    public void setCIHuso(int CIHuso) {
        this.CIHuso = CIHuso;
    }

    public String getCFEste() {
        return CFEste;
    }

    public void setCFEste(String CFEste) {
        this.CFEste = CFEste;
    }

    public String getCFNorte() {
        return CFNorte;
    }

    public void setCFNorte(String CFNorte) {
        this.CFNorte = CFNorte;
    }

    public String getCFAltitud() {
        return CFAltitud;
    }

    public void setCFAltitud(String CFAltitud) {
        this.CFAltitud = CFAltitud;
    }

    public int getCFHuso() {
        return CFHuso;
    }

    public void setCFHuso(int CFHuso) {
        this.CFHuso = CFHuso;
    }

    public String getImagen1() {
        return Imagen1;
    }

    public void setImagen1(String imagen1) {
        Imagen1 = imagen1;
    }

    public String getImagen2() {
        return Imagen2;
    }

    public void setImagen2(String imagen2) {
        Imagen2 = imagen2;
    }

    public String getImagen3() {
        return Imagen3;
    }

    public void setImagen3(String imagen3) {
        Imagen3 = imagen3;
    }

    public String getRecomendaciones() {
        return Recomendaciones;
    }

    public void setRecomendaciones(String recomendaciones) {
        Recomendaciones = recomendaciones;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public int getIdSeccion() {
        return IdSeccion;
    }

    public void setIdSeccion(int idSeccion) {
        IdSeccion = idSeccion;
    }

    public int getIdUsuario() {
        return IdUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        IdUsuario = idUsuario;
    }

    public String getTramo() {
        return Tramo;
    }

    public void setTramo(String tramo) {
        Tramo = tramo;
    }

    public String getSeccion() {
        return Seccion;
    }

    public void setSeccion(String seccion) {
        Seccion = seccion;
    }

    public String getUnidadPA() {
        return UnidadPA;
    }

    public void setUnidadPA(String unidadPA) {
        UnidadPA = unidadPA;
    }

    public String getImagen() {
        return Imagen;
    }

    public void setImagen(String imagen) {
        Imagen = imagen;
    }

    public byte getNroImagen() {
        return NroImagen;
    }

    public void setNroImagen(byte nroImagen) {
        NroImagen = nroImagen;
    }
}
