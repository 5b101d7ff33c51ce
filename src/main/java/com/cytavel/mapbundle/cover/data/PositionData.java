package com.cytavel.mapbundle.cover.data;

/**
 * One coordinate of a map cover.
 */
public class PositionData {
    public double lat;
    public double lng;

    /**
     * Leaves lat and lng at 0.0 until they are assigned.
     */
    public PositionData() {
    }

    public PositionData(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
