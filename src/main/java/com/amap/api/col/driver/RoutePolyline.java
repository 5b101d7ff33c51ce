/*
 * Draws one route as a polyline on the map and switches its texture list and z-index between a
 * selected and an unselected look. The constructor draws at once from the segment's points, its
 * traffic status and the shared RouteStyle. setTextured later restyles the same polyline in place
 * without touching its points. The textured flag mirrors the selected state and lets repeated
 * calls return early.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.sctx.NaviPathInfo;

import java.util.List;

/**
 * 一条路线对应的polyline，按是否选中切换纹理和层级。
 */
public class RoutePolyline {
    private Polyline polyline;
    private AMap map;

    private RouteStyle style;

    private NaviPathData segment;
    /**
     * Tracks whether the selected look is applied; drawPolyline overwrites it from
     * segment.isSelected().
     */
    private boolean textured = true;

    public RoutePolyline(NaviPathData segment, AMap map, RouteStyle style) {
        this.segment = segment;
        this.map = map;
        this.style = style;
        drawPolyline();
    }

    private void drawPolyline() {
        // A missing map, style or segment leaves polyline null, so the later setters do nothing
        // and the id getter returns null.
        if (null == map || null == style || null == segment) {
            return;
        }
        // Set before the empty-points check, so setTextured compares against the segment's
        // selection even when nothing was drawn.
        textured = segment.isSelected();
        List<LatLng> points = segment.getPoints();
        if (null == points || points.size() == 0) {
            return;
        }
        // Starts from the selected z-index and textures; the unselected branch replaces both.
        float z = style.getSelectedZIndex();
        List<BitmapDescriptor> textures;
        if (textured) {
            textures = style.getSelectedTextures();
        } else {
            z = style.getUnselectedZIndex();
            textures = style.getUnselectedTextures();
        }
        // Builds one texture index per stretch from the traffic status, with the point count
        // passed so the index list lines up with the points.
        List<Integer> filling = MapUtil.getTextureIndexes(segment.getTrafficStatus(), points.size());
        PolylineOptions options = new PolylineOptions()
                .setCustomTextureList(textures)
                .zIndex(z)
                .addAll(points)
                .setCustomTextureIndex(filling)
                .width(style.getWidth());
        polyline = map.addPolyline(options);
    }

    public String getRouteId() {
        // The segment is read as a NaviPathInfo here, so NaviPathData is a subtype of it.
        NaviPathInfo pathInfo = segment;
        if (null != pathInfo) {
            return pathInfo.getRouteId();
        }
        return null;
    }

    public void setTextured(boolean textured) {
        // Same state returns early; otherwise the flag is stored even when no polyline exists, so
        // later checks stay consistent.
        if (textured == this.textured) {
            return;
        }
        this.textured = textured;
        if (null == polyline) {
            return;
        }
        float z = style.getSelectedZIndex();
        List<BitmapDescriptor> textures;
        if (this.textured) {
            textures = style.getSelectedTextures();
        } else {
            z = style.getUnselectedZIndex();
            textures = style.getUnselectedTextures();
        }
        polyline.setCustomTextureList(textures);
        polyline.setZIndex(z);
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public void removePolyline() {
        if (null != polyline) {
            polyline.remove();
            // Nulled so that getPolylineId returns null and setTextured no longer touches a
            // removed line.
            polyline = null;
        }
    }

    public String getPolylineId() {
        if (null != polyline) {
            return polyline.getId();
        }
        return null;
    }

    public List<LatLng> getPoints() {
        if (null != segment) {
            return segment.getPoints();
        }
        return null;
    }

    public NaviPathData getSegment() {
        return segment;
    }
}
