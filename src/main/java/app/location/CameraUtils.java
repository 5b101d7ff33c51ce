/*
 * Static helpers that move an AMap camera. Coordinate methods wrap the latitude and longitude in a
 * LatLng and delegate to animated updates, which fall back to an instant move if the animation is
 * cancelled. Zoom helpers apply an absolute level or step one level in.
 */
package app.location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUtils {

    public static void moveToCoords(double lat, double lng, AMap map) {
        LatLng latLng = new LatLng(lat, lng);
        animateToLatLngZoom(latLng, map);
    }

    public static void resetZoom(AMap map) {
        // Level 18 matches the zoom used by animateToLatLngZoom.
        setZoom(map, 18F);
    }

    public static void setZoom(AMap map, float zoom) {
        map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    public static void animateToBounds(AMap map, LatLngBounds bound, int left, int top, int right, int bottom) {
        // The four ints are pixel paddings, so the bounds are fitted inside the map view minus
        // those insets.
        final CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(bound, left, top, right, bottom);
        map.animateCamera(update);
    }

    public static void animateToLatLngZoom(final LatLng latLng, final AMap map) {
        if (latLng == null || map == null)
            return;
        // Centres on the point at zoom 18, animated over 800 ms.
        final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 18F);
        map.animateCamera(update, 800L, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {
                // When the animation is cancelled, the camera jumps straight to the target so it
                // still ends there, and resetZoom then reapplies level 18.
                final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 18F);
                map.moveCamera(update);
                resetZoom(map);
            }
        });
    }

    public static void zoomIn(AMap map) {
        final CameraPosition cameraPosition = map.getCameraPosition();
        if (cameraPosition == null)
            return;
        // Steps one level in around the current centre, for example from 15 to 16, animated over
        // 300 ms; a null position leaves the camera alone.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(cameraPosition.target, cameraPosition.zoom + 1);
        map.animateCamera(update, 300L, null);
    }

    public static void panToCoords(double lat, double lng, AMap map) {
        LatLng latLng = new LatLng(lat, lng);
        panToLatLng(latLng, map);
    }

    public static void panToLatLng(final LatLng latLng, final AMap map) {
        if (latLng == null || map == null)
            return;
        CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
        // Recentres only and keeps the current zoom; this overload uses the map's default
        // animation duration.
        map.animateCamera(update, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {
                // A cancelled pan falls back to an instant recentre on the same point.
                CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
                map.moveCamera(update);
            }
        });
    }
}
