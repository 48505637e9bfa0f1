/*
 * Holds a marker's place name and coordinates as strings for its info window; nothing here parses
 * them as numbers.
 */
package com.syterel.com.android.migym.googlemap.model;

/**
 * Data shown in a map marker's info window.
 */
public class InfoWindowModel {
    private String locationName;
    private String locationLatitude;
    /**
     * The lower-case l in this name carries into getLocationlongitude and setLocationlongitude,
     * which callers use as spelled.
     */
    private String locationlongitude;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(String locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public String getLocationlongitude() {
        return locationlongitude;
    }

    public void setLocationlongitude(String locationlongitude) {
        this.locationlongitude = locationlongitude;
    }
}
