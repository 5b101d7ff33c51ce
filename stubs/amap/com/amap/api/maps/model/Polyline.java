// Stand-in for the AMap SDK's polyline: its options live in memory until removed from the map.
package com.amap.api.maps.model;

import com.amap.stub.MapStore;

import java.util.List;

public final class Polyline {
    private final MapStore store;
    private final PolylineOptions options;
    private boolean visible = true;

    public Polyline(PolylineOptions options, MapStore store) {
        this.options = options;
        this.store = store;
    }

    public void remove() {
        store.polylines.remove(this);
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public void setPoints(List<LatLng> points) {
        options.getPoints().clear();
        options.addAll(points);
    }

    public void setCustomTexture(BitmapDescriptor texture) {
        options.setCustomTexture(texture);
    }

    public float getWidth() {
        return options.getWidth();
    }

    public void setWidth(float width) {
        options.width(width);
    }

    public int getColor() {
        return options.getColor();
    }

    public void setColor(int color) {
        options.color(color);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
