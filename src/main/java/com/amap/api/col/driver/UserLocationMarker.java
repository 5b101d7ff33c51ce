/*
 * Shows the user's position as one centred marker. It is added on the first showAt, and on later
 * calls it slides to each new position with a two-second translate animation. The icon falls back
 * to a bundled asset when the given one is not valid. showAt and removeMarker are synchronized on
 * the instance.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.TranslateAnimation;

public class UserLocationMarker {
    private AMap map;
    private MarkerOptions markerOptions;
    private Marker marker;

    public UserLocationMarker(AMap map, BitmapDescriptor icon) {
        marker = null;
        markerOptions = null;
        this.map = null;

        if (!MapUtil.isValidDescriptor(icon)) {
            icon = BitmapDescriptorFactory.fromAsset("amap_sctx_userlocation.png");
        }
        this.map = map;

        // Options are built once and reused; showAt sets the position on them before adding the
        // marker.
        markerOptions = new MarkerOptions().zIndex(3f).icon(icon).anchor(0.5f, 0.5f);
    }

    private void animateTo(LatLng position) {
        try {
            if (this.marker != null) {
                // Clears any running animation before starting a new one toward the position.
                this.marker.setAnimation(null);
                TranslateAnimation animation = new TranslateAnimation(position);
                animation.setDuration(2000);
                this.marker.setAnimation(animation);
                this.marker.startAnimation();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public synchronized void removeMarker() {
        try {
            if (this.marker != null) {
                this.marker.remove();
                this.marker = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public synchronized void showAt(LatLng position) {
        // A null position or map does nothing.
        if (position == null || this.map == null) {
            return;
        }
        // After removeMarker, the next call adds a new marker instead of animating.
        if (this.marker == null) {
            this.markerOptions.position(position);
            this.marker = this.map.addMarker(this.markerOptions);
        } else {
            animateTo(position);
        }
    }
}
