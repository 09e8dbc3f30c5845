/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no registry here serves in
 * its support-library form and which needs the Play services app. It has only the members that
 * LocationActivity calls, keeps what it is given, and draws a plain placeholder.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
