/*
 * Holds the map objects of one route result, including start and end markers, step markers,
 * polylines and an optional circle, so subclasses can add them and clear removes them together.
 * Subclasses add through addMarker and addPolyline, which record what the map returns. zoomToFit
 * later reads those polylines through computeBounds to frame the route. startIconRes, endIconRes
 * and style let callers change icons and line look before a subclass draws.
 */
package map.route.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.Nullable;

import app.location.DrawableIds;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.cytavel.mapbundle.routesearch.model.OverlayStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示路径规划的结果图层。
 */

public class RouteOverlay {

    /**
     * Nothing shown sets this, so addStartEndMarkers adds the circle only if it becomes true.
     */
    private boolean showCircle;//是否显示圆圈

    protected Circle circle;
    protected CircleOptions circleOptions;
    protected LatLng startPoint;
    protected LatLng endPoint;
    private Bitmap startBitmap, endBitmap, markerBitmap, arrowBitmap, extraBitmap;
    protected Marker startMarker;
    protected Marker endMarker;
    /**
     * Filled only by addMarker. clear and hideNodeIcons walk this list.
     */
    protected List<Marker> markers = new ArrayList<Marker>();
    protected List<Polyline> polylines = new ArrayList<Polyline>();
    /**
     * Read by subclasses when they build step markers, so turning it off affects markers added
     * later.
     */
    protected boolean visible = true;
    protected int startIconRes;
    protected int endIconRes;
    private Handler handler = new Handler();

    protected AMap map;
    @Nullable
    protected OverlayStyle style;

    public RouteOverlay(Context context, AMap amap) {
        map = amap;
    }

    /**
     * 回收位图
     */
    private void recycleBitmaps() {
        // Each bitmap is recycled only if set, then nulled so a second clear does not recycle it
        // twice.
        if (startBitmap != null) {
            startBitmap.recycle();
            startBitmap = null;
        }
        if (endBitmap != null) {
            endBitmap.recycle();
            endBitmap = null;
        }
        if (markerBitmap != null) {
            markerBitmap.recycle();
            markerBitmap = null;
        }
        if (arrowBitmap != null) {
            arrowBitmap.recycle();
            arrowBitmap = null;
        }

        if (extraBitmap != null) {
            extraBitmap.recycle();
            extraBitmap = null;
        }
    }

    /**
     * 添加路线起点和终点图标。
     */
    protected void addStartEndMarkers() {
        // Uses startPoint and endPoint, which subclasses set in their constructors.
        startMarker = map.addMarker(new MarkerOptions()
                .position(startPoint)
                .icon(getStartIcon())
                .title("起点"));

        endMarker = map.addMarker(new MarkerOptions()
                .position(endPoint)
                .icon(getEndIcon())
                .title("终点"));

        if (showCircle) {
            circle = map.addCircle(circleOptions);
        }
    }

    /**
     * 移除当前路线图层上的圆圈、标记和线段，并回收位图。
     */
    public void clear() {
        // Removes from the map but leaves the lists and marker fields as they are, so a second
        // clear calls remove on the same objects again.
        if (circle != null) circle.remove();
        if (startMarker != null) startMarker.remove();
        if (endMarker != null) endMarker.remove();
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : polylines) {
            line.remove();
        }
        recycleBitmaps();
    }

    /**
     * 为线段设置一个起点图标资源id
     *
     * @param resource
     */
    public void setStartIconRes(int resource) {
        startIconRes = resource;
    }

    /**
     * 为线段设置一个终点图标资源id
     *
     * @param resource
     */
    public void setEndIconRes(int resource) {
        endIconRes = resource;
    }

    protected void addMarker(MarkerOptions options) {
        // A null options or a null result from the map is skipped rather than recorded.
        if (options == null) return;
        Marker marker = map.addMarker(options);
        if (marker != null) {
            markers.add(marker);
        }
    }

    protected void addPolyline(PolylineOptions options) {
        if (options == null) return;
        Polyline polyline = map.addPolyline(options);
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    /**
     * Step markers added from now on are hidden, and those already on the map too.
     */
    public void hideNodeIcons() {
        // Sets the flag and hides the markers already added, so both existing and future step
        // markers stay hidden.
        visible = false;
        for (Marker marker : markers) {
            marker.setVisible(false);
        }
    }

    public void setStyle(OverlayStyle style) {
        // Null is ignored, so a style once set cannot be cleared this way.
        if (style == null) return;

        this.style = style;
    }

    /**
     * Includes the start, every point of every recorded polyline, and the end. Start and end are
     * copied into new LatLng objects.
     */
    protected LatLngBounds computeBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(startPoint.latitude, startPoint.longitude));
        List<LatLng> points;
        for (Polyline line : polylines) {
            points = line.getOptions().getPoints();
            for (LatLng latLng : points) {
                builder.include(latLng);
            }
        }
        builder.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return builder.build();
    }

    protected BitmapDescriptor getStartIcon() {
        // Any value 0 or less falls back to the default start drawable.
        if (startIconRes > 0) {
            return BitmapDescriptorFactory.fromResource(startIconRes);
        }

        return BitmapDescriptorFactory.fromResource(DrawableIds.map_target_10);
    }

    protected BitmapDescriptor getDefaultIcon() {
        return BitmapDescriptorFactory
                .fromResource(DrawableIds.route_none);
    }

    protected BitmapDescriptor getEndIcon() {
        if (endIconRes > 0) {
            return BitmapDescriptorFactory.fromResource(endIconRes);
        }
        // Without a positive endIconRes, the end marker uses the same drawable as the step
        // markers' default icon.
        return BitmapDescriptorFactory
                .fromResource(DrawableIds.route_none);
    }

    /**
     * 延迟后移动镜头，使起点、路线和终点都在视野内。
     */
    public void zoomToFit() {
        // Waits 100 ms before moving the camera. A null startPoint or map skips it, and any error
        // from the bounds or camera call is only printed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (startPoint != null) {
                    if (map == null) return;
                    try {
                        LatLngBounds bounds = computeBounds();
                        // The bounds are framed with 100 pixels of padding on each side.
                        map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                                bounds, 100));

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 100);

    }
}
