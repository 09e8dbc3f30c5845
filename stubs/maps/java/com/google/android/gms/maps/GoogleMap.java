/*
 * Stand-in for the Google Maps Android API (play-services-maps), which no registry here serves in
 * its support-library form and which needs the Play services app. It has only the members that
 * LocationActivity calls, keeps what it is given, and draws a plain placeholder.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private OnMapClickListener onMapClickListener;

    GoogleMap() { }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /**
     * A tap dx, dy pixels away from the centre of the map: the point under it, on a Web Mercator
     * map of 256 pixels per tile side at the camera's zoom, goes to the click listener.
     */
    void tap(float dx, float dy) {
        if (onMapClickListener == null) {
            return;
        }
        double pixelesMundo = 256 * Math.pow(2, cameraPosition.zoom);
        double longitud = cameraPosition.target.longitude + dx * 360 / pixelesMundo;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(cameraPosition.target.latitude) / 2))
                - dy * 2 * Math.PI / pixelesMundo;
        double latitud = Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2);
        onMapClickListener.onMapClick(new LatLng(latitud, longitud));
    }
}
