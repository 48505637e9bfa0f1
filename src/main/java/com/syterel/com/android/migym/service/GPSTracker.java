/*
 * The constructor does all the work in one pass. If fine location permission is granted, it takes
 * the last known GPS location, falls back to the network location, and writes the coordinates into
 * GymManager.
 */
package com.syterel.com.android.migym.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.syterel.com.android.migym.Business.GymManager;

/**
 * Seeds GymManager with the device's last known location, if location access is granted.
 */
public class GPSTracker {

    public GPSTracker(Context context) {
        // Only fine location is checked, so with just coarse access granted the constructor
        // returns and GymManager keeps its previous coordinates.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // When neither provider has a cached location, nothing is written; no location updates are
        // requested here.
        if (location != null) {
            GymManager gymManager = GymManager.getInstance(context);
            gymManager.setLatitude(location.getLatitude());
            gymManager.setLongitude(location.getLongitude());
        }
    }
}
