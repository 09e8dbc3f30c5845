/*
 * Receives each fix LocationTracker forwards after refreshing its cached coordinates.
 */
package com.drariro.kamayuq.global;

import android.location.Location;

public interface TrackerCallback {
    void onLocationChanged(Location location);
}
