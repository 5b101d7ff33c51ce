// Stand-in for the AMap SDK's map: keeps markers, polylines, circles and the camera in memory; no rendering.
// The map view's touches become marker and map clicks; camera changes and "map loaded" reach the listeners.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.stub.MapStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    /** Size used for the projection while the view has not been laid out. */
    private static final int DEFAULT_WIDTH = 1080, DEFAULT_HEIGHT = 1920;
    private static final int TOUCH_SLOP = 40;

    private final View view;
    private final MapStore store = new MapStore();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private Location myLocation;
    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle;
    private CustomMapStyleOptions customMapStyle;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerDragListener markerDragListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private float downX, downY;

    private final LocationSource.OnLocationChangedListener myLocationListener = location -> myLocation = location;

    AMap(View view) {
        this.view = view;
        // The real map reports "loaded" once its first frame is drawn; here that is the next main-loop turn.
        main.post(() -> {
            if (mapLoadedListener != null) mapLoadedListener.onMapLoaded();
        });
    }

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : DEFAULT_WIDTH;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : DEFAULT_HEIGHT;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height());
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, width(), height());
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250L, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 250L, callback);
    }

    /** The move is made at once; the callback hears of its end on the main looper, as after an animation. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) main.post(callback::onFinish);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, store);
        store.markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, store);
        store.polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, store);
        store.circles.add(circle);
        return circle;
    }

    /** What the map holds (stand-in accessor, for tests and the launcher). */
    public List<Marker> getMapScreenMarkers() {
        // Unlike the SDK, which returns only the markers inside the current screen, this returns
        // every marker added and not yet removed, including hidden and off-screen ones.
        return Collections.unmodifiableList(new ArrayList<>(store.markers));
    }

    /** Polylines the map holds (stand-in accessor, for tests and the launcher). */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(store.polylines));
    }

    /** Circles the map holds (stand-in accessor, for tests and the launcher). */
    public List<Circle> getCircles() {
        return Collections.unmodifiableList(new ArrayList<>(store.circles));
    }

    public void setLocationSource(LocationSource source) {
        if (locationActive && locationSource != null) {
            locationSource.deactivate();
            locationActive = false;
        }
        locationSource = source;
        updateLocationSource();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationSource();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The last fix the location source handed to the map, or null. */
    public Location getMyLocation() {
        return myLocation;
    }

    private void updateLocationSource() {
        if (myLocationEnabled && locationSource != null && !locationActive) {
            locationActive = true;
            locationSource.activate(myLocationListener);
        } else if (!myLocationEnabled && locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        // The style is only stored and nothing draws a location dot; the custom map style below is
        // likewise kept but never applied.
        myLocationStyle = style;
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        store.infoWindowAdapter = adapter;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        // The drag listener is only stored: touches here never drag a marker, so none of its
        // callbacks ever fire.
        markerDragListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** Touches of the map view: a tap near a marker clicks it, else the map at that point. */
    void dispatchTouch(MotionEvent event) {
        if (mapTouchListener != null) mapTouchListener.onTouch(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < TOUCH_SLOP) {
            Projection projection = getProjection();
            Marker hit = null;
            for (int i = store.markers.size() - 1; i >= 0 && hit == null; i--) {
                Marker m = store.markers.get(i);
                if (!m.isVisible() || m.getPosition() == null) continue;
                Point p = projection.toScreenLocation(m.getPosition());
                // A marker counts as tapped within 40 pixels of its position, not by the bounds of
                // its icon as on the SDK's drawn map.
                if (Math.hypot(p.x - event.getX(), p.y - event.getY()) < TOUCH_SLOP) hit = m;
            }
            if (hit != null) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) hit.showInfoWindow();
            } else if (mapClickListener != null) {
                mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) event.getX(), (int) event.getY())));
            }
        }
    }

    void destroy() {
        if (locationActive && locationSource != null) locationSource.deactivate();
        locationActive = false;
        store.markers.clear();
        store.polylines.clear();
        store.circles.clear();
        main.removeCallbacksAndMessages(null);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
