/*
 * Binds an AMap to the shared LocationManager2 and applies fixed map settings. Construction turns
 * off zoom controls, rotation and the location button, registers this object as the map's location
 * source and event listener, and applies a custom style and the location marker style. When the
 * map activates the location layer, activate registers the map's listener with LocationManager2
 * and starts location. Camera events are forwarded to an optional CameraChangeListener, and a
 * rapid repeat touch zooms in. onDestroy detaches the listeners and clears references, after which
 * initMapSetting does nothing.
 */
package app.location;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.DrawableRes;

import app.util.throttle.ClickThrottle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;

public class MapManager implements LocationSource, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener,
        AMap.OnMapTouchListener, AMap.OnMarkerDragListener {
    private static final String TAG = "MapManager";
    private AMap aMap;
    private Context context;
    private OnLocationChangedListener onLocationChangedListener;
    private CameraChangeListener onCameraChangeListener;
    /**
     * Last settled camera position, which triggerCameraChange replays.
     */
    private CameraPosition oldCameraPosition;
    /**
     * When true, onMapLoaded does not centre on the current position.
     */
    private boolean isNotLocation;
    private MyLocationStyle myLocationStyle;

    /**
     * Set by onDestroy and checked before anything is registered on the map again.
     */
    private boolean isDestroy;
    /**
     * Same as passing isNotLocation false, so the map centres on the user once it has loaded.
     */
    public MapManager(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
        initMapSetting();
    }

    public MapManager(Context context, AMap aMap, boolean isNotLocation) {
        this.context = context;
        this.aMap = aMap;
        this.isNotLocation = isNotLocation;
        initMapSetting();
    }

    private void initMapSetting() {
        // With no map, nothing is configured and myLocationStyle stays null.
        if (aMap == null || isDestroy) {
            return;
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // As location source, this object has activate called by the map when
        // setMyLocationEnabled(true) turns the location layer on.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerDragListener(this);

        // The style is applied only when the style id is non-empty; the default MapStyle's id is
        // empty, which skips this block.
        if (MapStyleManager.getInstance().getMapStyle() != null &&
                !TextUtils.isEmpty(MapStyleManager.getInstance().getMapStyle().getStyleId())) {
            aMap.setCustomMapStyle(new CustomMapStyleOptions()
                    .setStyleId(MapStyleManager.getInstance().getMapStyle().getStyleId())
                    .setEnable(true));
        }
        setMyLocationStyle();
    }

    private void setMyLocationStyle() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.cur_position));
        myLocationStyle.myLocationType(5);
        // Anchor 0.5, 0.5 centres the icon on the reported position.
        myLocationStyle.anchor(0.5f, 0.5f);
        // Alpha 15 and 30 out of 255 keep the accuracy circle's stroke and fill faint.
        myLocationStyle.strokeColor(Color.argb(15, 11, 130, 241));
        myLocationStyle.radiusFillColor(Color.argb(30, 68, 165, 255));
        myLocationStyle.strokeWidth(0.5f);

        if (aMap != null) {
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Removes the previously given listener first, so repeated activation leaves only one
        // listener from this manager in LocationManager2.
        if (this.onLocationChangedListener != null) {
            LocationManager2.getInstance().removeLocationListener(this.onLocationChangedListener);
        }
        this.onLocationChangedListener = onLocationChangedListener;
        LocationManager2.getInstance().addLocationListener(this.onLocationChangedListener);
        // startLocation does nothing if the shared client is already running.
        LocationManager2.getInstance().startLocation(context);
    }

    @Override
    public void deactivate() {
        // Only unregisters this map's listener; the shared client keeps running.
        if (onLocationChangedListener != null) {
            LocationManager2.getInstance().removeLocationListener(onLocationChangedListener);
            onLocationChangedListener = null;
        }
    }

    public CameraPosition getCameraPosition() {
        if (aMap != null) {
            return aMap.getCameraPosition();
        }
        return null;
    }

    public AMap getaMap() {
        return aMap;
    }

    /**
     * Uses the last fix if there is one; otherwise it registers a one-shot listener that moves the
     * camera on the next fix.
     */
    public void moveToCurPos() {
        if (LocationManager2.getInstance().getCurAMapLocation() != null) {
            CameraUtils.moveToCoords(LocationManager2.getInstance().getCurAMapLocation().getLatitude(),
                    LocationManager2.getInstance().getCurAMapLocation().getLongitude(), aMap);
        } else {
            LocationManager2.getInstance().addLocationListener(new OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Removing itself inside the callback works because LocationManager2 iterates
                    // over a copy. If the manager was destroyed meanwhile, aMap is null and
                    // animateToLatLngZoom returns without moving.
                    LocationManager2.getInstance().removeLocationListener(this);
                    CameraUtils.moveToCoords(location.getLatitude(), location.getLongitude(), aMap);
                }
            });
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(aMap, cameraPosition);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Null positions are ignored and do not overwrite oldCameraPosition.
        if (cameraPosition == null) {
            return;
        }
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChangeFinish(aMap, cameraPosition);
        }
        oldCameraPosition = cameraPosition;
    }

    public void onDestroy() {
        isDestroy = true;
        if (aMap != null) {
            aMap.setOnCameraChangeListener(null);
            aMap.setOnMapLoadedListener(null);
            aMap.setLocationSource(null);
            aMap.setOnMapTouchListener(null);
            aMap = null;
        }
        // The shared LocationManager2 outlives this map, so its listener must be removed here.
        if (onLocationChangedListener != null) {
            LocationManager2.getInstance().removeLocationListener(onLocationChangedListener);
        }
        onCameraChangeListener = null;
        onLocationChangedListener = null;
        oldCameraPosition = null;
        context = null;
    }

    @Override
    public void onMapLoaded() {
        // Runs once the map has loaded, centring on the current position unless the manager was
        // built with isNotLocation true.
        if (isNotLocation) {
            return;
        }
        moveToCurPos();
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Only ACTION_DOWN counts; when ClickThrottle reports a rapid click, the camera steps one
        // zoom level in.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            boolean isRapidClick = ClickThrottle.isRapidClick();
            if (isRapidClick) {
                CameraUtils.zoomIn(aMap);
            }
        }
    }

    public void setLocationIcon(@DrawableRes int icon) {
        if (myLocationStyle != null) {
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(icon));// 设置小蓝点的图标
        } else {
            // With no style yet, this runs the full map setup, including the default location
            // icon.
            initMapSetting();
        }
        if (aMap != null) {
            aMap.setMyLocationStyle(myLocationStyle);
        }
    }

    public void setOnCameraChangeListener(CameraChangeListener onCameraChangeListener) {
        this.onCameraChangeListener = onCameraChangeListener;
        // Makes this manager the map's camera listener again; after onDestroy only the field is
        // stored.
        if (aMap != null && !isDestroy) {
            aMap.setOnCameraChangeListener(this);
        }
    }

    /**
     * Replays the last settled position to the current listener, for example right after a new one
     * is set; does nothing before the first camera move finishes.
     */
    public void triggerCameraChange() {
        if (oldCameraPosition != null) {
            onCameraChangeFinish(oldCameraPosition);
        }
    }
}
