/*
 * Draws a walking route in the same way as the riding overlay: one polyline from the start,
 * through every step's points, to the end, with a marker at each step's start. Its color and width
 * come from setLineStyle or the public fields, with RouteStyleConfig's color used while color is
 * 0. A set OverlayStyle overrides color and width in createPolylineOptions.
 */
package map.route.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * 用于显示步行路线的路线图层。
 */
public class WalkRouteOverlay extends RouteOverlay {

    private WalkPath walkPath;
    private PolylineOptions routeOptions;
    private BitmapDescriptor stepIcon = null;
    /**
     * Public and also changed by setLineStyle. It is the width used unless an OverlayStyle is set.
     */
    public float width = 40f;
    /**
     * 0 means unset. getColor then falls back to RouteStyleConfig's color.
     */
    public int color;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath walkPath, LatLonPoint start, LatLonPoint end) {
        super(context, amap);
        this.walkPath = walkPath;
        startPoint = CoordinateConverter.toLatLng(start);
        endPoint = CoordinateConverter.toLatLng(end);
    }


    /**
     * 添加每段路段Polyline
     */
    private void addStepPolyline(WalkStep step) {
        routeOptions.addAll(CoordinateConverter.toLatLngList(step.getPolyline()));
    }

    /**
     * 添加每段路段Marker
     */
    private void addStepMarker(WalkStep step, LatLng position) {
        // Built the same way as the riding step markers: action and road in the title, instruction
        // in the snippet, visibility from the visible flag.
        addMarker(new MarkerOptions()
                .position(position)
                .title("方向".concat(":") + step.getAction()
                        + "\n" + "道路".concat(":") + step.getRoad())
                .snippet(step.getInstruction())
                .visible(visible)
                .anchor(0.5f, 0.5f)
                .icon(stepIcon));
    }

    /**
     * 初始化行驶路段 Polyline 参数
     */
    private void initRouteOptions() {
        // Fresh options on each addToMap keep points from an earlier call out of the new line.
        routeOptions = null;

        if (stepIcon == null) {
            stepIcon = getDefaultIcon();
        }

        routeOptions = createPolylineOptions(getColor(),
                getWidth(),
                RouteStyleConfig.getInstance().isTextured());
    }


    /**
     * 添加行驶路段 Polyline
     */
    private void drawRouteLine() {
        addPolyline(routeOptions);
    }

    /**
     * Argument values apply first. A non-null style then overrides color and width, and a dotted
     * style swaps the texture for its own icon.
     */
    public PolylineOptions createPolylineOptions(int color, float width, boolean textured) {
        BitmapDescriptor bd = BitmapDescriptorFactory
                .fromResource(RouteStyleConfig.getInstance().getTextureRes());
        PolylineOptions options = new PolylineOptions();
        if (textured) {
            options.setCustomTexture(bd);
        }
        options.color(color);
        options.width(width);
        if (null != style) {
            if (style.isDotted())
                options.setCustomTexture(
                        BitmapDescriptorFactory.fromResource(style.getIconRes()));
            options.color(style.getColor());
            options.width(style.getWidth());
        }
        return options;
    }

    /**
     * Takes effect on the next addToMap, since the options are built there. A color of 0 still
     * means the shared default.
     */
    public void setLineStyle(int color, float width) {
        this.color = color;
        this.width = width;
    }

    /**
     * 在地图上绘制步行路线
     */
    public void addToMap() {
        // Options must exist before points are added. The line goes to the map only after all
        // steps, the end point and the start and end markers.
        initRouteOptions();
        try {
            List<WalkStep> walkPaths = walkPath.getSteps();
            //加入起点
            routeOptions.add(startPoint);
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

            for (int i = 0; i < walkPaths.size(); i++) {
                WalkStep step = walkPaths.get(i);
                // Uses the step's first point for its marker. An empty step polyline throws, and
                // the catch below stops drawing the rest.
                LatLng latLng = CoordinateConverter
                        .toLatLng(step.getPolyline().get(0));
                addStepMarker(step, latLng);
                addStepPolyline(step);
                boundsBuilder.include(latLng);
            }
            //加入终点
            routeOptions.add(endPoint);
            //添加起终点图标
            addStartEndMarkers();

            //添加行驶路段
            drawRouteLine();
        } catch (Throwable e) {
            // Errors are only printed. Markers added before the failure remain, and the line may
            // never be drawn.
            e.printStackTrace();
        }
    }


    protected float getWidth() {
        return width;
    }

    protected int getColor() {
        // For example, color 0 returns Color.BLUE while RouteStyleConfig keeps its default, and
        // any other value is returned as is.
        return color == 0 ? RouteStyleConfig.getInstance().getColor() : color;
    }
}
