// Stand-in for the AMap SDK's projection: Web Mercator between coordinates and the map view's pixels,
// from the camera target and zoom (256-pixel tiles).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double worldX(double lng) {
        return (lng + 180.0) / 360.0 * 256.0;
    }

    static double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256.0;
    }

    /**
     * The camera's tilt and bearing are ignored in both directions, unlike on the SDK's rendered
     * map.
     */
    public Point toScreenLocation(LatLng latLng) {
        double scale = Math.pow(2, camera.zoom);
        double x = (worldX(latLng.longitude) - worldX(camera.target.longitude)) * scale + width / 2.0;
        double y = (worldY(latLng.latitude) - worldY(camera.target.latitude)) * scale + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = Math.pow(2, camera.zoom);
        double wx = worldX(camera.target.longitude) + (point.x - width / 2.0) / scale;
        double wy = worldY(camera.target.latitude) + (point.y - height / 2.0) / scale;
        double lng = wx / 256.0 * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * wy / 256.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
