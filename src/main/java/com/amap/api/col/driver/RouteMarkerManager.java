/*
 * Places start, end and waypoint markers for a list of passenger stops on the map, and keeps them
 * so they can be removed together. The constructor resolves the three icons once from the display
 * options. When an option icon is not valid, it falls back to a bundled asset image. addMarkers
 * picks one icon per stop by its type and records each created marker in the shared list, which
 * removeMarkers and destroy empty.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.sctx.RouteDisplayOptions;

import java.util.ArrayList;
import java.util.List;

public class RouteMarkerManager {
    private AMap map;
    /**
     * Every marker added by addMarkers, in insertion order; removeMarkers takes them off the map
     * and empties this list.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    private BitmapDescriptor startIcon;//起点
    private BitmapDescriptor endIcon;//终点
    private BitmapDescriptor wayIcon;//途经点
    private RouteDisplayOptions navi;

    public RouteMarkerManager(AMap map, RouteDisplayOptions navi) {
        this.map = map;
        this.navi = navi;
        // With null options all three icons stay null.
        if (null != this.navi) {
            startIcon = this.navi.getStartIcon();
            if (!MapUtil.isValidDescriptor(startIcon)) {
                startIcon = BitmapDescriptorFactory.fromAsset("kstart.png");
            }
            endIcon = this.navi.getEndIcon();
            if (!MapUtil.isValidDescriptor(endIcon)) {
                endIcon = BitmapDescriptorFactory.fromAsset("kend.png");
            }
            wayIcon = this.navi.getWayPointIcon();
            if (!MapUtil.isValidDescriptor(wayIcon)) {
                wayIcon = BitmapDescriptorFactory.fromAsset("amap_sctx_waypoint.png");
            }
        }
    }

    public void removeMarkers() {
        if (null != markers && markers.size() > 0) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
    }

    public void addMarkers(List<PassengerMarker> properties) {
        // When route markers are hidden nothing is added, and markers already on the map are left
        // as they are.
        if (!navi.isRouteMarkerVisible()) {
            return;
        }
        if (properties != null && properties.size() > 0) {
            for (int i = 0; i < properties.size(); i++) {
                PassengerMarker properties2 = properties.get(i);
                // Skips stops that are hidden, have status 0 or are finished, so only active stops
                // get a marker.
                if (properties2.isHidden()
                        || properties2.getStatus() == 0
                        || properties2.isFinished()) {
                    continue;
                }
                BitmapDescriptor drawable;
                // Type 0 uses the start icon, type 1 the end icon, and any other type the waypoint
                // icon; for example, type 2 gets wayIcon.
                if (properties2.getType() == 0) {
                    drawable = startIcon;
                } else if (properties2.getType() == 1) {
                    drawable = endIcon;
                } else {
                    drawable = wayIcon;
                }
                MarkerOptions markerOption = new MarkerOptions()
                        .icon(drawable)
                        .position(properties2.getPosition())
                        .anchor(navi.getMarkerAnchorX(), navi.getMarkerAnchorY());
                Marker marker = map.addMarker(markerOption);
                markers.add(marker);
            }


        }

    }

    /**
     * Markers are removed from the map before the start and end bitmaps are recycled.
     */
    public void destroy() {
        removeMarkers();
        if (startIcon != null) {
            startIcon.recycle();
        }

        if (endIcon != null) {
            endIcon.recycle();
        }

    }
}
