/*
 * Holds a status string and a latitude and longitude pair, each with a getter and a setter.
 */
package com.syterel.com.android.migym.data.datamodels;

/**
 * Geocoding result: the response status and the coordinates of the first match.
 */
public class GeoLocation {

    private String status;

    /**
     * A boxed Double, so it stays null when no coordinate was set, where a primitive would read
     * 0.0.
     */
    private Double latitude;

    private Double longitude;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
