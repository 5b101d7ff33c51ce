/*
 * Draws a single walking polyline, either textured or dotted. It is created on the first non-empty
 * point list, and later calls only replace its points. The texture and width come from the
 * RouteStyle pass texture at construction. With no texture it falls back to a solid-colour dotted
 * line, and both variants sit at z-index 8.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 画步行路线的类
 */

public class StepPolyline {

    private AMap map;

    private Polyline polyline;
    private BitmapDescriptor customTexture;
    /**
     * Default width used when no style is given.
     */
    private float width = 40;
    /**
     * Copy of the last drawn points, emptied and refilled on each draw.
     */
    private List<LatLng> points = new ArrayList<LatLng>();
    private boolean debug = false;

    private RouteStyle style;

    public StepPolyline(AMap map, RouteStyle style, boolean debug) {
        this.debug = debug;
        this.map = map;
        this.style = style;
        if (null != this.style) {
            setCustomTexture(this.style.getPassTexture());
            setWidth(this.style.getWidth());
        }
    }

    public void removePolyline() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
            RouteLog.info(debug, "", "移除步行路线");
        }
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setCustomTexture(BitmapDescriptor texture) {
        this.customTexture = texture;
    }

    public void drawPoints(List<LatLng> pointList) {
        // Null or empty input leaves the current line unchanged.
        if (null == pointList || pointList.size() == 0) {
            return;
        }
        RouteLog.info(debug, "", "绘制步行路线");
        points.clear();
        points.addAll(pointList);
        if (polyline == null) {
            // The look is chosen only when the line is created; later texture or width changes
            // reach the map only after removePolyline and a new draw.
            if (null == customTexture) {
                polyline = map.addPolyline(
                        new PolylineOptions().zIndex(8)
                                .addAll(points)
                                .width(width)
                                .color(0xFF6699FF)
                                .setDottedLine(true)
                                .setDottedLineType(1));
            } else {
                polyline = map.addPolyline(
                        new PolylineOptions()
                                .zIndex(8)
                                .addAll(points)
                                .width(width)
                                .setCustomTexture(customTexture));
            }
        } else {
            // An existing line only receives the new points.
            polyline.setPoints(points);
        }
    }

    public void setVisible(boolean visible) {
        if (null != polyline) {
            polyline.setVisible(visible);
        }
    }

    public boolean isVisible() {
        // No line counts as not visible.
        if (null != polyline) {
            return polyline.isVisible();
        }
        return false;
    }

}
