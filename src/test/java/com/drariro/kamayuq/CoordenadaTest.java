/*
 * Checks that Coordenada turns a latitude and longitude into a UTM zone (huso), an easting and a
 * northing, within one metre, for a southern point and a northern one in different zones.
 */
package com.drariro.kamayuq;

import static org.junit.Assert.assertEquals;

import com.drariro.kamayuq.global.Coordenada;

import org.junit.Test;

public class CoordenadaTest {

    @Test
    public void southernPointGetsTheFalseNorthing() {
        Coordenada lima = new Coordenada(-12.0464, -77.0428);
        // Under the standard UTM zone rule, zone = floor((lon + 180) / 6) + 1, so longitude
        // -77.0428 gives floor(17.16) + 1 = 18. Because the point is south of the equator, the
        // expected northing of about 8.67 million metres includes the 10,000,000 m false northing.
        assertEquals(18, lima.getHuso());
        assertEquals(277617.5, lima.getUtmEsteX(), 1);
        assertEquals(8667487.9, lima.getUtmNorteY(), 1);
    }

    @Test
    public void northernPointInAnotherZone() {
        Coordenada madrid = new Coordenada(40.4168, -3.7038);
        // Longitude -3.7038 gives floor(29.38) + 1 = 30. The point is north of the equator, so no
        // false northing is added to its northing.
        assertEquals(30, madrid.getHuso());
        assertEquals(440290.5, madrid.getUtmEsteX(), 1);
        assertEquals(4474257.4, madrid.getUtmNorteY(), 1);
    }
}
