/*
 * Draws and maintains a route overlay on an AMap: start and end markers, a route polyline through
 * RoutePolylineWrapper, turn-arrow markers through RouteMarkerManager, a moving car through
 * MovingCarController and, in realtime mode, a user-location tip marker. Callers push route data
 * through the updateData methods, which store it, copy the route points into trackPoints, move the
 * car and then post work to a private HandlerThread. That thread runs three self-rescheduling jobs
 * selected by message code: 0 draws the route, 1 re-frames the camera every refreshInterval, and 2
 * refreshes the history line every 120 ms while running is set. A finger on the map pauses
 * re-framing, and destroy stops the thread.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GL3DModelOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.sctx.RouteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 路线
 */
public class RouteDataSource implements AMap.OnMapTouchListener {
    protected AMap map;
    // 交通
    protected boolean trafficEnabled = false;
    private boolean autoZoom = true;
    /**
     * Period of the camera re-framing loop in milliseconds; setMinRefreshInterval never lets it
     * drop below 3000.
     */
    private int refreshInterval = 10 * 1000;
    private RoutePolylineWrapper renderer;
    /**
     * True for the realtime variant, which picks the realtime car duration and creates the tip
     * marker.
     */
    private boolean realtime;
    private RouteConfig config;
    private Context context;
    private MovingCarController trail;
    /**
     * Gates the history-line refresh in refreshPolyline; every data update and polyline removal
     * clears it, and only setRunning sets it.
     */
    private boolean running = false;

    private Handler handler;
    private HandlerThread handlerThread;
    private Marker startMarker;
    private Marker endMarker;
    private UserLocationMarker tipOverlay = null;
    private LatLng startPoint;
    private LatLng endPoint;
    private int pendingRetry = 0;
    /**
     * Copy-on-write list because the handler thread reads it in calcBounds and refreshPolyline
     * while update calls replace its contents.
     */
    private CopyOnWriteArrayList<LatLng> trackPoints;
    private List<LatLng> passedPoints;
    /**
     * Last car position computed while no car overlay and no route exist; reused when a later
     * update yields no position.
     */
    private LatLng pendingPoint;
    private boolean autoRefresh = true;
    private RouteData routeData = null;
    /**
     * True between ACTION_DOWN and ACTION_UP; while set, scheduleRefresh leaves the camera alone.
     */
    private boolean touching = false;
    private boolean useRouteSteps = false;
    private RouteMarkerManager arrowOverlay;
    private RouteSelectListener callback;
    private int marginLeft = 200;
    private int marginRight = 200;
    private int marginTop = 300;
    private int marginBottom = 100;
    /**
     * Route kind from the latest RouteData; scheduleRefresh only re-frames when it is at least 1,
     * and values 1 and 3 skip the early return in updateDataWithInterval.
     */
    private int routeType;
    private int selectedIndex;
    private boolean forceRedraw = false;
    /**
     * Makes the first non-reset update start the camera loop exactly once; later loops keep
     * themselves alive.
     */
    private boolean firstUpdate = true;
    private boolean animateEnabled = true;
    /**
     * When set, an update whose move position is null still places the car at the raw car position
     * instead of returning.
     */
    private boolean keepOnEmpty = false;
    private int routeMode;

    /**
     * Visibility captured by hide and restored by show; the false defaults mean show without a
     * prior hide hides these layers.
     */
    boolean startVisible = false;
    boolean endVisible = false;
    boolean trailVisible = false;

    private LatLng extraPoint;

    public RouteDataSource(Context context, AMap aMap, RouteConfig config,
                           LatLng startPoint, LatLng endPoint,
                           RouteSelectListener callback, boolean realtime) {
        map = aMap;
        this.config = config;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.context = context;
        this.callback = callback;
        this.realtime = realtime;
        // initRoute must run first: it builds the renderer and car that the handler jobs later
        // use.
        initRoute(realtime);
        initHandler();
    }

