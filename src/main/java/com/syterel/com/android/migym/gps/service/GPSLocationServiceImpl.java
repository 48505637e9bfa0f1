/*
 * getUserLocation registers this listener on each enabled provider and starts a timer. Each
 * location that isBetterLocation prefers is copied into the caller's LocationData and into
 * GymManager's coordinates, and observers are sent true. Observers get false on timeout, or at
 * once when no provider is enabled. Listener callbacks and the timer both run on the main looper,
 * so they never overlap.
 */
package com.syterel.com.android.migym.gps.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.LocationData;

import java.util.Observable;
import java.util.Observer;

/**
 * Listens to the enabled location providers, keeps the best fix in GymManager and tells observers
 * with a Boolean whether a fix was found before the timeout.
 */
public class GPSLocationServiceImpl extends Observable implements LocationListener {
    /**
     * Milliseconds to wait for a preferred location: 20000 ms is 20 seconds.
     */
    private static final long LOCATION_TIMEOUT = 20000;
    private final Context context;
    private final LocationManager locationManager;
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private LocationData bestLocation;

    /**
     * On timeout, listening stops before false is reported, so no location update can follow the
     * false result.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            removeLocationUpdates();
            notifyLocationResult(false);
        }
    };

    public GPSLocationServiceImpl(LocationData locationData) {
        this.context = locationData.getContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Fills locationData with the provider, time and accuracy of the best fix found.
     */
    public void getUserLocation(LocationData locationData, Observer observer) {
        // The caller's object is kept and updated in place, so the caller reads the result from
        // its own LocationData.
        bestLocation = locationData;
        // Adds the observer on each call; java.util.Observable ignores an observer it already
        // holds.
        addObserver(observer);
        boolean isListening = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                isListening = true;
            }
        }
        if (isListening) {
            timeoutHandler.postDelayed(timeoutRunnable, LOCATION_TIMEOUT);
        } else {
            // When no provider is enabled, no timer is started and false is sent at once.
            notifyLocationResult(false);
        }
    }

    public void removeLocationUpdates() {
        timeoutHandler.removeCallbacks(timeoutRunnable);
        locationManager.removeUpdates(this);
    }

    public void unRegisterListeners() {
        deleteObservers();
    }

    private void notifyLocationResult(boolean isLocationFound) {
        setChanged();
        // setChanged must come first, because Observable.notifyObservers does nothing unless the
        // changed flag is set.
        notifyObservers(isLocationFound);
        clearChanged();
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationData newLocation = new LocationData();
        newLocation.setProvider(location.getProvider());
        newLocation.setTime(location.getTime());
        newLocation.setAccuracy(location.getAccuracy());
        if (Utilities.isBetterLocation(newLocation, bestLocation)) {
            bestLocation.setProvider(newLocation.getProvider());
            bestLocation.setTime(newLocation.getTime());
            bestLocation.setAccuracy(newLocation.getAccuracy());
            GymManager gymManager = GymManager.getInstance(context);
            gymManager.setLatitude(location.getLatitude());
            gymManager.setLongitude(location.getLongitude());
            // Cancels the timer but leaves updates running, so a later preferred location reports
            // true again until removeLocationUpdates is called.
            timeoutHandler.removeCallbacks(timeoutRunnable);
            notifyLocationResult(true);
        }
    }

    // Required by LocationListener before API 30.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Provider toggles are ignored: a disabled provider does not end the wait, and the timer still
     * decides the outcome.
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
