/*
 * Looks up the LocationManager once at construction and reports whether the GPS provider is
 * enabled.
 */
package com.syterel.com.android.migym.gps;

import android.content.Context;
import android.location.LocationManager;

/**
 * Tells whether the device GPS is switched on.
 */
public class GPSUtilityAgent {
    private final LocationManager locationManager;

    public GPSUtilityAgent(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Checks only the GPS provider, so network location being on does not make this return true.
     */
    public boolean checkGpsStatus() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
