/*
 * Models a reference ellipsoid from a name, a year and its two semi-axes, and derives the first
 * eccentricity, the second eccentricity, its square and the polar radius of curvature from those
 * axes. The constructor stores the four inputs and then calls calcularAtributos, so the derived
 * fields are filled as soon as the object exists. The axis setters only store the new value and do
 * not recompute, so calcularAtributos must be called again after changing either semi-axis.
 */
package com.drariro.kamayuq.global;

public class Elipsoide {

    private String nombre;
    private int anio;
    private double semiejeMayor;
    private double semiejeMenor;
    private double excentricidad;
    private double excentricidad2da;
    private double excentricidad2daAlCuadrado;
    private double radioPolarDeCurvatura;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getAnio() {
        return anio;
    }

    public void setAnio(int anio) {
        this.anio = anio;
    }

    public double getSemiejeMayor() {
        return semiejeMayor;
    }

    public void setSemiejeMayor(double semiejeMayor) {
        this.semiejeMayor = semiejeMayor;
    }

    public double getSemiejeMenor() {
        return semiejeMenor;
    }

    public void setSemiejeMenor(double semiejeMenor) {
        this.semiejeMenor = semiejeMenor;
    }

    public double getExcentricidad() {
        return excentricidad;
    }

    public void setExcentricidad(double excentricidad) {
        this.excentricidad = excentricidad;
    }

    public double getExcentricidad2da() {
        return excentricidad2da;
    }

    public void setExcentricidad2da(double excentricidad2da) {
        this.excentricidad2da = excentricidad2da;
    }

    public double getExcentricidad2daAlCuadrado() {
        return excentricidad2daAlCuadrado;
    }

    public void setExcentricidad2daAlCuadrado(double excentricidad2daAlCuadrado) {
        this.excentricidad2daAlCuadrado = excentricidad2daAlCuadrado;
    }

    public double getRadioPolarDeCurvatura() {
        return radioPolarDeCurvatura;
    }

    public void setRadioPolarDeCurvatura(double radioPolarDeCurvatura) {
        this.radioPolarDeCurvatura = radioPolarDeCurvatura;
    }

    public Elipsoide(String nombre, int anio, double semiejeMayor, double semiejeMenor) {
        this.nombre = nombre;
        this.anio = anio;
        this.semiejeMayor = semiejeMayor;
        this.semiejeMenor = semiejeMenor;
        calcularAtributos();
    }

    /**
     * Derives every computed field from the two semi-axes a and b: e = sqrt(a² − b²) / a, e' =
     * sqrt(a² − b²) / b, e'² and the polar radius c = a² / b. For example, a = 2 and b = 1 give
     * sqrt(3) ≈ 1.732, so e ≈ 0.866, e' ≈ 1.732, e'² = 3 and c = 4. If b is larger than a the
     * square root yields NaN, and b = 0 makes e', e'² and c infinite.
     */
    public void calcularAtributos(){
        // Calcular Excentricidad
        this.excentricidad = Math.sqrt(Math.pow(this.semiejeMayor, 2) - Math.pow(this.semiejeMenor, 2)) / this.semiejeMayor;

        // Calcular Segunda Excentricidad
        this.excentricidad2da = Math.sqrt(Math.pow(this.semiejeMayor, 2) - Math.pow(this.semiejeMenor, 2)) / this.semiejeMenor;

        // Calcular Segunda Excentricidad al cuadrado
        this.excentricidad2daAlCuadrado = Math.pow(this.excentricidad2da, 2);

        // Calcular Radio polar de curvatura
        this.radioPolarDeCurvatura = Math.pow(this.semiejeMayor, 2) / this.semiejeMenor;
    }

}
