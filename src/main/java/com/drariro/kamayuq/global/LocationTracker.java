/*
 * Reads a device location once at construction by trying the last known fix from GPS, then the
 * network provider, then the passive provider, and caches latitude, longitude, altitude and
 * provider name from the first fix found. If no provider yields a fix it shows a dialog offering
 * the system location settings. updateLocation later builds a listener that refreshes those cached
 * fields and forwards each fix to a TrackerCallback, registering it on the provider of the cached
 * fix; stopLocation unregisters it. The fields location, provider_info and locationListener are
 * shared among these steps, so the expected order is construction, then updateLocation, then
 * stopLocation.
 */
package com.drariro.kamayuq.global;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;

public class LocationTracker {

    private static final String TAG = LocationTracker.class.getSimpleName();

    /**
     * True only when one of the three providers returned a last known fix; updateLocation relies
     * on it before registering.
     */
    private boolean isLocationEnabled;
    private final Context context;
    private LocationManager locationManager;
    private LocationListener locationListener;
    private Location location;

    private double latitude;
    private double longitude;

    private double altitude;
    private String provider_info;

    /**
     * Both thresholds are passed straight to requestLocationUpdates; 0 means no minimum distance
     * or interval between updates.
     */
    private long minDistance = 0;   //metros
    private long minTime = 0;       //milisegundos

    public LocationTracker(Context context, long minTime, long minDistance) {
        this.context = context;

        this.minDistance = minDistance;
        this.minTime = minTime;

        // getLocation must run before updateCoordinates, because updateCoordinates copies from the
        // location field that it fills.
        this.location = getLocation();
        this.updateCoordinates();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public String getProvider_info() {
        return provider_info;
    }

    public void setProvider_info(String provider_info) {
        this.provider_info = provider_info;
    }

    public boolean isLocationEnabled() {
        return isLocationEnabled;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        isLocationEnabled = locationEnabled;
    }

    /**
     * With no fix, the previous values stay, which at construction means 0.0 coordinates and a
     * null or permission-message provider_info.
     */
    private void updateCoordinates(){
        if (location != null) //Provider status is enabled
        {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude  = location.getAltitude();
            provider_info = location.getProvider();
        }
    }

    /**
     * Each tier runs only while no fix has been found, so GPS wins over network and network over
     * passive. Any exception inside, including from showing the dialog, is logged and null is
     * returned.
     */
    private Location getLocation() {
        try {
            // Reset so that a repeated call starts the provider cascade from GPS again.
            isLocationEnabled = false;

            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            //Get GPS status
            if(!isLocationEnabled) {
                location = getLocationGPS();
                if(location != null)
                    isLocationEnabled = true;
            }
            //If not use the network
            if(!isLocationEnabled) {
                location = getLocationNetwork();
                if(location != null)
                    isLocationEnabled = true;
            }
            //If not use the passive
            if(!isLocationEnabled) {
                location = getLocationPassive();
                if(location != null)
                    isLocationEnabled = true;
            }
            // Reached when every tier returned null, whether from disabled providers, denied
            // permissions or no stored fix.
            if(!isLocationEnabled) {
                showSettingsAlert();
            }
            return location;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    private Location getLocationGPS(){
        Location loc = null;
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            if (isPermissionsEnabled()) {
                loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }else{
                return null;
            }
        }
        return loc;
    }

    @SuppressLint("MissingPermission")
    private Location getLocationNetwork(){
        Location loc = null;
        if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            if (isPermissionsEnabled()) {
                loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }else{
                return null;
            }
        }
        return loc;
    }

    @SuppressLint("MissingPermission")
    private Location getLocationPassive(){
        Location loc = null;
        if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
            if (isPermissionsEnabled()) {
                // The listener exists only once updateLocation has run; the last fix is read anyway.
                if (locationListener != null)
                    locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, minTime, minDistance, locationListener);
                if (locationManager != null) {
                    loc = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
            }else{
                return null;
            }
        }
        return loc;
    }

    @SuppressLint("MissingPermission")
    public void updateLocation(TrackerCallback callback){
        setLocationListener(callback);
        if(isLocationEnabled) {
            locationManager.requestLocationUpdates(provider_info, minTime, minDistance, locationListener);
        }
    }

    /**
     * On Android M and later either fine or coarse location permission is enough; only when both
     * are denied does it fail, and it also overwrites provider_info with a user-facing message,
     * which getProvider_info then returns.
     */
    private boolean isPermissionsEnabled(){
        //Si el SDK esta por debajo de Android Marshmallow permitir los permisos por defecto
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Check granted permissions
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //If permissions are denied
                provider_info = "Permisos denegados. Debe activar los permisos de ubicación para esta aplicación.";
                return false;
            }else{
                return true;
            }
        }else{
            //If SDK is below Marshmallow return by default
            return true;
        }
    }

    /**
     * The stored context both hosts the dialog and starts the settings screen, so it must be able
     * to do both.
     */
    private void showSettingsAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Activar Ubicación")
                .setMessage("La ubicación de este dispositivo esta desactivada para esta aplicación. ¿Desea activarla?")
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Does nothing if updateLocation was never called, because the listener is then still null.
     */
    public void stopLocation() {
        if (locationManager != null)
        {
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);

            }
        }
    }

    /**
     * Only onLocationChanged acts; provider status changes are ignored.
     */
    private void setLocationListener(final TrackerCallback callback){
        locationListener = new LocationListener() {
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
            @Override
            public void onProviderEnabled(String provider)
            {
            }
            @Override
            public void onProviderDisabled(String provider)
            {
            }
            @Override
            public void onLocationChanged(Location loc)
            {
                // A null fix keeps the previous location, yet the callback below still receives
                // the null value.
                if(loc != null)
                    location = loc;
                updateCoordinates();

                // Called after the cached fields are refreshed, so the callback may read the
                // tracker's getters and see the new fix.
                callback.onLocationChanged(loc);
            }
        };
    }
}
