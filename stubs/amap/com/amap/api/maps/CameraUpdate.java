// Stand-in for the AMap SDK's camera change: computes the new camera from the current one and the view size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int left, top, right, bottom;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int left, int top, int right, int bottom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : current.target,
                    zoom != null ? zoom : current.zoom, current.tilt, current.bearing);
        }
        // Fit the box into the view minus the padding.
        double west = Projection.worldX(bounds.southwest.longitude), east = Projection.worldX(bounds.northeast.longitude);
        double north = Projection.worldY(bounds.northeast.latitude), south = Projection.worldY(bounds.southwest.latitude);
        double fitW = Math.max(1, width - left - right), fitH = Math.max(1, height - top - bottom);
        double z = 20;
        if (east - west > 0) z = Math.min(z, Math.log(fitW / (east - west)) / Math.log(2));
        if (south - north > 0) z = Math.min(z, Math.log(fitH / (south - north)) / Math.log(2));
        z = Math.max(3, z);
        double scale = Math.pow(2, z);
        // Centre of the padded area, moved back to the view centre.
        double cx = (west + east) / 2 - (left - right) / 2.0 / scale;
        double cy = (north + south) / 2 - (top - bottom) / 2.0 / scale;
        double lng = cx / 256.0 * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * cy / 256.0)));
        return new CameraPosition(new LatLng(lat, lng), (float) z, current.tilt, current.bearing);
    }
}
