/*
 * Plain holder of three strings, all supplied at construction and changeable later through
 * setters. Unlike most sibling model classes, it has no no-argument constructor and is not
 * Serializable.
 */
package com.drariro.kamayuq.model;

public class NivelAfectacion {
    private String AbreviaturaA;
    private String AbreviaturaV;
    private String NivelAfectacion;

    public String getAbreviaturaA() {
        return AbreviaturaA;
    }

    public void setAbreviaturaA(String abreviaturaA) {
        AbreviaturaA = abreviaturaA;
    }

    public String getAbreviaturaV() {
        return AbreviaturaV;
    }

    public void setAbreviaturaV(String abreviaturaV) {
        AbreviaturaV = abreviaturaV;
    }

    public String getNivelAfectacion() {
        return NivelAfectacion;
    }

    public void setNivelAfectacion(String nivelAfectacion) {
        NivelAfectacion = nivelAfectacion;
    }

    /**
     * The only constructor, so every instance needs all three values up front. Null arguments are
     * stored as given.
     */
    public NivelAfectacion(String abreviaturaA, String abreviaturaV, String nivelAfectacion) {
        AbreviaturaA = abreviaturaA;
        AbreviaturaV = abreviaturaV;
        NivelAfectacion = nivelAfectacion;
    }
}
