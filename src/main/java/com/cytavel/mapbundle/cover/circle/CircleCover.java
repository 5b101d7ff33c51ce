package com.cytavel.mapbundle.cover.circle;

import com.amap.api.maps.model.Circle;

public abstract class CircleCover implements CoverOverlay {
    /**
     * the circle on the map;
     */
    protected Circle circle;

    /**
     * tag of the circle item
     */
    protected String tag = "Circle";

    /**
     * Removes the circle from the map on the first call and returns true; later calls return false
     * because the field is nulled.
     */
    @Override
    public boolean isExpired() {
        if (circle != null) {
            // release resource on map
            circle.remove();
            circle = null;
            return true;
        }
        return false;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
