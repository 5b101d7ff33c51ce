// Stand-in for the AMap SDK's geometry helpers: distances on the WGS84 ellipsoid through android.location.Location.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {
    private AMapUtils() {
    }

    /** Metres between two points. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        float[] out = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, out);
        return out[0];
    }
}
