// Stand-in for the AMap SDK's marker: its state lives in memory; animations jump to their end state.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.model.animation.Animation;
import com.amap.stub.MapStore;

public final class Marker {
    private final MapStore store;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private boolean visible;
    private float alpha = 1f;
    private Object object;
    private Animation animation;

    public Marker(MarkerOptions options, MapStore store) {
        this.store = store;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.snippet = options.snippet;
        this.visible = options.visible;
    }

    public void remove() {
        hideInfoWindow();
        store.markers.remove(this);
    }

    public void showInfoWindow() {
        // Without an info window adapter nothing is shown here, whereas the SDK draws its default
        // window from the title and snippet; a marker already removed from the map shows none.
        if (store.infoWindowAdapter == null || !store.markers.contains(this)) return;
        View view = store.infoWindowAdapter.getInfoWindow(this);
        if (view == null) view = store.infoWindowAdapter.getInfoContents(this);
        store.infoWindow = view;
        store.infoWindowMarker = this;
    }

    public void hideInfoWindow() {
        if (store.infoWindowMarker == this) {
            store.infoWindow = null;
            store.infoWindowMarker = null;
        }
    }

    public boolean isInfoWindowShown() {
        return store.infoWindowMarker == this;
    }

    public void setToTop() {
        if (store.markers.remove(this)) store.markers.add(this);
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Nothing is rendered, so the animation is applied at its end state at once. */
    public void startAnimation() {
        if (animation == null) return;
        alpha = animation.alphaAtEnd(alpha);
        position = animation.positionAtEnd(position);
    }
}
