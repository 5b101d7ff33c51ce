// Stand-in for the AMap SDK's circle: kept in memory until removed from the map.
package com.amap.api.maps.model;

import com.amap.stub.MapStore;

public final class Circle {
    private final MapStore store;
    private final CircleOptions options;

    public Circle(CircleOptions options, MapStore store) {
        this.options = options;
        this.store = store;
    }

    public void remove() {
        store.circles.remove(this);
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }
}
