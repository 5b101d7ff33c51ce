/*
 * Draws a riding route as one polyline. The line runs from the start point, through every step's
 * points in order, to the end point, with a marker at the first point of each step. Start and end
 * markers come from RouteOverlay, which also tracks every added marker and line for clear. Line
 * color, width and texture come from RouteStyleConfig, and a set OverlayStyle overrides them.
 */
package map.route.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import java.util.List;

public class RideRouteOverlay extends RouteOverlay {

    private RidePath ridePath;
    private PolylineOptions routeOptions;
    /**
     * Filled once with the base class's default icon and reused for every step marker.
     */
    private BitmapDescriptor stepIcon = null;


    public RideRouteOverlay(Context context, AMap amap, RidePath ridePath,
                            LatLonPoint start, LatLonPoint end) {
        super(context, amap);
        this.ridePath = ridePath;
        startPoint = CoordinateConverter.toLatLng(start);
        endPoint = CoordinateConverter.toLatLng(end);
    }

    /**
     * 添加每段路段Polyline
     */
    private void addStepPolyline(RideStep step) {
        // All steps are appended to the same options object, so the whole route becomes a single
        // polyline.
        routeOptions.addAll(CoordinateConverter.toLatLngList(step.getPolyline()));
    }

    /**
     * 添加每段路段Marker
     */
    private void addStepMarker(RideStep step, LatLng position) {
        // The marker title shows the step's action and road on two lines, and the snippet carries
        // the instruction. Visibility follows the visible flag, so hideNodeIcons before drawing
        // hides new step markers too.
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
     * Texture, color and width come from the arguments first. A non-null style then overwrites
     * color and width, and a dotted style replaces the texture with its own icon.
     */
    private PolylineOptions createPolylineOptions(int color, float width, boolean textured) {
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
     * 初始化行驶路段 Polyline 参数
     */
    private void initRouteOptions() {
        // Building new options each time keeps a second addToMap from adding its points onto the
        // previous route's list.
        routeOptions = null;

        if (stepIcon == null) {
            stepIcon = getDefaultIcon();
        }
        routeOptions = createPolylineOptions(RouteStyleConfig.getInstance().getColor(),
                RouteStyleConfig.getInstance().getWidth(),
                RouteStyleConfig.getInstance().isTextured());
    }

    /**
     * 添加行驶路段 Polyline
     */
    private void drawRouteLine() {
        addPolyline(routeOptions);
    }

    /**
     * 在地图上绘制骑行路线
     */
    public void addToMap() {
        // Order matters: options must exist before points are added, and the line is added to the
        // map only after all points are in place.
        initRouteOptions();
        try {
            List<RideStep> ridePaths = ridePath.getSteps();
            //加入起点
            routeOptions.add(startPoint);
            for (int i = 0; i < ridePaths.size(); i++) {
                RideStep step = ridePaths.get(i);
                // Each step marker is placed at the step's first point. A step with an empty
                // polyline throws, and the catch below stops drawing the rest.
                LatLng latLng = CoordinateConverter
                        .toLatLng(step.getPolyline().get(0));
                addStepMarker(step, latLng);
                addStepPolyline(step);
            }
            //加入终点
            routeOptions.add(endPoint);
            //添加起终点图标
            addStartEndMarkers();
            //添加行驶路段
            drawRouteLine();
        } catch (Throwable e) {
            // Any failure is only printed. Markers already added stay on the map, and the line is
            // not drawn if the failure came earlier.
            e.printStackTrace();
        }
    }
}
