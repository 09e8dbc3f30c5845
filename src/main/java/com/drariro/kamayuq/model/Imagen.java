/*
 * Value holder for four fields that Android components can pass to each other as a Parcel.
 * writeToParcel writes Numero, Titulo, Contenido and IdRiesgo in that order. The Parcel
 * constructor, reached through CREATOR, reads them back in the same order. The public constructor
 * and the setters fill the same fields directly.
 */
package com.drariro.kamayuq.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Imagen implements Parcelable {
    private byte Numero;
    private String Titulo;
    private String Contenido;
    private String IdRiesgo;

    public Imagen(byte numero, String titulo, String contenido, String idRiesgo) {
        Numero = numero;
        Titulo = titulo;
        Contenido = contenido;
        IdRiesgo = idRiesgo;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

    public String getContenido() {
        return Contenido;
    }

    public void setContenido(String contenido) {
        Contenido = contenido;
    }

    public byte getNumero() {
        return Numero;
    }

    public void setNumero(byte numero) {
        Numero = numero;
    }

    public String getIdRiesgo() {
        return IdRiesgo;
    }

    public void setIdRiesgo(String idRiesgo) {
        IdRiesgo = idRiesgo;
    }


    /**
     * The reads must follow the order used in writeToParcel exactly. If either side is reordered,
     * values land in the wrong fields, or a string is read where a byte was written.
     */
    protected Imagen(Parcel in) {
        Numero = in.readByte();
        Titulo = in.readString();
        Contenido = in.readString();
        IdRiesgo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(Numero);
        dest.writeString(Titulo);
        dest.writeString(Contenido);
        dest.writeString(IdRiesgo);
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the flattened object carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by name when it rebuilds a Parcelable, so it has to stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<Imagen> CREATOR = new Creator<Imagen>() {
        @Override
        public Imagen createFromParcel(Parcel in) {
            return new Imagen(in);
        }

        @Override
        public Imagen[] newArray(int size) {
            return new Imagen[size];
        }
    };
}
