/*
 * Immutable value object. Both fields are set once in the constructor and no range check is made,
 * so any double is accepted.
 */
package com.ixtavan.rock.provider;

/**
 * A coordinate in degrees.
 */
public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
