package com.drariro.kamayuq.global;

/**
 * Converts a geographic position (degrees, WGS84) to UTM: easting, northing and zone number.
 * Uses the Coticchia-Surace formulas on the ellipsoid's second eccentricity and polar radius of
 * curvature. South of the equator the northing carries the 10,000,000 m false northing.
 */
public class Coordenada {

    private static final Elipsoide WGS84 = new Elipsoide("WGS 84", 1984, 6378137.0, 6356752.314245);
    private static final double FACTOR_ESCALA = 0.9996;

    private double utmEsteX;
    private double utmNorteY;
    private int huso;

    public Coordenada(double latitud, double longitud) {
        double e2 = WGS84.getExcentricidad2daAlCuadrado();
        double c = WGS84.getRadioPolarDeCurvatura();

        huso = (int) Math.floor(longitud / 6 + 31);
        double meridianoCentral = huso * 6 - 183;

        double lat = Math.toRadians(latitud);
        double deltaLon = Math.toRadians(longitud - meridianoCentral);
        double cos2 = Math.pow(Math.cos(lat), 2);

        double a = Math.cos(lat) * Math.sin(deltaLon);
        double xi = 0.5 * Math.log((1 + a) / (1 - a));
        double eta = Math.atan(Math.tan(lat) / Math.cos(deltaLon)) - lat;
        double nu = c / Math.sqrt(1 + e2 * cos2) * FACTOR_ESCALA;
        double zeta = e2 / 2 * xi * xi * cos2;

        double a1 = Math.sin(2 * lat);
        double a2 = a1 * cos2;
        double j2 = lat + a1 / 2;
        double j4 = (3 * j2 + a2) / 4;
        double j6 = (5 * j4 + a2 * cos2) / 3;
        double alfa = 0.75 * e2;
        double beta = 5.0 / 3 * alfa * alfa;
        double gamma = 35.0 / 27 * Math.pow(alfa, 3);
        double arcoMeridiano = FACTOR_ESCALA * c * (lat - alfa * j2 + beta * j4 - gamma * j6);

        utmEsteX = xi * nu * (1 + zeta / 3) + 500000;
        utmNorteY = eta * nu * (1 + zeta) + arcoMeridiano;
        if (latitud < 0) {
            utmNorteY += 10000000;
        }
    }

    public double getUtmEsteX() {
        return utmEsteX;
    }

    public double getUtmNorteY() {
        return utmNorteY;
    }

    public int getHuso() {
        return huso;
    }
}
