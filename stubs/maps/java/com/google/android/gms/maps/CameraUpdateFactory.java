/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no registry here serves in
 * its support-library form and which needs the Play services app. It has only the members that
 * LocationActivity calls, keeps what it is given, and draws a plain placeholder.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() { }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