    /**
     * Removes any queued message with the same code before sending, so each code has at most one
     * pending message and a new request replaces the old timing. After destroy the handler is null
     * and this does nothing.
     */
    private void postMessage(int what, long delay, int arg) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(what);
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg;
        handler.sendMessageDelayed(msg, delay);
    }


    /**
     * Camera job for code 1. It acts only with no finger down, routeType of at least 1, and either
     * autoRefresh or a positive arg1, which drawRoute passes to force one re-frame. A customized
     * renderer updates its progress instead of moving the camera.
     */
    private void scheduleRefresh(int arg1) {
        if (!touching && routeType >= 1
                && (autoRefresh || arg1 > 0)) {
            if (renderer != null && renderer.isCustomized()) {
                renderer.updateRouteProgress();
            } else if (trail != null) {
                zoomToSpan();
            }
        }
        // Reposted whether or not anything ran, so the loop continues at refreshInterval, e.g.
        // every 10000 ms by default.
        postMessage(1, refreshInterval, 0);
    }


    private void initRoute(boolean realtime) {
        // Registered before config is checked, so touch tracking works even with no config; with a
        // null config the renderer, car and markers stay null and most methods fall through their
        // null checks.
        registerTouchListener();
        trackPoints = new CopyOnWriteArrayList<>();
        if (config != null) {
            autoRefresh = config.isAutoRefresh();
            renderer = new RoutePolylineWrapper(map, config, this, callback, realtime);
            arrowOverlay = new RouteMarkerManager(map, config);
            trafficEnabled = config.isTrafficEnabled();
            // Fills in default 3D car options before MovingCarController is built from the same
            // config.
            if (config.isUse3DCarModel() && config.getCarModelOptions() == null) {
                GL3DModelOptions ops = MapUtil.createCarModelOptions(context);
                config.setCarModelOptions(ops);
            }
            trail = new MovingCarController(map, this, config);
            trail.setDuration(realtime ? config.getRealtimeDuration() : config.getDuration());
            if (config.getTrailDuration() > 0) {
                setTrailDuration(config.getTrailDuration());
            }
            // A left margin of -1 keeps the default margins of 200, 200, 300 and 100.
            if (config.getMarginLeft() != -1) {
                setMargins(config.getMarginLeft(), config.getMarginRight(),
                        config.getMarginTop(), config.getMarginBottom());
            }
            if (realtime) {
                tipOverlay = new UserLocationMarker(map, config.getUserLocationStyle());
            }
            animateEnabled = config.isAnimateEnabled();
            addStartMarker();
            addEndMarker();
        }
    }

    /**
     * History-line job for code 2. It redraws only while running and with at least one track
     * point; drawRoute passes true, the loop passes false.
     */
    private void refreshPolyline(boolean lineOnly) {
        if (running) {
            if (renderer != null && trackPoints.size() > 0) {
                renderer.refreshHistoryLine(lineOnly);
            }
        }
        // Always reposted, so once started the 120 ms loop runs until the looper quits.
        postMessage(2, 120, 0);
    }

    private void initHandler() {
        handlerThread = new HandlerThread("RouteOverlay");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any Throwable is caught here so one failing job does not end the handler thread.
                try {
                    // 0: draw route, 1: relayout, 2: refresh history line
                    switch (msg.what) {
                        case 0:
                            drawRoute();
                            break;
                        case 1:
                            scheduleRefresh(msg.arg1);
                            break;
                        case 2:
                            refreshPolyline(false);
                            break;
                        default:
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private void addStartMarker() {
        if (startPoint != null) {
            BitmapDescriptor startIcon = null;
            if (config != null) {
                startIcon = config.getStartIcon();
            }
            // A missing or invalid configured icon falls back to the bundled start image; with a
            // null startPoint no marker is made and startMarker stays null.
            if (!MapUtil.isValidDescriptor(startIcon)) {
                startIcon = BitmapDescriptorFactory
                        .fromAsset("amap_sctx_start.png");
            }
            MarkerOptions start = new MarkerOptions()
                    .position(startPoint).title("start").snippet("start point")
                    .icon(startIcon);
            startMarker = map.addMarker(start);
        }
    }


    private void addEndMarker() {
        if (endPoint != null) {
            BitmapDescriptor endIcon = null;
            if (config != null) {
                endIcon = config.getEndIcon();
            }
            // Same fallback as the start marker, using the bundled end image.
            if (!MapUtil.isValidDescriptor(endIcon)) {
                endIcon = BitmapDescriptorFactory
                        .fromAsset("amap_sctx_end.png");
            }
            MarkerOptions end = new MarkerOptions()
                    .position(endPoint).title("end").snippet("end point")
                    .icon(endIcon);
            endMarker = map.addMarker(end);
        }
    }

    /**
     * Resets the car, empties the passed points and removes the polyline through clearPolyline,
     * which keeps the arrows, clears running and gives the car an empty route.
     */
    private void clearRoute() {
        if (trail != null) {
            trail.reset();
        }
        if (passedPoints != null) {
            passedPoints.clear();
        }
        clearPolyline();
    }

    private void drawRoute() {
        if (routeData == null) {
            return;
        }
        List<NaviPathData> segments = routeData.getNaviPaths();
        // Segment mode needs both the flag and at least one navi path; in that mode the line is
        // only refreshed once a car position exists, otherwise it is refreshed unconditionally.
        boolean singleColor = (useRouteSteps
                && segments != null && segments.size() > 0);
        if (singleColor) {
            renderer.setSegments(segments);
            if (routeData.getCarPosition() != null) {
                refreshPolyline(true);
            }
        } else {
            refreshPolyline(true);
        }
        if (animateEnabled) {
            // Delay 0 with arg1 of 1 forces an immediate re-frame even when autoRefresh is off.
            postMessage(1, 0, 1);
        }
    }

    private LatLngBounds calcBounds() {
        // RouteBoundsCalculator decides from mode, route type, selection, redraw flag and route
        // mode which items to frame; a null answer makes this return null and zoomToSpan skip the
        // camera move.
        RouteBoundsFlags flags = RouteBoundsCalculator
                .calculate(realtime, routeType, selectedIndex, forceRedraw, routeMode);
        if (flags != null) {
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            if (flags.includeStart) {
                boundsBuilder.include(startMarker == null ? null : startMarker
                        .getPosition());
            }
            if (flags.includeEnd) {
                boundsBuilder.include(endMarker == null ? null : endMarker
                        .getPosition());
            }
            if (flags.includeCar) {
                if (trail != null) {
                    boundsBuilder.include(trail.getPosition());
                }
            }
            if (flags.includeRoute) {
                if (trackPoints != null && trackPoints.size() > 0) {
                    // Starts after the car's current index so only the road still ahead is framed;
                    // with 10 points and index 3, points 4 through 9 are included.
                    int start = 0;
                    if (trail != null) {
                        start = trail.getCurrentIndex() + 1;
                    }
                    for (int i = start; i < trackPoints.size(); i++) {
                        LatLng point = trackPoints.get(i);
                        boundsBuilder.include(point);
                    }
                }
            }

            if (flags.includeExtra) {
                if (extraPoint != null) {
                    boundsBuilder.include(extraPoint);
                }
            }

            return boundsBuilder.build();
        }
        return null;
    }

    public void registerTouchListener() {
        if (map != null) {
            map.setOnMapTouchListener(this);
        }
    }

    /**
     * Clamps to a 3000 ms floor: 1000 becomes 3000, 5000 stays 5000.
     */
    public void setMinRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval < 3 * 1000 ? 3 * 1000
                : refreshInterval;
    }

    public void setMargins(int left, int right, int top, int bottom) {
        if (RouteLog.enabled) {
            RouteLog.log("RouteOveraly  setMargin left:" + left + " right:" + right + " top:" + top
                    + " bottom:" + bottom, realtime);
        }
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
    }

    /**
     * 动态更新车的位置 重新规划路线时，重绘路线
     */
    public synchronized void updateData(RouteData data, boolean reset, boolean redraw, boolean keep) {
        updateDataSkipPath(data, reset, redraw, keep, false);
    }

    /**
     * Chooses the animation duration from config by mode, falling back to 10000 ms without a
     * config, then delegates.
     */
    public synchronized void updateDataSkipPath(RouteData data, boolean reset, boolean redraw, boolean keepCar, boolean skipPath) {
        int duration;
        if (realtime) {
            duration = config != null ? config.getRealtimeDuration() : 10 * 1000;
        } else {
            duration = config != null ? config.getDuration() : 10 * 1000;
        }
        updateDataWithInterval(data, reset, redraw, keepCar, skipPath, duration);
    }

    /**
     * Applies one data update. With skipPath only data and renderer are required and all route and
     * car work is skipped; otherwise the car position and car controller must exist too. Updates
     * are synchronized against each other but the handler jobs run unsynchronized on another
     * thread.
     */
    public synchronized void updateDataWithInterval(RouteData data, boolean reset, boolean redraw, boolean keepCar, boolean skipPath, int duration) {
        try {

            if (skipPath) {
                if (data == null || renderer == null) {
                    return;
                }
            } else {
                if (data == null || data.getCarPosition() == null || renderer == null || trail == null) {
                    return;
                }
            }
            // running is cleared so the history loop stops redrawing until setRunning(true) is
            // called again.
            routeData = data;
            running = false;
            forceRedraw = redraw;
            List<TrafficSegment> routeItems = data.getTrafficSegments();
            // Null or empty segment lists leave the renderer's previous segments in place.
            if (routeItems != null) {
                if (routeItems.size() > 0) {
                    if (renderer != null) {
                        renderer.setRouteItems(routeItems);
                    }
                }
            }
            List<LatLng> routePoints = data.getRoutePoints();
            routeType = data.getRouteType();
            routeMode = data.getRouteMode();

            if (trail != null) {
                // Car duration is clamped to 3000..10000 ms: 2000 becomes 3000, 15000 becomes
                // 10000.
                if (duration < 3000) {
                    duration = 3000;
                }
                if (duration > 10000) {
                    duration = 10000;
                }
                trail.setDuration(duration);
            }

            if (!skipPath) {
                if (routePoints != null && data.getCarPosition() != null) {
                    // For route types other than 1 and 3 the car is placed directly and the method
                    // returns early, so trackPoints, passed points and handler messages are left
                    // untouched.
                    if (routeType != 1
                            && routeType != 3) {
                        pendingRetry = 0;
                        // With forceRedraw the route is redrawn only when reset is also set;
                        // without forceRedraw the old route and arrows are cleared and the car
                        // gets the new points without a drawn line.
                        if (forceRedraw) {
                            if (reset) {
                                clearRoute();
                                renderer.drawRoute(routePoints);
                                if (trail != null) {
                                    trail.setRoutePoints(routePoints);
                                }
                            }
                        } else {
                            clearRoute();
                            clearArrows();
                            trail.setRoutePoints(routePoints);
                        }
                        trail.setPosition(data.getCarPosition());
                        return;
                    }
                }
                if (routePoints != null) {
                    // A reset with at least two points asks the car to reset and clears the drawn
                    // route before the new one is drawn by message 0.
                    if (routePoints.size() > 1 && reset) {
                        if (trail != null) {
                            trail.requestReset();
                        }
                        clearRoute();
                    }
                }
                List<LatLng> passedPoints = data.getPassedPoints();
                if (passedPoints != null) {
                    if (this.passedPoints == null) {
                        this.passedPoints = new ArrayList<>();
                    }
                    // Replaces, not appends, the stored passed points; a null list keeps the
                    // previous ones.
                    this.passedPoints.clear();
                    this.passedPoints.addAll(passedPoints);
                }
            }

            if (renderer != null) {
                renderer.setStopped(false);
            }
            MovePosition movePosition = null;
            if (!skipPath) {
                // With zero or one new route point the move is computed against the previous
                // trackPoints, otherwise against the new route.
                if (routePoints == null || routePoints.size() <= 1) {
                    movePosition = MapUtil.calcMovePosition(trackPoints, data, reset, keepCar);
                } else {
                    movePosition = MapUtil.calcMovePosition(routePoints, data, reset, keepCar);
                }
                if (movePosition == null && !keepOnEmpty) {
                    return;
                }
                // With no car overlay and no route there is nothing to animate along, so the car
                // is placed at the computed point or, if none, the last pendingPoint.
                boolean noTrackLayer = (trail.getCarOverlay() == null && (routePoints == null || routePoints.size() == 0));
                if (noTrackLayer) {
                    if (movePosition != null) {
                        pendingPoint = movePosition.getPosition();
                    }
                    trail.setPosition(pendingPoint);
                    return;
                }
                if (routePoints != null) {
                    trackPoints.clear();
                    trackPoints.addAll(routePoints);
                }
            }

            if (!skipPath) {
                if (movePosition != null) {
                    boolean tailChanged = movePosition.isTailChanged();
                    // Animates along the route only when the route tail changed and the car either
                    // needs animation or a reset was requested; otherwise the car jumps, and
                    // keepCar first removes the polyline.
                    boolean continuous = tailChanged
                            && (trail.isNeedAnimate() || reset);
                    if (continuous) {
                        trail.updateRoute(trackPoints, movePosition, reset, routeType);
                    } else {
                        if (keepCar) {
                            removeRoutePolyline(false);
                        }
                        trail.setPosition(movePosition.getPosition());
                    }
                } else if (keepOnEmpty) {
                    trail.setPosition(data.getCarPosition());
                }
            }

            // A reset drops any queued history refresh and draws the route immediately, which
            // restarts the code 2 loop through refreshPolyline.
            if (reset) {
                if (handler != null) {
                    handler.removeMessages(2);
                    postMessage(0, 0, 0);
                }
            } else {
                if (firstUpdate) {
                    postMessage(1, 0, 0);
                    firstUpdate = false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Errors are reported rather than thrown, so callers never see a failed update.
            ErrorReporter.report(e, getClass().getSimpleName(), "updateData");
        }
    }

    public void setStartPoint(LatLng startPoint) {
        try {
            this.startPoint = startPoint;
            // Creates the marker lazily once a start point is known; failures are printed, not
            // thrown.
            if (startMarker == null) {
                addStartMarker();
            }
            if (startPoint != null && RouteLog.enabled)
                RouteLog.log("RouteOverlay setStartPoint " + startPoint.toString(), realtime);
            startMarker.setPosition(this.startPoint);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setTipText(String rmTip) {
        if (renderer != null) {
            // Forwards the text to the renderer's removeRoute.
            renderer.removeRoute(rmTip);
        }
    }

    public void setRouteSteps(List<TrafficSegment> routeItems) {
        // A null or empty list leaves the renderer's segments unchanged.
        if (routeItems != null) {
            if (routeItems.size() > 0) {
                if (renderer != null) {
                    renderer.setRouteItems(routeItems);
                }
            }
        }
    }

    public void setKeepOnEmpty(boolean keepOnEmpty) {
        this.keepOnEmpty = keepOnEmpty;
    }

    public void clearArrows() {
        if (arrowOverlay != null) {
            arrowOverlay.removeMarkers();
        }
    }

    public void setEndPoint(LatLng latLng) {
        try {
            this.endPoint = latLng;
            // Mirrors setStartPoint for the end marker.
            if (endMarker == null) {
                addEndMarker();
            }
            if (latLng != null && RouteLog.enabled) {
                RouteLog.log("RouteOverlay setEndPoint " + latLng.toString(), realtime);
            }
            endMarker.setPosition(this.endPoint);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setPassedPoints(List<LatLng> passedPoints) {
        if (renderer != null) {
            renderer.drawStepLine(passedPoints);
        }
    }

    public void setStartVisible(boolean visible) {
        if (startMarker != null) {
            startMarker.setVisible(visible);
        }
    }

    /**
     * Requires the car controller to exist; the value is passed to setSmoothDistance.
     */
    public void setTrailDuration(int duration) {
        trail.setSmoothDistance(duration);
    }

    /**
     * Stops and hides the car and resets the route and step line, but keeps the markers and the
     * handler thread alive.
     */
    public void removeFromMap() {
        try {
            running = false;
            if (renderer != null) {
                renderer.resetRoute();
            }
            if (trail != null) {
                trail.stopMove();
                trail.setVisible(false);
            }
            if (renderer != null) {
                renderer.clearStepLine();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, RouteDataSource.class.getSimpleName(),
                    "removeFromMap");
        }
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setTipPoint(LatLng tipPoint) {
        if (tipOverlay != null) {
            tipOverlay.showAt(tipPoint);
        }
    }

    public void setTurnArrows(List<PassengerMarker> points) {
        if (arrowOverlay != null) {
            arrowOverlay.removeMarkers();
            arrowOverlay.addMarkers(points);
        }

    }

    /**
     * Clearing running stops history redraws; when a renderer exists the car also gets an empty
     * route, and keepArrows is passed through to the renderer.
     */
    public void removeRoutePolyline(boolean keepArrows) {
        try {
            running = false;
            if (renderer != null) {
                renderer.clearRoute(keepArrows);
                trail.setRoutePoints(new ArrayList<LatLng>());
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, RouteDataSource.class.getSimpleName(),
                    "removeRoutePolyline");
        }
    }

    /**
     * hide layers
     */
    public void hide() {
        // Each layer's current visibility is saved before hiding so show restores it instead of
        // forcing everything visible.
        if (startMarker != null) {
            startVisible = startMarker.isVisible();
            startMarker.setVisible(false);
        }
        if (endMarker != null) {
            endVisible = endMarker.isVisible();
            endMarker.setVisible(false);
        }
        if (renderer != null) {
            renderer.hideAndSave();
        }
        if (trail != null) {
            trailVisible = trail.isVisible();
            trail.setVisible(false);
        }
    }

    public void setExtraPoint(LatLng extraPoint) {
        this.extraPoint = extraPoint;
    }

    public void setAutoZoom(boolean autoZoom) {
        this.autoZoom = autoZoom;
    }

    /**
     * show layers
     */
    public void show() {
        if (startMarker != null) {
            startMarker.setVisible(startVisible);
        }
        if (endMarker != null) {
            endMarker.setVisible(endVisible);
        }
        if (renderer != null) {
            renderer.restoreVisibility();
        }
        if (trail != null) {
            trail.setVisible(trailVisible);
        }
        // Re-registers this object as the map's touch listener.
        registerTouchListener();
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
        // Requires a renderer; there is no null check.
        renderer.onHistoryVisibilityChanged(trafficEnabled);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Re-frames the camera at once on the calling thread using the new selection.
        zoomToSpan();
    }

    public void refreshRouteProgress() {
        if (map != null) {
            if (renderer != null) {
                renderer.updateRouteProgress();
            }
        }
    }

    public void setRunning(boolean running) {
        // Setting true lets the code 2 loop redraw the history line again.
        this.running = running;
    }

    public BasePointOverlay getTrailOverlay() {
        if (trail != null) {
            return trail.getCarOverlay();
        }
        return null;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public Marker getStartMarker() {
        return startMarker;
    }

    public void setAnimateEnabled(boolean animateEnabled) {
        this.animateEnabled = animateEnabled;
    }

    public Marker getEndMarker() {
        return endMarker;
    }

    public void setUseRouteSteps(boolean useRouteSteps) {
        this.useRouteSteps = useRouteSteps;
    }

    public void pauseRenderer() {
        if (renderer != null) {
            renderer.clearStepLine();
        }
    }

    public void clearTipOverlay() {
        if (tipOverlay != null) {
            tipOverlay.removeMarker();
        }
    }


    public void clearPolyline() {
        removeRoutePolyline(true);
    }

    /**
     * Removes the polyline, step line, arrows and car overlay; the start and end markers stay.
     */
    public void removeAll() {
        try {
            clearPolyline();
            pauseRenderer();
            clearArrows();
            if (trail != null) {
                trail.getCarOverlay().remove();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public MovingCarController getTrailController() {
        return trail;
    }

    public CopyOnWriteArrayList<LatLng> getTrackPoints() {
        return trackPoints;
    }

    @Override
    public void onTouch(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // While the finger is down scheduleRefresh skips camera moves.
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                if (autoRefresh) {
                    // Replaces the pending relayout so the next re-frame comes a full
                    // refreshInterval after release.
                    postMessage(1, refreshInterval, 0);
                }
                touching = false;
                break;
        }
    }

    public List<LatLng> getPassedPoints() {
        return passedPoints;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public boolean isAutoZoom() {
        return autoZoom;
    }

    /**
     * Fits the bounds from calcBounds inside the margins, caps the zoom and animates the camera
     * north-up with no tilt; errors are reported, not thrown.
     */
    public void zoomToSpan() {
        if (map == null) {
            return;
        }
        try {
            LatLngBounds bounds = calcBounds();
            if (RouteLog.enabled) {
                RouteLog.log("RouteOveraly  animate left:"
                        + marginLeft + " right:" + marginRight + " top:"
                        + marginTop + " bottom:" + marginBottom + " Bounds:"
                        + bounds.toString(), realtime);
            }
            if (bounds == null) {
                return;
            }
            Pair<Float, LatLng> cameraPost = map.calculateZoomToSpanLevel(marginLeft, marginRight, marginTop, marginBottom,
                    bounds.southwest, bounds.northeast);
            if (cameraPost != null) {
                float MAX_ZOOM = 17;
                if (config != null) {
                    MAX_ZOOM = config.getMaxZoom();
                }
                // Caps the zoom at the configured maximum, 17 without a config: a computed 18.5
                // becomes 17, while 15 is kept.
                float zoomLevel = Math
                        .min(cameraPost.first, MAX_ZOOM);
                map.animateCamera(CameraUpdateFactory
                        .newCameraPosition(CameraPosition.builder()
                                .target(cameraPost.second)
                                .zoom(zoomLevel).bearing(0)
                                .tilt(0).build()));
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, RouteDataSource.class.getSimpleName(),
                    "zoomSCTXSpan");
        }
    }

    /**
     * removeFromMap runs first; quitting the looper and nulling the handler then turns later
     * postMessage calls into no-ops before the renderer, car and markers are released.
     */
    public void destroy() {
        try {
            removeFromMap();
            if (handlerThread != null) {
                handlerThread.getLooper().quit();
                handler = null;
            }
            if (renderer != null) {
                renderer.resetRoute();
                renderer = null;
            }
            if (trail != null) {
                trail.destroy();
                trail = null;
            }
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }
            if (endMarker != null) {
                endMarker.remove();
                endMarker = null;
            }
            if (trackPoints != null) {
                trackPoints.clear();
            }
            if (passedPoints != null) {
                passedPoints.clear();
            }
            if (arrowOverlay != null) {
                arrowOverlay.destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, RouteDataSource.class.getSimpleName(),
                    "destroy");
        }
    }

}
