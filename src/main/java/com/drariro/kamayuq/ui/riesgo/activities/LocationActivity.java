/*
 * Shows the device's current position on a map and hands it back to the caller. A LocationTracker
 * supplies latitude, longitude and altitude, and mostrarCoordenadas copies them into fields and
 * labels both at start and on every update. The accept action returns those fields as "Latitud",
 * "Longitud" and "Altitud" extras, the keys InsertActivity reads. The map loads asynchronously, so
 * mMap is null until onMapReady. The my-location layer is enabled only once the fine-location
 * permission is held, and a denial is reported through a dialog when fragments resume.
 */
package com.drariro.kamayuq.ui.riesgo.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.global.LocationTracker;
import com.drariro.kamayuq.global.PermissionUtils;
import com.drariro.kamayuq.global.TrackerCallback;

public class LocationActivity extends AppCompatActivity implements GoogleMap.OnMapClickListener,
        OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = LocationActivity.class.getSimpleName();
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    private TextView tvwLatitud, tvwLongitud;
    private LocationTracker locationTracker;
    /**
     * Last position read from the tracker; all 0 until the first read, so if location is disabled
     * the map centres on 0,0 and those zeros are returned on accept.
     */
    private double latitud, longitud, altitud;
    private GoogleMap mMap;
    private boolean mPermissionDenied = false;
    /**
     * Tracks which map type the button last set; it starts false, matching the normal type the map
     * opens with.
     */
    private boolean fabMapSelected = false;
    private FloatingActionButton fabTypeMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riesgo_location);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle("Ubicación");
        }

        tvwLatitud = (TextView) findViewById(R.id.tvw_latitud);
        tvwLongitud = (TextView) findViewById(R.id.tvw_longitud);

        locationTracker = new LocationTracker(this, 0L, 0L);
        // When location is off, neither the first read nor the update subscription happens, and
        // the labels keep their layout text.
        if (locationTracker.isLocationEnabled()) {
            mostrarCoordenadas();
            locationTracker.updateLocation(new TrackerCallback() {
                @Override
                public void onLocationChanged(Location location) {
                    // Updates are posted to the main thread because mostrarCoordenadas changes
                    // views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mostrarCoordenadas();
                        }
                    });
                }
            });
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs once the map is ready; until then mMap is null, which the button
        // listener checks for.
        mapFragment.getMapAsync(this);

        fabTypeMap = (FloatingActionButton) findViewById(R.id.fab_type_map);

        // Toggles between hybrid and normal map types
        fabTypeMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map can still be loading.
                if (mMap == null) return;
                if (!fabMapSelected) {
                    fabMapSelected = true;
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                } else {
                    fabMapSelected = false;
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates started in onCreate so callbacks do not keep touching this activity's
        // views.
        locationTracker.stopLocation();
    }

    private void mostrarCoordenadas() {
        latitud = locationTracker.getLatitude();
        longitud = locationTracker.getLongitude();
        altitud = locationTracker.getAltitude();

        tvwLatitud.setText(String.format("%.10f", latitud));
        tvwLongitud.setText(String.format("%.10f", longitud));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_insert, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        Bundle bundle;
        Intent intent;

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;
            // Returns the last tracked values held in the fields.
            case R.id.mnu_aceptar:
                bundle = new Bundle();
                bundle.putDouble("Latitud", latitud);
                bundle.putDouble("Longitud", longitud);
                bundle.putDouble("Altitud", altitud);

                // The target class of a result Intent is not used to deliver it; the caller reads
                // only the extras.
                intent = new Intent(this, InsertActivity.class).putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.setOnMapClickListener(this);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        // The camera starts at the coordinates read so far, at zoom 17; later tracker updates do
        // not move it.
        LatLng lugar = new LatLng(latitud, longitud);
        CameraPosition cameraPosition = CameraPosition.builder().target(lugar).zoom(17).build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        enableMyLocation();
    }

    /**
     * Can run twice: from onMapReady, and again from the permission result once it is granted,
     * when mMap is already set.
     */
    private void enableMyLocation() {
        // Request the permission if missing, otherwise enable the my location layer
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The user's answer arrives asynchronously in onRequestPermissionsResult.
            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (mMap != null) {
            mMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Shows the tapped point as the full double text, unlike the ten-decimal format of
        // mostrarCoordenadas; the latitud and longitud fields are left unchanged.
        tvwLatitud.setText(String.valueOf(latLng.latitude));
        tvwLongitud.setText(String.valueOf(latLng.longitude));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Ignores results of requests that were not started with this class's own code.
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }

        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) { // Enable the my location layer if the permission has been granted.
            enableMyLocation();
        } else { // Display the missing permission error dialog when the fragments resume.
            mPermissionDenied = true;
        }
    }

    /**
     * The denial dialog is shown here, after fragments have resumed, rather than from the
     * permission callback. The flag is cleared so the dialog appears once per denial.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        if (mPermissionDenied) {
            // Permission was not granted, display error dialog.
            showMissingPermissionError();
            mPermissionDenied = false;
        }
    }

    /**
     * Displays a dialog with error message explaining that the location permission is missing.
     */
    private void showMissingPermissionError() {
        PermissionUtils.PermissionDeniedDialog newFragment = PermissionUtils
                .PermissionDeniedDialog.newInstance(true);
        newFragment.show(getSupportFragmentManager(), "dialog");
    }
}
