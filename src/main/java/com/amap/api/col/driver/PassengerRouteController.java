/*
 * Drives the passenger-side display of an order: it polls a remote service for the driver's
 * position, route, traffic and alternative paths, and draws them on an AMap through a
 * RouteDataSource overlay. Work is split over two HandlerThreads. ActionHandler runs outgoing work
 * such as route polling, location and way-point uploads, and route selection, while RequestSender
 * posts its results to ResultHandler, which folds them into the shared RouteData and redraws.
 * setOrderProperty has to supply a non-empty orderId before polling sends anything, and
 * setOrderState then starts, re-tunes or ends polling. When too many polls bring no usable route,
 * a downgrade mode periodically uploads the known driver position and can draw a drive route
 * delivered as a DriveRouteResult, while an optional second map shows selectable alternatives
 * through selectRouteOverlay and selectRouteData.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.amap.sctx.DriverPositionCallback;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.PassengerSelectRouteListener;
import com.amap.sctx.RouteOverlayCallback;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.StatusMessages;
import com.amap.sctx.UserInfo;
import com.amap.sctx.ui.SCTXInfoWindow;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PassengerRouteController {

    /**
     * Fast poll interval in milliseconds. It is used right after an order-state, way-point or
     * pickup change, as the lower bound in setRouteRequestInterval, and as the minimum gap between
     * uploaded passenger fixes.
     */
    private static int fastRefreshInterval = 3000;
    /**
     * Interval that polling returns to once a fast-refresh phase ends, if the options carry no
     * positive interval of their own.
     */
    private static int defaultRefreshInterval = 10000;
    /**
     * How long, in milliseconds, a pending way-point, destination or pickup change may wait for
     * the server to confirm it before checkWayPointsUpdate reports it as failed.
     */
    private static int changeTimeout = 120000;
    private String locationTime;
    /**
     * Millisecond time of the last driver location. It is written from the server's locationTime
     * in processRouteResult and seeded by checkDriverPositionUpdate, and it is compared against
     * both to drop stale pushes and to time a stuck driver position.
     */
    private long lastLocationTime;
    private List<LatLng> walkLinePoints;
    private ActionThread actionThread;
    private ActionHandler actionHandler;
    private ResultThread resultThread;
    private ResultHandler resultHandler;
    private LocationClient locationClient;
    /**
     * Interval set by the caller. When positive it takes priority over everything
     * getRefreshInterval would otherwise return.
     */
    private long overrideInterval;
    private RouteDataSource selectRouteOverlay;
    private AMap selectRouteMap;
    private long lastSelectRouteRefreshTime;
    private LatLng passengerLocation;
    /**
     * Last fix actually sent by the location listener; its getTime() is the reference for the
     * minimum gap between uploads.
     */
    private Inner_3dMap_location lastUploadedLocation;
    private RouteOverlayCallback routeCallback;
    private LatLng startPoint;
    private LatLng endPoint;
    /**
     * Current order state, set through setOrderState. Values 0 to 5 choose the behaviour in the
     * listener, in polling, in downgrade and in route selection.
     */
    private int orderState;
    private UserInfo userInfo;
    private SCTXInfoWindow infoWindow;
    private DriverPositionCallback driverPositionCallback;
    private String orderId = "";
    /**
     * Number of failed route results tolerated before downgrade mode starts. A value of 0 or less
     * disables downgrade, and setDowngradeRetryCount never stores a negative value.
     */
    private int downgradeRetryCount = 10;
    /**
     * Milliseconds the driver position may stay unchanged before checkDriverPositionUpdate asks
     * driverPositionCallback for a position.
     */
    private long driverPositionTimeout = 120000L;
    /**
     * Delay in milliseconds between the self-rescheduling 1010 uploads made in downgrade mode.
     */
    private long downgradeUploadInterval = 60000L;
    /**
     * Delay for the next 1001 route poll. It is volatile because caller threads, the action thread
     * and the result thread all write it.
     */
    private volatile int routeRefreshInterval = PassengerRouteController.defaultRefreshInterval;
    /**
     * Counts route results that carried no usable route, or an error 2001, while hasValidRoute is
     * false. shouldEnterDowngrade compares it with downgradeRetryCount, and clearDowngrade resets
     * it to 0.
     */
    private int failedRouteCount = 0;
    /**
     * 0 is treated as an ordinary order and 1 as a shared order whose own part is cut out of the
     * common route by updatePassengerMarkers. Way-point, pickup and destination changes are
     * refused when it is 1.
     */
    private int orderType = 0;
    private RouteDataSource routeOverlay = null;
    /**
     * The four time strings below start at the same digit string. They are compared as numbers to
     * decide whether a server route or path set is newer than what is already held.
     */
    private final String defaultTime;
    private String routeTime;
    private String trafficTime;
    private String naviPathTime;
    /**
     * Milliseconds between the last two driver location times, handed to drawRoutes so the overlay
     * can pace its drawing.
     */
    private int locationInterval;
    private List<PassengerMarker> passengerMarkers;
    /**
     * 保存更新后中间点，在途经点更新完成后进行本地刷新
     */
    private List<LatLng> newWayPoints;
    private int accuracyLimit;
    private boolean walkRouteEnabled;
    /**
     * Set when polling switches to fastRefreshInterval, and cleared by processRouteResult after
     * the first result that updates the route, which also restores the normal interval.
     */
    private boolean fastRefreshPending;
    /**
     * The three change times hold -1 when no change is pending, and otherwise the wall-clock time
     * at which the change was uploaded. checkWayPointsUpdate uses them to tell a confirmed change
     * from an unexpected one and to time out.
     */
    private long wayPointChangeTime;
    private long destinationChangeTime;
    private long pickupChangeTime;
    /**
     * True once a result brought route points or navigation paths. onDriverPositionPush only
     * postpones local polling while it holds.
     */
    private boolean routeRequestSucceeded;
    /**
     * Set by requestRouteSoon. runPendingRouteRequest turns it into an immediate poll if it is
     * still set and the order has started.
     */
    private boolean pendingRouteRequest;
    /**
     * True when the selection map passed to setSelectRouteMap equals the main map.
     * changeSelectRouteStatus then toggles selection on the main overlay as well.
     */
    private boolean sameMapAsSelectRoute;
    private final String defaultRouteId;
    private final String defaultRouteLabel;
    /**
     * selectedRouteId tracks the first path of the last refreshed alternative set, while
     * switchedRouteId tracks the path highlighted by the user or the overlay. Both fall back to
     * defaultRouteId.
     */
    private String selectedRouteId;
    private String switchedRouteId;
    /**
     * 0 before selection starts, 1 while startSelectRoute is active, and -1 after stopSelectRoute.
     * selectRoute, switchRoute and listener updates only act at 1.
     */
    private int selectRouteState;
    private PassengerSelectRouteListener selectRouteListener;
    private LocationClient.LocationListener locationListener;
    /**
     * True while a local drive route from handleDriveRouteResult is on the map. exitDowngradeMode
     * only clears the overlay when it is set.
     */
    boolean localRouteDrawn;
    /**
     * The last driver location and direction taken from the server. A result repeating both counts
     * as no movement in checkDriverPositionUpdate. Despite its name, lastDriverAccuracy stores the
     * direction.
     */
    private LatLng lastDriverLocation;
    private float lastDriverAccuracy;
    private LatLng driverPosition;
    /**
     * True once any result for the current order state carried at least two route points. It
     * suppresses downgrade and failure counting, and state changes to 1 or 3 reset it.
     */
    private boolean hasValidRoute;
    /**
     * True while the 1010 upload loop runs. It stops enterDowngradeMode from starting a second
     * loop.
     */
    private boolean isDowngraded;
    // 记录的是成功后上传push的标记，每次发生切换的时候，需要重新设置为false，否则不会发送push消息给司机端；
    boolean hasSentPush;
    private RouteOverlayOptions selectRouteOptions;
    private int selectPaddingLeft;
    private int selectPaddingRight;
    private int selectPaddingTop;
    private int selectPaddingBottom;
    private Context context;
    private AMap map;
    private RouteOverlayOptions options;
    private SelectRouteCallback selectRouteCallback;
    private RequestSender requestSender;
    private RouteData routeData;
    /**
     * Separate data for the selection overlay, so alternative paths can be drawn without
     * disturbing the main routeData.
     */
    private RouteData selectRouteData;
    /**
     * Holds the way points, pickup point and destination the passenger asked for, until
     * uploadWayPoints compares them with the current ones and sends them.
     */
    private WayPointHolder wayPointHolder;

    /**
     * The context, map and options passed in here are kept for the controller's lifetime. A null
     * config is replaced by default options, so options is non-null until destroy clears it.
     */
    public PassengerRouteController(Context context, AMap aMap, RouteOverlayOptions config) {
        defaultTime = "19700101000000";
        routeTime = "19700101000000";
        trafficTime = "19700101000000";
        naviPathTime = "19700101000000";
        locationInterval = 10000;
        passengerMarkers = new ArrayList<PassengerMarker>();
        newWayPoints = new ArrayList<LatLng>();
        accuracyLimit = 200;
        walkRouteEnabled = false;
        fastRefreshPending = false;
        wayPointChangeTime = -1L;
        destinationChangeTime = -1L;
        pickupChangeTime = -1L;
        routeRequestSucceeded = false;
        pendingRouteRequest = false;
        sameMapAsSelectRoute = false;
        defaultRouteId = "select_route_only_one_000001";
        defaultRouteLabel = "\u5f53\u524d\u8def\u7ebf";
        selectedRouteId = "select_route_only_one_000001";
        switchedRouteId = "select_route_only_one_000001";
        selectRouteState = 0;
        selectRouteListener = null;
        // Runs for each fix delivered after startLocating registers it. It moves the passenger
        // marker, uploads fixes before pickup and triggers periodic passenger-position uploads for
        // the walk route.
        locationListener = new LocationClient.LocationListener() {
            // Per-listener wall-clock time of the last 1005 send, used to space those sends at
            // least 60 seconds apart.
            public long lastSendTime;

            @Override
            public void onLocationChanged(Inner_3dMap_location location) {
                // The passenger position is stored and drawn for every fix, even one too coarse to
                // upload.
                passengerLocation = new LatLng(location.getLatitude(), location.getLongitude());
                if (routeOverlay != null) {
                    routeOverlay.updatePassengerLocation(passengerLocation);
                }
                // 行前上报乘客定位，精度不够的定位不上报
                boolean isUploadLocation = (options != null ? options.isLocationUploadEnabled() : false)
                        && (orderState == 1 || orderState == 2)
                        && location.getAccuracy() <= 200.0F;
                // Spacing uses the fixes' own times. For example, if the last upload was at 10000
                // ms, a fix at 12000 is skipped and one at 13500 is sent, because 3500 is at least
                // fastRefreshInterval.
                if (isUploadLocation
                        && (lastUploadedLocation == null
                        || location.getTime() - lastUploadedLocation.getTime() >= fastRefreshInterval)) {
                    // Hands the fix to the action thread, which passes it to uploadUserLocation
                    // with the current orderId.
                    sendActionMessage(1006, 0L, location);
                    lastUploadedLocation = location;
                }
                // In state 0, uploads above may still be skipped, but nothing walk-related runs.
                if (orderState == 0) {
                    // 订单处于接单前， 步行路线不刷新
                    return;
                }
                // 1005 reaches uploadPassengerLocation on the action thread. Because
                // sendActionMessage drops any pending 1005, a burst of fixes leads to one upload
                // at most every minute.
                if (walkRouteEnabled && startPoint != null && orderState <= 2 && startPoint != null
                        && System.currentTimeMillis() - lastSendTime > 60000L) {
                    sendActionMessageDelayed(1005, 100L);
                    lastSendTime = System.currentTimeMillis();
                }
            }
        };
        localRouteDrawn = false;
        lastDriverLocation = null;
        lastDriverAccuracy = 0.0F;
        driverPosition = null;
        hasValidRoute = false;
        isDowngraded = false;
        hasSentPush = false;
        selectRouteOptions = null;
        selectPaddingLeft = 100;
        selectPaddingRight = 100;
        selectPaddingTop = 100;
        selectPaddingBottom = 100;
        // Only the application context is kept, so the controller does not hold an activity. A
        // null context leaves this.context null.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        map = aMap;

        if (config == null) {
            options = new RouteOverlayOptions();
        } else {
            options = config;
        }

        // A custom info-window adapter from the options takes priority, and otherwise the inner
        // InfoWindowAdapter shows distance and time from routeData.
        if (map != null) {
            if (options.getInfoWindowAdapter() != null) {
                map.setInfoWindowAdapter(options.getInfoWindowAdapter());
            } else {
                map.setInfoWindowAdapter(new InfoWindowAdapter());
            }
            // startPoint and endPoint are still null here. initOrderProperty sets them on the
            // overlay later.
            routeOverlay = new RouteDataSource(this.context, map, options, startPoint, endPoint, null, false);
        }

        // A non-positive interval in the options keeps the default of 10000 ms.
        if (options.getRouteRefreshInterval() > 0) {
            routeRefreshInterval = options.getRouteRefreshInterval();
        }

        // The threads must exist before requestSender is wired, because setHandler needs
        // resultHandler, which initThreads creates.
        initThreads();

        selectRouteCallback = new SelectRouteCallback();
        requestSender = new RequestSender(this.context);
        // All request results from RequestSender come back as messages on the result thread.
        requestSender.setHandler(resultHandler);
        requestSender.init(this.context);
        if (routeData == null) {
            routeData = new RouteData();
        }
        if (selectRouteData == null) {
            selectRouteData = new RouteData();
        }

        wayPointHolder = new WayPointHolder();
    }

    /**
     * Cancels only the next queued route poll. A poll already running on the action thread still
     * finishes and may queue a new one.
     */
    private void cancelRouteRefresh() {
        try {
            if (actionHandler != null) {
                actionHandler.removeMessages(1001);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, PassengerRouteController.class.getSimpleName(), "cancelLoadRouteTrackTimer");
        }
    }

    /**
     * Fallback walk line made of exactly two points, from the passenger position to the pickup
     * point. It needs both points and the overlay, and does nothing otherwise.
     */
    private void drawStraightWalkLine() {
        if (passengerLocation != null && startPoint != null && routeOverlay != null) {
            if (walkLinePoints == null) {
                walkLinePoints = new ArrayList<LatLng>();
            }
            walkLinePoints.clear();
            walkLinePoints.add(passengerLocation);
            walkLinePoints.add(startPoint);
            routeOverlay.drawWalkLine(walkLinePoints);
        }
    }

    /**
     * Removes the locally computed route and shows the location layer again. It is a no-op unless
     * handleDriveRouteResult has drawn one.
     */
    private void exitDowngradeMode() {
        if (localRouteDrawn) {
            RouteLog.warn(false, orderId, "\u7ed3\u675f\u8def\u7ebf\u964d\u7ea7\u3002");
            notifyStatus(1003, false);
            localRouteDrawn = false;
            RouteDataSource overlay = routeOverlay;
            if (overlay != null) {
                overlay.clearRoute();
                routeOverlay.setLocationVisible(true);
            }
        }
    }

    /**
     * On a repeat call it only redraws with the current driverPosition. On the first call it makes
     * the route visible, reports status 1002 and starts the 1010 upload loop.
     */
    private void enterDowngradeMode() {
        if (isDowngraded) {
            // 已经在降级模式下了，直接刷一下线
            if (routeOverlay != null) {
                routeData.setDriverPosition(driverPosition);
                routeOverlay.drawRoute(routeData, false, false, false);
            }
            return;
        }
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            overlay.setRouteVisible(true);
        }
        if (actionHandler != null) {
            RouteLog.warn(false, orderId,
                    "\u8fde\u7eed" + downgradeRetryCount
                    + "\u6b21\u6ca1\u6709\u83b7\u53d6\u5230\u8def\u7ebf\u6570\u636e\uff0c\u8fdb\u5165\u8def\u7ebf\u964d\u7ea7\u6a21\u5f0f\uff01");
            notifyStatus(1002, false);
            // isDowngraded is set only when a handler exists, so without one the next call tries
            // again instead of redrawing.
            actionHandler.sendEmptyMessage(1010);
            isDowngraded = true;
        }
    }

    /**
     * Leaves downgrade mode. It hides the overlay route, stops the 1010 loop, zeroes
     * failedRouteCount and removes any local route.
     */
    private void clearDowngrade() {
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            overlay.setRouteVisible(false);
        }
        Handler handler = actionHandler;
        if (handler != null) {
            handler.removeMessages(1010);
        }
        failedRouteCount = 0;
        isDowngraded = false;
        exitDowngradeMode();
    }

    /**
     * 降级时上报司机位置到服务器
     */
    private void reportDowngradePosition() {
        // Runs on the action thread. The driver position is uploaded toward the pickup point in
        // state 1 and toward the destination in state 3, and in any other state the loop keeps
        // rescheduling without uploading.
        if (orderState == 1) {
            requestSender.uploadPosition(driverPosition, startPoint, true);
        }
        if (orderState == 3) {
            requestSender.uploadPosition(driverPosition, endPoint, true);
        }
        Handler handler = actionHandler;
        if (handler != null) {
            // Reschedules itself, so uploads continue every downgradeUploadInterval until
            // clearDowngrade removes 1010 or destroy stops the handler.
            handler.sendEmptyMessageDelayed(1010, downgradeUploadInterval);
        }
    }

    /**
     * 获取刷新间隔
     *
     * @return 刷新时间间隔
     */
    private long getRefreshInterval() {
        // Picks the poll interval in order of priority. A positive overrideInterval comes first,
        // then a positive value stored under orderId in the amap_sctx_config store, then
        // routeData's default. For example, with override 0 and a stored value of 8000, the result
        // is 8000.
        long interval = overrideInterval;
        if (interval > 0L) {
            return interval;
        }
        // The stored object is turned into a string and parsed, so any numeric type written by
        // saveRouteInterval reads back the same way.
        long savedInterval = Long.parseLong(String.valueOf(ConfigStore.get(context, "amap_sctx_config", orderId,
                Long.valueOf(routeData.getDefaultRefreshInterval()))));
        if (savedInterval > 0L) {
            return savedInterval;
        }
        return routeData.getDefaultRefreshInterval();
    }

    /**
     * 刷新路线
     */
    private void refreshRouteInfo() {
        // Runs on the action thread for message 1001. It either draws a driver position obtained
        // from the callback in state 5, or sends a route-track request, and then schedules the
        // next poll.
        try {
            // In state 5, with a position from driverPositionCallback, the route is cleared and
            // only the driver is drawn, without a server request.
            if (orderState == 5) {
                // 如果乘客端处于离线状态，则通过回调机制获取司机位置：
                LatLng location = getDriverLocation();
                if (location != null) {
                    RouteLog.warn(false, orderId,
                            "\u4e58\u5ba2\u7aef\u5904\u4e8e\u79bb\u7ebf\u72b6\u6001\uff0c \u901a\u8fc7\u56de\u8c03\u83b7\u53d6\u53f8\u673a\u4f4d\u7f6e\uff01 "
                            + location.toString());
                    routeData.clearRoute();
                    routeData.setDriverPosition(location);
                    if (routeOverlay != null) {
                        drawRoutes(routeData, false, false);
                    }
                    sendActionMessageDelayed(1001, routeRefreshInterval);
                    return;
                }
            }
            // Results arrive later on the result thread as message 2000 and are handled by
            // processRouteResult.
            requestDriverRoute();
            // 每次请求完都进行下次轮询请求：
            if (orderState < 4) {
                sendActionMessageDelayed(1001, routeRefreshInterval);
            }
        } catch (Throwable e) {
            RouteLog.error(false, orderId, "PassengerRouteController", "refreshRouteInfo", "", e);
        }
    }

    /**
     * 提交订单服务端 途经点、上车点与目的地
     */
    private synchronized void uploadWayPoints() {
        // Runs on the action thread for message 1003. It compares requested way points, pickup
        // point and destination with the current ones, uploads one combined update and switches
        // polling to the fast interval.
        try {
            // Without an orderId nothing is sent and the holder's values stay queued for the next
            // 1003.
            if (requestSender != null && !TextUtils.isEmpty(orderId)) {
                if (wayPointHolder == null) {
                    return;
                }
                WayPointUpdate update = new WayPointUpdate();
                List<LatLng> localWayPoints = wayPointHolder.getWayPoints();
                boolean wayPointsChanged;
                // A null list from changeWayPoints means remove all way points. An equal list
                // sends no way-point change, and a different list is copied into the holder.
                if (newWayPoints == null) {
                    if (localWayPoints.size() <= 0) {
                        wayPointsChanged = false;
                    } else {
                        // 变更为0，原来的也清空
                        localWayPoints.clear();
                        wayPointsChanged = true;
                    }
                } else if (MapUtil.isSameWayPoints(localWayPoints, newWayPoints)) {
                    wayPointsChanged = false;
                } else {
                    wayPointHolder.setWayPoints(newWayPoints);
                    wayPointsChanged = true;
                }
                if (wayPointsChanged) {
                    notifyStatus(1004, false);
                    update.wayPoints = wayPointHolder.getWayPoints();
                    // Starts the confirmation timer that checkWayPointsUpdate clears when the
                    // server's markers change, or fails after changeTimeout.
                    wayPointChangeTime = System.currentTimeMillis();
                }

                LatLng pickupPoint = wayPointHolder.getPickupPoint();
                boolean pointsChanged;
                // With no pickup point requested, the current startPoint is sent as the pickup
                // part of any change pair.
                if (pickupPoint == null) {
                    pickupPoint = startPoint;
                    pointsChanged = false;
                } else if (!pickupPoint.equals(startPoint)) {
                    pickupChangeTime = System.currentTimeMillis();
                    notifyStatus(1011, false);
                    pointsChanged = true;
                } else {
                    pointsChanged = false;
                }

                // A destination change alone also marks pointsChanged, and the pair then carries
                // the current or requested pickup point together with the new destination.
                LatLng destination = wayPointHolder.getDestination();
                if (destination == null) {
                    destination = endPoint;
                } else if (!destination.equals(endPoint)) {
                    destinationChangeTime = System.currentTimeMillis();
                    notifyStatus(1005, false);
                    pointsChanged = true;
                }

                // changedWayPoints always holds pickup then destination, in that order, even when
                // only one of the two changed.
                if (pointsChanged) {
                    List<LatLng> changedPoints = new ArrayList<LatLng>();
                    changedPoints.add(pickupPoint);
                    changedPoints.add(destination);
                    update.changedWayPoints = changedPoints;
                }

                update.orderId = orderId;
                update.updateType = 0;
                WayPointUploadRequest request = new WayPointUploadRequest(update);
                // The update is sent even when nothing changed; its result comes back as message
                // 2004.
                requestSender.sendWayPointUpdate(request);

                // 变更完成后立刻发送路线刷新请求
                routeRefreshInterval = fastRefreshInterval;
                fastRefreshPending = true;
                scheduleRouteRefresh();
            }
        } catch (Throwable e) {
            RouteLog.error(false, orderId, "PassengerRouteController", "uploadWayPoints", "", e);
        }
    }

    /**
     * Result-thread handler for message 1000. It polls at once, but only if requestRouteSoon
     * flagged it and the order has started.
     */
    private void runPendingRouteRequest() {
        if (pendingRouteRequest && orderState > 0) {
            sendActionMessageDelayed(1001, 0L);
            pendingRouteRequest = false;
        }
    }

    /**
     * Queues a poll in 200 ms and flags it, so a later 1000 message can fire it at once.
     */
    private void requestRouteSoon() {
        pendingRouteRequest = true;
        sendActionMessageDelayed(1001, 200L);
    }

    /**
     * When a driver-position push arrives and a route with points is already held, the next poll
     * is pushed back to 30 s. Otherwise the schedule is left alone and the reason is logged.
     */
    private void onDriverPositionPush() {
        if (routeRequestSucceeded) {
            RouteData data = routeData;
            if (data != null && data.getPoints() != null && routeData.getPoints().size() > 0) {
                if (RouteLog.debugEnabled) {
                    RouteLog.debug("onPushEvent push \u4e0b\u53d1\u4e86\u53f8\u673a\u4f4d\u7f6e\uff0c\u6e05\u9664\u672c\u5730\u8f6e\u8be2\u8bf7\u6c42",
                            false);
                }
                sendActionMessageDelayed(1001, 30000L);
                return;
            }
        }
        StringBuilder builder = new StringBuilder()
                .append("\u6536\u5230\u53f8\u673a\u4f4d\u7f6e\u66f4\u65b0push\uff0c\u4f46\u662f\u4e0d\u79fb\u9664\u672c\u5730\u8f6e\u8be2\u8bf7\u6c42\uff0c\u539f\u56e0\u4e3a:")
                .append(!routeRequestSucceeded ? "isRouteRequestSuccessed \u4e3afalse" : "\u6ca1\u6709\u8def\u7ebf\u70b9\uff01");
        RouteLog.warn(false, orderId, builder.toString());
    }

    /**
     * Marks that no fresh route has been received, so pushes no longer postpone polling, and polls
     * in 200 ms.
     */
    private void resetRouteRequestState() {
        routeRequestSucceeded = false;
        sendActionMessageDelayed(1001, 200L);
    }

    /**
     * Builds the selection overlay on selectRouteMap. The padding set through
     * setSelectRoutePadding is applied to a fresh clone of the main options, and an existing
     * overlay is reused.
     */
    private void initSelectRouteOverlay() {
        if (selectRouteMap == null) {
            return;
        }
        if (options != null) {
            RouteOverlayOptions oldOptions = selectRouteOptions;
            // Any earlier clone is released first, so each start of route selection picks up the
            // current main options.
            if (oldOptions != null) {
                oldOptions.release();
                selectRouteOptions = null;
            }
            if (selectRouteOptions == null) {
                selectRouteOptions = options.clone();
                selectRouteOptions.setPadding(selectPaddingLeft, selectPaddingRight, selectPaddingTop, selectPaddingBottom);
            }
        }
        if (selectRouteOverlay == null) {
            selectRouteOverlay = new RouteDataSource(context, selectRouteMap, selectRouteOptions, startPoint, endPoint,
                    selectRouteCallback, false);
            selectRouteOverlay.setSelectMode(true);
        }
    }

    /**
     * Asks the server to plan routes between the pickup point and the destination. The result
     * returns as message 2002 to processSelectResult.
     */
    private void requestPassengerRoutePlan() {
        if (requestSender != null) {
            RoutePlanRequest request = new RoutePlanRequest(startPoint, endPoint);
            request.setOrderId(orderId);
            requestSender.sendRoutePlanRequest(request);
        }
    }

    private LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    void sendActionMessageDelayed(int processType, long delayTime) {
        sendActionMessage(processType, delayTime, null);
    }

    /**
     * Posts processType to the action thread with an optional payload. It returns silently after
     * destroy, when the handler is null.
     */
    public void sendActionMessage(int processType, long delayTime, Object content) {
        Handler handler = actionHandler;
        if (handler == null) {
            return;
        }
        // Removing pending messages of the same type first keeps at most one in the queue, so the
        // last delay wins. For example, two changeWayPoints calls 50 ms apart trigger one upload
        // 100 ms after the second call.
        handler.removeMessages(processType);
        Message msg = actionHandler.obtainMessage();
        msg.what = processType;
        msg.obj = content;
        actionHandler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * 重置路线状态，切回初始化
     */
    private void resetRouteState(int resultOrderStatus, RouteResultInfo resultInfo) {
        // Used when the result's order state differs from the local one. It empties the route but
        // keeps the driver marker, zeroes the result's distance and duration, and still reports
        // the driver position through the callback.
        routeData.setPoints(new ArrayList<LatLng>());
        routeData.setDriverPosition(driverPosition);
        routeData.setOrderStatus(orderState);
        RouteDataSource overlay = routeOverlay;
        // The overlay is only redrawn after a valid route was shown, since otherwise there is
        // nothing stale to clear.
        if (overlay != null && hasValidRoute) {
            overlay.clearRoute();
            routeOverlay.drawRoute(routeData, false, false, false);
        }
        resultInfo.distance = 0;
        resultInfo.duration = 0;
        if (routeCallback != null) {
            notifyStatus(2003, false);
            LatLng location = resultInfo.driverLocation;
            if (location != null) {
                routeCallback.onDriverPositionChange(location);
            }
        }
    }

    /**
     * error result deliver
     */
    private void notifyError(int errorCode, String message, boolean isSelectRoute) {
        // isSelectRoute routes the code to selectRouteListener, and otherwise to routeCallback.
        // Exceptions from listener code are logged here and not passed on to the result thread.
        try {
            if (isSelectRoute) {
                if (selectRouteListener != null) {
                    selectRouteListener.onError(errorCode, message);
                }
            } else if (routeCallback != null) {
                routeCallback.onError(errorCode, message);
            }
        } catch (Throwable e) {
            RouteLog.error(false, orderId, "PassengerRouteController", "onError2", "", e);
        }
    }

    /**
     * status result deliver
     */
    private void notifyStatus(int status, boolean isSelectRoute) {
        // Status codes and error codes share the same onError path, with the text looked up from
        // StatusMessages.
        notifyError(status, StatusMessages.getMessage(status), isSelectRoute);
    }

    /**
     * Synchronized so that draws started from different threads do not interleave on the overlay.
     * locationInterval lets the overlay pace its drawing.
     */
    private synchronized void drawRoutes(RouteData overlayData, boolean isRouteUpdate, boolean hasArrived) {
        if (RouteLog.debugEnabled) {
            RouteLog.debug("drawRoutes, isRouteUpdate:" + isRouteUpdate + ", hasArrived:" + hasArrived, false);
        }
        routeOverlay.drawRoute(overlayData, isRouteUpdate, false, hasArrived, false, locationInterval);
    }

    /**
     * 每次请求完路线后判断当前途径点状态
     */
    private void checkWayPointsUpdate(RouteQueryResult queryResult) {
        // Compares the server's view of way points, pickup point and destination with local state.
        // Differences are applied, and each is reported as confirmed if a change was pending or as
        // an unexpected change if not.
        if (queryResult != null && queryResult.isSuccess()) {
            try {
                // 途经点更新
                List<PassengerMarker> markers = queryResult.getMarkers();
                // Marker lists that differ replace the local list. This counts as confirmation of
                // a pending way-point change when wayPointChangeTime is set.
                if (!MapUtil.isSameMarkers(passengerMarkers, markers)) {
                    passengerMarkers.clear();
                    if (markers != null) {
                        passengerMarkers.addAll(markers);
                    }
                    if (wayPointChangeTime != -1L) {
                        wayPointChangeTime = -1L;
                        notifyStatus(1008, false);
                    } else {
                        notifyStatus(1016, false);
                    }
                    if (routeOverlay != null) {
                        routeOverlay.setPassengerMarkers(passengerMarkers);
                    }
                }

                // update pickup point
                Poi pickupPoi = queryResult.getPickupPoi();
                LatLng destination = null;
                LatLng pickupPoint;
                if (pickupPoi != null) {
                    pickupPoint = pickupPoi.getCoordinate();
                } else {
                    pickupPoint = null;
                }
                // A server pickup point different from startPoint is adopted by both overlays, and
                // any walk line drawn to the old point is cleared.
                if (pickupPoint != null && !pickupPoint.equals(startPoint)) {
                    startPoint = pickupPoint;
                    if (pickupChangeTime != -1L) {
                        pickupChangeTime = -1L;
                        RouteLog.info(false, orderId, "\u53d8\u66f4\u4e0a\u8f66\u70b9\u5b8c\u6210");
                        notifyStatus(1012, false);
                    } else {
                        RouteLog.warn(false, orderId, "\u53d8\u66f4\u4e0a\u8f66\u70b9\u5931\u8d25\uff01");
                        notifyStatus(1014, false);
                    }
                    if (routeOverlay != null) {
                        routeOverlay.setStartPoint(pickupPoint);
                        if (walkRouteEnabled) {
                            RouteLog.info(false, orderId,
                                    "\u53d8\u66f4\u4e0a\u8f66\u70b9\u6e05\u9664\u672c\u5730\u6b65\u884c\u8def\u7ebf");
                            routeOverlay.clearWalkLine();
                        }
                    }
                    if (selectRouteOverlay != null) {
                        selectRouteOverlay.setStartPoint(pickupPoint);
                    }
                    // Sends the passenger position again right away, against the new pickup point.
                    sendActionMessageDelayed(1005, 100L);
                }

                // update destination
                Poi destinationPoi = queryResult.getDestinationPoi();
                if (destinationPoi != null) {
                    destination = destinationPoi.getCoordinate();
                }
                // The same pattern is applied to the destination, and the change is propagated to
                // both overlays.
                if (destination != null && !destination.equals(endPoint)) {
                    endPoint = destination;
                    if (destinationChangeTime != -1L) {
                        destinationChangeTime = -1L;
                        RouteLog.info(false, orderId, "\u76ee\u7684\u5730\u53d8\u66f4\u5b8c\u6210");
                        notifyStatus(1006, false);
                    } else {
                        RouteLog.warn(false, orderId, "\u76ee\u7684\u5730\u53d8\u66f4\u5931\u8d25");
                        notifyStatus(1015, false);
                    }
                    if (routeOverlay != null) {
                        routeOverlay.setEndPoint(destination);
                    }
                    if (selectRouteOverlay != null) {
                        selectRouteOverlay.setEndPoint(destination);
                    }
                }

                // judge need stay in changing state
                if (wayPointChangeTime != -1L && System.currentTimeMillis() - wayPointChangeTime >= changeTimeout) {
                    wayPointChangeTime = -1L;
                    RouteLog.warn(false, orderId, "\u53d8\u66f4\u9014\u7ecf\u70b9\u5931\u8d25!");
                    notifyStatus(1009, false);
                }
                if (destinationChangeTime != -1L && System.currentTimeMillis() - destinationChangeTime >= changeTimeout) {
                    destinationChangeTime = -1L;
                    RouteLog.warn(false, orderId, "\u53d8\u66f4\u76ee\u7684\u5730\u5931\u8d25!");
                    notifyStatus(1007, false);
                }
                if (pickupChangeTime != -1L && System.currentTimeMillis() - pickupChangeTime >= changeTimeout) {
                    pickupChangeTime = -1L;
                    RouteLog.warn(false, orderId, "\u53d8\u66f4\u4e0a\u8f66\u70b9\u5931\u8d25!");
                    notifyStatus(1013, false);
                }
            } catch (Throwable e) {
                RouteLog.error(false, orderId, "PassengerRouteController", "checkWayPointsUpdate", "", e);
            }
        }
    }

    /**
     * 拼车单更新
     */
    private void updatePassengerMarkers(RouteResultInfo resultInfo, List<UserInfo> passengers) {
        // Used for orders of type 1. It takes this user's part of the shared route and collects
        // markers for other passengers' stops that lie before this user's own stop.
        if (passengerMarkers == null) {
            passengerMarkers = new ArrayList<PassengerMarker>();
        }
        boolean hasOwnRoute = false;
        // The entry whose user id matches this user updates its way-point indices and status, and
        // MapUtil cuts this user's portion from the route points.
        for (UserInfo mine : passengers) {
            if (!mine.getUserId().equals(userInfo.getUserId())) {
                continue;
            }
            userInfo.setStartWayPointIndex(mine.getStartWayPointIndex());
            userInfo.setEndWayPointIndex(mine.getEndWayPointIndex());
            userInfo.setOrderStatus(mine.getOrderStatus());
            routeData.setOrderStatus(mine.getOrderStatus());
            List<LatLng> pointList = MapUtil.extractPassengerRoute(resultInfo.routePoints, userInfo, orderState);
            if (pointList != null) {
                routeData.setPoints(pointList);
            }
            hasOwnRoute = true;
            break;
        }
        // 更新其他乘客位置
        passengerMarkers.clear();
        List<LatLng> routePoints = resultInfo.routePoints;
        for (UserInfo other : passengers) {
            if (other.getUserId().equals(userInfo.getUserId())) {
                // 跳过本人
                continue;
            }
            // The cutoff is this user's start index in state 1 and end index otherwise. For
            // example, in state 1 with own start index 5, another passenger starting at index 3
            // gets a marker at routePoints.get(3), while one starting at 7 does not.
            int ownIndex;
            if (orderState == 1) {
                ownIndex = userInfo.getStartWayPointIndex();
            } else {
                ownIndex = userInfo.getEndWayPointIndex();
            }
            int startWayPointIndex = other.getStartWayPointIndex();
            // Index 0 never yields a marker, because of the greater-than-zero test.
            if (startWayPointIndex > 0 && startWayPointIndex < ownIndex) {
                PassengerMarker marker = new PassengerMarker(0, other.getUserId(), routePoints.get(startWayPointIndex),
                        startWayPointIndex);
                marker.setIconType(1);
                passengerMarkers.add(marker);
            }
            int endWayPointIndex = other.getEndWayPointIndex();
            if (endWayPointIndex > 0 && endWayPointIndex < ownIndex) {
                PassengerMarker marker = new PassengerMarker(1, other.getUserId(), routePoints.get(endWayPointIndex),
                        endWayPointIndex);
                marker.setIconType(1);
                passengerMarkers.add(marker);
            }
        }
        RouteDataSource overlay = routeOverlay;
        // Without a matching entry the route is cleared, and the markers just built are not passed
        // to the overlay.
        if (!hasOwnRoute) {
            // 找不到本人的乘客信息的时候，表示本人已完成这段行程
            if (overlay != null) {
                overlay.clearRoute();
            }
            routeData.clearRoute();
        } else if (overlay != null) {
            overlay.setPassengerMarkers(passengerMarkers);
        }
    }

    /**
     * 解析驾车路线的点和路况分段
     */
    private void parseDrivePath(DrivePath path, List<LatLng> points, List<TrafficSegment> segments) {
        // Flattens a locally computed drive path into one point list plus traffic segments.
        // Neighbouring traffic pieces with the same status merge into one segment, and total
        // distance and time go to routeCallback.
        List<DriveStep> steps = path.getSteps();
        int segmentStart = 0;
        int segmentEnd = 0;
        int currentStatus = -1;
        float duration = 0.0F;
        int lastIndex = 0;
        float distance = 0.0F;
        for (int stepIndex = 0; stepIndex < steps.size(); stepIndex++) {
            DriveStep step = steps.get(stepIndex);
            distance += step.getDistance();
            duration += step.getDuration();
            int tmcIndex = 0;
            while (tmcIndex < step.getTMCs().size()) {
                TMC tmc = (TMC) step.getTMCs().get(tmcIndex);
                int status = MapUtil.parseTrafficStatus(tmc.getStatus());
                List<LatLonPoint> polyline = tmc.getPolyline();
                // Only the very first piece contributes its first point. Later pieces skip it,
                // since it repeats the last point already added. For example, pieces of 3, 3 and 2
                // points give indices 0 to 2, then 3 and 4, then 5.
                if (currentStatus < 0) {
                    for (int pointIndex = 0; pointIndex < polyline.size(); pointIndex++) {
                        points.add(new LatLng(polyline.get(pointIndex).getLatitude(),
                                polyline.get(pointIndex).getLongitude()));
                    }
                    currentStatus = status;
                } else {
                    // 相邻路段的首点与上一段末点重合
                    for (int pointIndex = 1; pointIndex < polyline.size(); pointIndex++) {
                        points.add(new LatLng(polyline.get(pointIndex).getLatitude(),
                                polyline.get(pointIndex).getLongitude()));
                    }
                }
                int endIndex = points.size() - 1;
                TrafficSection section = new TrafficSection(0L, lastIndex, endIndex, status, 0.0F);
                // A status change closes the running segment at the start of this piece and opens
                // a new one. Same-status pieces only extend segmentEnd.
                if (currentStatus != status) {
                    int sectionStart = section.startIndex;
                    segments.add(new TrafficSegment(segmentStart, sectionStart, currentStatus));
                    segmentStart = sectionStart;
                    currentStatus = status;
                }
                segmentEnd = section.endIndex;
                tmcIndex++;
                lastIndex = endIndex;
            }
        }
        // The final open segment is added after the loop. With no steps, this adds one segment
        // with status -1 and both indices 0.
        segments.add(new TrafficSegment(segmentStart, segmentEnd, currentStatus));
        RouteOverlayCallback callback = routeCallback;
        if (callback != null) {
            // The reported state is the current orderState, and the float duration is truncated to
            // whole units.
            callback.onRouteStatusChange(orderState, 0.0F, 0L, distance, (long) duration);
        }
    }

    /**
     * 绘制本地步行路线
     */
    private void handleLocalWalkRoute(WalkRouteResult resultData) {
        // Builds the walk line from the passenger position followed by every point of the first
        // walk path's steps. With no result or no paths it falls back to a straight line.
        if (resultData != null && resultData.getPaths().size() != 0) {
            List<WalkStep> steps = ((WalkPath) resultData.getPaths().get(0)).getSteps();
            if (walkLinePoints == null) {
                walkLinePoints = new ArrayList<LatLng>();
            }
            walkLinePoints.clear();
            // The passenger position goes first so the line starts at the passenger marker even if
            // the walk path starts elsewhere.
            walkLinePoints.add(passengerLocation);
            for (WalkStep step : steps) {
                for (LatLonPoint po : step.getPolyline()) {
                    LatLng point = toLatLng(po);
                    walkLinePoints.add(point);
                }
            }
            RouteDataSource overlay = routeOverlay;
            if (overlay != null) {
                overlay.drawWalkLine(walkLinePoints);
            }
            return;
        }
        RouteLog.warn(false, orderId,
                "handleLocalWalkRoute \u6ca1\u83b7\u53d6\u5230\u6b65\u884c\u8def\u7ebf\u89c4\u5212\u7ed3\u679c\uff0c\u76f4\u63a5\u8fde\u76f4\u7ebf\uff01\uff01");
        // 步行规划失败时，直接连接直线：
        drawStraightWalkLine();
    }

    /**
     * Action-thread handler for message 1006. It logs and drops the fix when the order id is empty
     * or the fix is null, and otherwise hands it to RequestSender.
     */
    private void uploadUserLocation(String id, Inner_3dMap_location location) {
        StringBuilder builder = new StringBuilder();
        builder.append("\u4e0a\u4f20\u7528\u6237\u4f4d\u7f6e\uff0c ");
        if (TextUtils.isEmpty(id)) {
            RouteLog.warn(false, "", builder.append("orderID\u4e3a\u7a7a\uff01\uff01").toString());
            return;
        }
        if (location == null) {
            RouteLog.warn(false, id, builder.append("\u6ca1\u6709\u83b7\u53d6\u5230\u4f4d\u7f6e").toString());
            return;
        }
        RequestSender sender = requestSender;
        if (sender != null) {
            sender.uploadUserLocation(id, location);
        }
    }

    /**
     * 进行路径的更新操作，如果路径不更新就不用刷新地图
     *
     * @return 返回是否更新了路线数据
     */
    private boolean updateRouteOverlay(RouteResultInfo resultInfo) {
        // For ordinary orders, routeData takes the result's order state first. Route points are
        // applied only when there are at least two of them and the route time is not older than
        // the comparison time.
        if (orderType == 0) {
            routeData.setOrderStatus(resultInfo.getOrderStatus());
        }
        List<LatLng> points = resultInfo.routePoints;
        boolean isUpdate;
        // A single point cannot form a line, so one point or fewer counts as no route update.
        if (points != null && points.size() > 1) {
            if (!MapUtil.isEmpty(resultInfo.routeTime)) {
                routeTime = resultInfo.routeTime;
            }
            String comparisonTime = !MapUtil.isEmpty(resultInfo.comparisonTime) ? resultInfo.comparisonTime
                    : "19700101000000";
            double updateTime = Double.parseDouble(routeTime);
            double defaultUpdateTime = Double.parseDouble(comparisonTime);
            // Both times are parsed as numbers. For example, a routeTime of 200 against a
            // comparisonTime of 150 updates, and one of 100 does not. Orders of type 1 skip this
            // check.
            if (orderType == 1 || updateTime >= defaultUpdateTime) {
                RouteLog.info(false, orderId, "updateOverlayWhenRouteIsReturn \u8def\u7ebf\u66f4\u65b0");
                routeRequestSucceeded = true;
                if (orderType == 1) {
                    List<UserInfo> passengers = resultInfo.passengers;
                    if (passengers != null && passengers.size() > 0) {
                        updatePassengerMarkers(resultInfo, passengers);
                    }
                } else {
                    updatePassengerRoute(resultInfo);
                }
                isUpdate = true;
            } else {
                RouteLog.info(false, orderId,
                        "updateOverlayWhenRouteIsReturn \u4e0d\u9700\u8981\u66f4\u65b0\u8def\u7ebf\uff01\uff01\uff01");
                isUpdate = false;
            }
        } else {
            if (RouteLog.debugEnabled) {
                RouteLog.debug("updateOverlayWhenRouteIsReturn \u4e3b\u8def\u7ebf\u6ca1\u6709\u66f4\u65b0\uff01\uff01\uff01",
                        false);
            }
            isUpdate = false;
        }
        List<NaviPathData> naviPaths = resultInfo.naviPaths;
        // Alternative paths alone also mark the request as successful, but they do not make the
        // return value true.
        if (naviPaths != null && naviPaths.size() > 0) {
            RouteLog.info(false, orderId, "updateOverlayWhenRouteIsReturn \u5907\u9009\u8def\u7ebf\u66f4\u65b0");
            routeRequestSucceeded = true;
        }
        return isUpdate;
    }

    /**
     * 检查司机位置是否有更新， 如果有更新则更新到路线数据中
     *
     * @return 司机位置是否更新
     */
    private boolean checkDriverPositionUpdate(RouteResultInfo resultInfo, int errorCode) {
        // Decides whether the driver marker should move. It returns true and stores driverPosition
        // when a new position is found, either from the result, or from driverPositionCallback
        // when there is no result with error 2001, in state 5, or after the position has stayed
        // unchanged too long.
        if (resultInfo == null) {
            if (errorCode == 2001) {
                driverPosition = getDriverLocation();
                if (driverPosition != null) {
                    return true;
                }
            }
            return false;
        }
        // In state 5 a non-null callback position takes priority over the result.
        if (orderState == 5) {
            driverPosition = getDriverLocation();
            if (driverPosition != null) {
                return true;
            }
        }
        routeData.clearTraffic();
        LatLng position;
        // The stale check needs both the location and the direction to be unchanged.
        if (MapUtil.isSameLocation(lastDriverLocation, resultInfo.driverLocation)
                && resultInfo.getDriverDirection() == lastDriverAccuracy) {
            // A lastLocationTime below 1000 means no time has been recorded yet, so the staleness
            // timer starts now.
            if (lastLocationTime < 1000L) {
                lastLocationTime = System.currentTimeMillis();
            }
            // Within driverPositionTimeout an unchanged position simply means nothing to redraw.
            if (System.currentTimeMillis() - lastLocationTime <= driverPositionTimeout) {
                return false;
            }
            RouteDataSource overlay = routeOverlay;
            if (overlay != null) {
                overlay.setRouteVisible(true);
            }
            StringBuilder message = new StringBuilder();
            message.append("\u53f8\u673a\u4f4d\u7f6e\u4e0d\u53d8\u8d85\u8fc7");
            message.append(driverPositionTimeout / 1000L);
            message.append("\u79d2");
            message.append("!");
            DriverPositionCallback callback = driverPositionCallback;
            if (callback == null) {
                message.append("\u65e0\u6cd5\u4f7f\u7528\u964d\u7ea7\u7b56\u7565\u83b7\u53d6!!");
                RouteLog.warn(false, orderId, "checkDriverPostionIsUpdate " + message.toString());
                message.delete(0, message.length());
                return false;
            }
            // After the timeout the callback is asked. A null answer still returns true and stores
            // null as driverPosition.
            position = callback.getDriverPosition();
            message.append("\u4f7f\u7528\u964d\u7ea7\u7b56\u7565\u83b7\u53d6\u4f4d\u7f6e\uff0c");
            String detail;
            if (position != null) {
                message.append("\u4f4d\u7f6e\u4fe1\u606f\uff1a");
                detail = position.toString();
            } else {
                detail = "\u4f4d\u7f6e\u4fe1\u606f\u4e3a\u7a7a\uff01\uff01";
            }
            message.append(detail);
            RouteLog.warn(false, orderId, "checkDriverPostionIsUpdate " + message.toString());
            message.delete(0, message.length());
        } else {
            // A new server position is remembered for the next comparison. The route is hidden
            // unless downgrade mode is using it.
            position = resultInfo.driverLocation;
            lastDriverLocation = position;
            lastDriverAccuracy = resultInfo.driverDirection;
            RouteDataSource overlay = routeOverlay;
            if (overlay != null && !isDowngraded) {
                overlay.setRouteVisible(false);
            }
        }
        driverPosition = position;
        routeData.setDriverPosition(position);
        return true;
    }

    /**
     * Stores the order id and the two points and passes the order to RequestSender. A failure here
     * is logged, not thrown.
     */
    private void initOrderProperty(OrderProperty order, LatLng pickupPoint, LatLng destination) {
        orderId = order.getOrderId();
        startPoint = pickupPoint;
        endPoint = destination;
        try {
            if (requestSender != null) {
                requestSender.setOrderProperty(order);
            }
            if (map != null && routeOverlay != null) {
                routeOverlay.setStartPoint(startPoint);
                routeOverlay.setEndPoint(endPoint);
            }
            RouteLog.info(false, orderId,
                    "initOrderProperty \u521d\u59cb\u5316\u8ba2\u5355\u4fe1\u606f, orderID: " + order.getOrderId());
        } catch (Throwable e) {
            RouteLog.error(false, orderId, "PassengerRouteController", "initOrderProperty",
                    "\u521d\u59cb\u5316\u8ba2\u5355\u4fe1\u606f\u5f02\u5e38", e);
        }
    }

    /**
     * 更新导航路径 相关信息
     *
     * @return 是否更新了路径信息
     */
    private boolean updateNaviPathInfo(RouteResultInfo resultInfo) {
        // A non-null path list replaces routeData's paths even when it is empty, and then counts
        // as an update.
        boolean isUpdate;
        if (resultInfo.naviPaths != null) {
            if (!MapUtil.isEmpty(resultInfo.trafficTime)) {
                naviPathTime = resultInfo.trafficTime;
            }
            routeData.setNaviPaths(resultInfo.naviPaths);
            isUpdate = true;
        } else {
            isUpdate = false;
        }
        return isUpdate;
    }

    /**
     * 降级时本地算出的驾车路线
     */
    private void handleDriveRouteResult(Bundle bundle) {
        // Result-thread handler for message 2005. It draws the first path of a DriveRouteResult as
        // the main route, places the driver at its first point facing its second, and marks
        // localRouteDrawn.
        if (bundle == null) {
            return;
        }
        // The bundle needs the library's class loader before getParcelable can rebuild the result
        // type.
        bundle.setClassLoader(DriveRouteResult.class.getClassLoader());
        DriveRouteResult driveRouteResult = (DriveRouteResult) bundle.getParcelable("p_result");
        if (driveRouteResult == null) {
            return;
        }
        DrivePath path = (DrivePath) driveRouteResult.getPaths().get(0);
        ArrayList<TrafficSegment> segments = new ArrayList<TrafficSegment>();
        List<LatLng> points = new ArrayList<LatLng>();
        parseDrivePath(path, points, segments);
        routeData.setPoints(points);
        routeData.setTrafficSegments(segments);
        if (points.size() > 0) {
            // The bearing uses the first two points to orient the driver marker.
            routeData.setDriverPosition(points.get(0));
            routeData.setDriverDirection(MapUtil.getBearing(points.get(0), points.get(1)));
        }
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            overlay.drawRoute(routeData, true, false, false);
        }
        localRouteDrawn = true;
    }

    /**
     * 从接口抽取乘客线路
     */
    private void updatePassengerRoute(RouteResultInfo resultInfo) {
        // Copies the result's route into routeData. Secondary points are kept only in state 3 when
        // the result has any, and are cleared otherwise.
        if (resultInfo.getOrderStatus() <= 0) {
            // For a result state of 0 or less, outside state 3, a missing endPoint leaves an empty
            // route instead of the server points.
            routeData.setSecondaryPoints(null);
            if (orderState != 3 && endPoint == null) {
                routeData.setPoints(new ArrayList<LatLng>());
                return;
            }
            routeData.setPoints(resultInfo.routePoints);
            if (orderState != 3) {
                return;
            }
            List<LatLng> secondaryPoints = resultInfo.secondaryPoints;
            if (secondaryPoints == null || secondaryPoints.size() <= 0) {
                return;
            }
        } else {
            // For a positive result state, the timestamp string is parsed as a long when present.
            routeData.setPoints(resultInfo.routePoints);
            if (!MapUtil.isEmpty(resultInfo.timestamp)) {
                routeData.setTimestamp(Long.parseLong(resultInfo.timestamp));
            }
            routeData.setSecondaryPoints(null);
            if (orderState != 3) {
                return;
            }
            List<LatLng> secondaryPoints = resultInfo.secondaryPoints;
            if (secondaryPoints == null || secondaryPoints.size() <= 0) {
                return;
            }
        }
        routeData.setSecondaryPoints(resultInfo.secondaryPoints);
    }

    /**
     * Compared with equals on the main map. A null routeOverlay counts as not the same map, and
     * map itself must be non-null here.
     */
    private void checkSameMap(AMap target) {
        sameMapAsSelectRoute = false;
        if (routeOverlay != null && target != null && map.equals(target)) {
            sameMapAsSelectRoute = true;
        }
        RouteLog.info(false, orderId, sameMapAsSelectRoute
                ? "\u4e0e\u9009\u8def\u9875\u9762\u4f7f\u7528\u540c\u4e00\u4e2amap"
                : "\u4e0e\u9009\u8def\u9875\u9762\u4f7f\u7528\u4e0d\u540c\u7684map");
    }

    /**
     * 发送push通知，让司机端也改变路线显示
     */
    private void uploadPushMessage(String routeId) {
        // Sends a push message built around routeId with a fresh random UUID and the current
        // passenger position.
        if (requestSender != null) {
            String pushMsg = PushMessageBuilder.build(routeId, UUID.randomUUID().toString(), 0, 0, "select route",
                    passengerLocation);
            RouteLog.info(false, orderId, "uploadPushMessage \u63a8\u9001\u9009\u4e2d\u8def\u7ebf\uff1a" + routeId);
            requestSender.sendPushMessage(pushMsg);
        }
    }

    /**
     * Result-thread handler for message 2001. It only draws while the walk route is enabled and
     * the state is 2 or below, and with no parsed result it draws a straight line.
     */
    private void handleWalkRouteResult(Bundle bundle) {
        if (walkRouteEnabled && orderState <= 2) {
            WalkRouteResult result = null;
            if (bundle != null) {
                bundle.setClassLoader(WalkRouteResult.class.getClassLoader());
                result = (WalkRouteResult) bundle.getParcelable("p_result");
            }
            if (result != null) {
                handleLocalWalkRoute(result);
            } else {
                drawStraightWalkLine();
            }
        }
    }

    /**
     * The info window is only shown when both distance and duration are non-zero, so an empty or
     * zeroed result does not show a blank window.
     */
    private void showDriverInfoWindow(RouteResultInfo resultInfo) {
        RouteDataSource overlay = routeOverlay;
        if (overlay != null && overlay.getOverlay() != null && resultInfo.distance != 0 && resultInfo.duration != 0) {
            routeOverlay.getOverlay().showInfoWindow();
        }
    }

    /**
     * 上传选中的路线
     */
    private void uploadSelectedRoute(String routeId) {
        // Action-thread handler for message 1009. It uploads the chosen route id with the current
        // state, and the reply arrives as message 2003 for handleRouteUpdateResult.
        if (requestSender != null) {
            SelectRouteRequest request = new SelectRouteRequest();
            request.setOrderId(orderId);
            request.setRouteId(routeId);
            int state = orderState;
            RouteLog.info(false, orderId,
                    "\u4e0a\u4f20\u9009\u4e2d\u8def\u7ebf, routeId:" + routeId + ", orderState:" + state);
            request.setOrderState(orderState);
            requestSender.sendSelectRouteRequest(request);
        }
    }

    /**
     * 刷新乘客路径数据
     */
    private void processRouteResult(Bundle bundle) {
        // Result-thread handler for message 2000, and the core of polling. It updates the driver
        // position, checks for downgrade, validates state and freshness, applies route, traffic,
        // way points and paths, redraws, and reports to the callbacks.
        try {
            if (orderState == 0) {
                return;
            }
            if (bundle == null) {
                return;
            }
            // The parcel is read before any null check, so a missing entry fails here and is
            // caught by the surrounding catch.
            bundle.setClassLoader(RouteResultParcel.class.getClassLoader());
            RouteResultParcel resultParcel = (RouteResultParcel) bundle.getParcelable("p_result");
            int errorCode = resultParcel.errorCode;
            String errorMessage = StatusMessages.getMessage(errorCode);
            int sourceType = resultParcel.sourceType;
            RouteResultInfo resultInfo = resultParcel.routeResult;
            if (routeData == null) {
                routeData = new RouteData();
            }

            // 判断司机位置是否有更新
            boolean positionIsUpdate = checkDriverPositionUpdate(resultInfo, errorCode);
            // The driver position callback fires before downgrade and freshness checks, so it also
            // fires for results that are dropped later.
            if (positionIsUpdate && routeCallback != null && driverPosition != null) {
                routeCallback.onDriverPositionChange(driverPosition);
            }

            // When downgrade is entered, the result is not otherwise applied and no error is
            // reported for it.
            if (shouldEnterDowngrade(resultInfo)) {
                return;
            }

            if (errorCode == 0 && resultInfo != null) {
                // A push with no route points whose location time is not newer than
                // lastLocationTime is dropped. Pushes that carry route points are always applied.
                if (MapUtil.isEmptyPoints(resultInfo.routePoints) && sourceType == 1
                        && MapUtil.parseTime(resultInfo.locationTime) <= lastLocationTime) {
                    // push推送来的过时位置
                    RouteLog.warn(false, orderId, "push \u6765\u6e90\u4f4d\u7f6e\u8fc7\u65f6\uff01\u4e22\u5f03");
                    return;
                }
                // For example, a previous time of 1000 ms and a new one of 4000 ms give a
                // locationInterval of 3000.
                if (!MapUtil.isEmpty(resultInfo.locationTime)) {
                    locationTime = resultInfo.locationTime;
                    long time = MapUtil.parseTime(locationTime);
                    locationInterval = (int) (time - lastLocationTime);
                    lastLocationTime = time;
                }

                // 判断路线的订单状态是否发生变化
                if (orderType == 0 && resultInfo.getOrderStatus() != orderState) {
                    RouteLog.warn(false, orderId,
                            "processRouteResult \u8ba2\u5355\u72b6\u6001\u4e0d\u5339\u914d\uff01currentState:" + orderState
                            + ",resultOrderStatus:" + resultInfo.getOrderStatus());
                    // A state mismatch counts as a failure toward downgrade and stops processing
                    // for this result.
                    resetRouteState(resultInfo.getOrderStatus(), resultInfo);
                    failedRouteCount++;
                    return;
                }

                // 更新本地路线
                boolean routeNeedUpdate = updateRouteOverlay(resultInfo);

                // 检测同一个拼车单中，乘客状态与订单状态不一致则清除路线：
                if (orderType == 1 && userInfo != null && userInfo.getOrderStatus() != orderState) {
                    RouteLog.warn(false, orderId,
                            "processRouteResult \u62fc\u8f66\u8ba2\u5355, \u8ba2\u5355\u72b6\u6001\u4e0d\u5339\u914d\uff01currentState:"
                            + orderState + ", userState:" + userInfo.getOrderStatus());
                    resetRouteState(userInfo.getOrderStatus(), resultInfo);
                    routeTime = "19700101000000";
                    trafficTime = "19700101000000";
                    failedRouteCount++;
                    return;
                }

                // A usable route clears any downgrade. Without one, failures are counted only
                // until the first valid route for this state.
                if (resultInfo.routePoints != null && resultInfo.routePoints.size() > 1) {
                    hasValidRoute = true;
                    clearDowngrade();
                } else if (!hasValidRoute) {
                    // 如果本次获取到路线点不正确，则视为请求路线出错：
                    failedRouteCount++;
                }

                // Runs even when the route did not change, so pending changes can still time out
                // on a poll.
                checkWayPointsUpdate(resultInfo.wayPointResult);

                routeData.setDistance(resultInfo.distance);
                routeData.setDuration(resultInfo.duration);

                // Traffic is only applied in states 1 and 3, as read from routeData's own order
                // status.
                boolean trafficNeedUpdate = updateTrafficStatus(resultInfo);
                boolean naviPathNeedUpdate = updateNaviPathInfo(resultInfo);

                // The selection overlay follows every change in driver position, paths or route,
                // but its points are refreshed only for path or route changes.
                boolean updateSelect = positionIsUpdate || naviPathNeedUpdate || routeNeedUpdate;
                if (RouteLog.debugEnabled) {
                    RouteLog.debug("\u4e58\u5ba2\u7aef\uff0c\u8bf7\u6c42\u53f8\u673a\u8def\u7ebf\u4fe1\u606f\u7ed3\u679c, isDriverPositionUpdate:"
                            + positionIsUpdate + ", isTrafficUpdate:" + trafficNeedUpdate + ", isNaviPathUpdate:"
                            + naviPathNeedUpdate + ", isNeedUpdateSelectRoute:" + updateSelect + ", ", false);
                }
                if (updateSelect) {
                    try {
                        if (selectRouteData != null) {
                            selectRouteData.setDriverPosition(resultInfo.driverLocation);
                            selectRouteData.setDriverDirection(resultInfo.driverDirection);
                        }
                        boolean isUpdate = naviPathNeedUpdate || routeNeedUpdate;
                        if (RouteLog.debugEnabled) {
                            RouteLog.debug("\u4e58\u5ba2\u7aef\uff0c\u8bf7\u6c42\u53f8\u673a\u8def\u7ebf\u4fe1\u606f\u7ed3\u679c\uff0c \u66f4\u65b0\u591a\u5907\u9009\uff1a"
                                    + isUpdate, false);
                        }
                        updateSelectRoute(routeData, isUpdate);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // With neither a route nor a position change, only traffic may be redrawn, and the
                // callbacks are skipped.
                if (!routeNeedUpdate && !positionIsUpdate) {
                    if (trafficNeedUpdate) {
                        // 路况需要增量绘制，只处理路况：
                        RouteLog.info(false, orderId, "\u66f4\u65b0\u8def\u51b5");
                        routeOverlay.updateTraffic(routeData.getTrafficSegments());
                    }
                    return;
                }

                routeData.setDriverDirection(resultInfo.driverDirection);
                // A route is never drawn in state 2; only the driver marker is.
                if (routeData.getOrderStatus() == 2) {
                    RouteLog.info(false, orderId, "\u7b49\u5ba2\u72b6\u6001\uff0c\u6e05\u7a7a\u8def\u7ebf\uff01");
                    routeData.clearRoute();
                }
                // Less than 50 in distance is passed to the overlay as arrived.
                boolean hasArrived = resultInfo.distance < 50;
                if (routeOverlay != null) {
                    drawRoutes(routeData, routeNeedUpdate, hasArrived);
                }
                // Fast polling ends with the first route update after a change. The interval goes
                // back to the configured value, or the default when options is null or has no
                // positive interval.
                if (fastRefreshPending && routeNeedUpdate) {
                    int configuredInterval = options == null ? 0 : options.getRouteRefreshInterval();
                    routeRefreshInterval = configuredInterval > 0 ? configuredInterval : defaultRefreshInterval;
                    fastRefreshPending = false;
                }

                // 设置起点/终点下标
                if (resultInfo.routePoints != null && resultInfo.routePoints.size() > 0) {
                    routeData.setStartIndex(resultInfo.startIndex);
                    routeData.setEndIndex(resultInfo.endIndex);
                }

                // 回调出路线数据
                if (routeCallback != null) {
                    try {
                        if (routeData.getPoints() != null && routeData.getPoints().size() > 0) {
                            routeCallback.onRouteStatusChange(orderState, 0.0F, 0L, resultInfo.distance,
                                    resultInfo.duration);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                showDriverInfoWindow(resultInfo);
            } else {
                String warnLog = "\u8bf7\u6c42\u8def\u7ebf\u4fe1\u606f\uff0cresult \u4e3a\u7a7a\uff01";
                if (errorCode != 0) {
                    warnLog = "\u8bf7\u6c42\u8def\u7ebf\u4fe1\u606f\u5931\u8d25\uff01\u9519\u8bef\u7801\uff1a" + errorCode;
                    if (errorCode == 2001) {
                        failedRouteCount++;
                        warnLog = "\u8bf7\u6c42\u8def\u7ebf\u4fe1\u606f\u5931\u8d25\uff01\u8ba2\u5355\u4e0d\u5b58\u5728\uff01";
                    }
                }
                RouteLog.warn(false, orderId, warnLog);
            }
            // Also runs after a successful update, passing code 0 and its message to the route
            // callback.
            notifyError(errorCode, errorMessage, false);
        } catch (Throwable e) {
            RouteLog.error(false, orderId, "PassengerRouteController", "processRouteResult", "", e);
        }
    }

    /**
     * 处理路况结果
     *
     * @return 路况结果是否更新
     */
    private boolean handleTrafficResultAndUpdateRoute(RouteResultInfo resultInfo) {
        // Traffic is taken only when the result has a traffic key and converts to at least one
        // segment. A parse failure is logged and treated as no update.
        try {
            if (!MapUtil.isEmpty(resultInfo.trafficKey)) {
                if (!MapUtil.isEmpty(resultInfo.naviTime)) {
                    trafficTime = resultInfo.naviTime;
                }
                List<TrafficSegment> segments = MapUtil.toTrafficSegments(resultInfo.getTrafficList());
                if (segments.size() > 0) {
                    routeData.setTrafficSegments(segments);
                    return true;
                }
            }
        } catch (Throwable e) {
            RouteLog.error(false, orderId, "PassengerRouteController", "handleTrafficResultAndUpdateRoute",
                    "\u89e3\u6790\u8def\u51b5\u6570\u636e \u53d1\u751f\u5f02\u5e38", e);
        }
        return false;
    }

    /**
     * Result-thread handler for message 2004, the way-point upload reply. It reuses the
     * selected-route result path, so its outcome is reported as a route-selection status.
     */
    private void handleWayPointResult(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            bundle.setClassLoader(ExchangeResult.class.getClassLoader());
            ExchangeResult result = (ExchangeResult) bundle.getParcelable("p_result");
            processUploadRouteResult(result.errorCode, result.message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 连续多次获取不到路线时进入降级模式
     *
     * @return 是否进入了降级模式
     */
    private boolean shouldEnterDowngrade(RouteResultInfo resultInfo) {
        // Enters downgrade in states 1 and 3 only, before any valid route, once failedRouteCount
        // reaches downgradeRetryCount. It returns true when it did so, and the caller then stops
        // processing the result.
        int state = orderState;
        if (state != 1 && state != 3) {
            return false;
        }
        if (hasValidRoute) {
            return false;
        }
        int retryCount = downgradeRetryCount;
        // A retry count of 0 or below disables downgrade and also ends one already running.
        if (retryCount <= 0) {
            RouteLog.warn(false, orderId,
                    "\u8bbe\u7f6e\u7684\u83b7\u53d6\u8f68\u8ff9\u5931\u8d25\u91cd\u8bd5\u7684\u6b21\u6570\u4e3a\uff1a "
                    + downgradeRetryCount + "\u6b21\uff0c\u4e0d\u8fdb\u5165\u964d\u7ea7\u6a21\u5f0f\uff01");
            if (isDowngraded) {
                clearDowngrade();
            }
            return false;
        }
        // For example, with the default 10, the tenth counted failure triggers downgrade. Once
        // downgraded, each further result keeps calling enterDowngradeMode, which redraws.
        if (failedRouteCount >= retryCount) {
            if (resultInfo != null) {
                List<LatLng> resultPoints = resultInfo.routePoints;
                // Inside downgrade, a result with a real route is let through, so
                // processRouteResult can clear downgrade with it.
                if (resultPoints != null && resultPoints.size() > 1 && isDowngraded) {
                    RouteLog.info(false, orderId,
                            "\u964d\u7ea7\u6a21\u5f0f\u4e0b\u83b7\u53d6\u5230\u8def\u7ebf\u4fe1\u606f\uff0c\u4e34\u65f6\u653e\u8fc7");
                    return false;
                }
            }
            enterDowngradeMode();
            return true;
        }
        return false;
    }

    /**
     * Result-thread handler for message 2003. A missing bundle or parcel is ignored, and otherwise
     * its code and message go to processUploadRouteResult.
     */
    private void handleRouteUpdateResult(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.setClassLoader(UploadRouteResult.class.getClassLoader());
        BaseResult result = (UploadRouteResult) bundle.getParcelable("p_result");
        if (result == null) {
            return;
        }
        processUploadRouteResult(result.errorCode, result.errorMessage);
    }

    /**
     * Selection can only be turned on the main overlay when it shares its map with the selection
     * page.
     */
    private void changeSelectRouteStatus(boolean isSelectEnable) {
        if (sameMapAsSelectRoute && routeOverlay != null) {
            if (RouteLog.debugEnabled) {
                RouteLog.debug("changeSelectRouteStatus, isSelectEnable:" + isSelectEnable, false);
            }
            if (isSelectEnable) {
                routeOverlay.enableSelect();
            } else {
                routeOverlay.disableSelect();
            }
        }
    }

    /**
     * 路线的路况更新，只在订单状态为1，3时处理
     *
     * @return 是否更新了路况信息
     */
    private boolean updateTrafficStatus(RouteResultInfo resultInfo) {
        // The order status checked is routeData's, which updateRouteOverlay sets from the result
        // for ordinary orders.
        if (routeData.getOrderStatus() != 1 && routeData.getOrderStatus() != 3) {
            return false;
        }
        return handleTrafficResultAndUpdateRoute(resultInfo);
    }

    /**
     * Result-thread handler for message 1005. It forwards a status code and text to routeCallback,
     * and drops it without a callback.
     */
    private void handleStatusResult(Bundle bundle) {
        if (routeCallback == null) {
            return;
        }
        if (bundle == null) {
            return;
        }
        bundle.setClassLoader(StatusResult.class.getClassLoader());
        StatusResult result = (StatusResult) bundle.getParcelable("p_result");
        routeCallback.onError(result.getCode(), result.getMessage());
    }

    /**
     * 订单状态改变时，保存路线刷新间隔
     */
    private void saveRouteInterval(int state) {
        // Runs when the order enters state 3. It stores the current poll interval under orderId
        // only if routeData still holds a different state, and destroy removes the entry.
        if (routeData.getOrderStatus() != state) {
            long interval = getRefreshInterval();
            if (interval == 0L) {
                interval = System.currentTimeMillis();
            }
            routeData.setDefaultRefreshInterval(interval);
            ConfigStore.put(context, "amap_sctx_config", orderId, Long.valueOf(interval));
        }
    }

    /**
     * 初始化  其他线程
     */
    private void initThreads() {
        // Both loopers must be ready before the handlers are built, which HandlerThread.getLooper
        // waits for after start.
        actionThread = new ActionThread("PassengerActionThread");
        actionThread.start();
        actionHandler = new ActionHandler(actionThread.getLooper());
        resultThread = new ResultThread("PassengerResultThread");
        resultThread.start();
        resultHandler = new ResultHandler(resultThread.getLooper());
    }

    /**
     * Runs for state 4. It stops location updates, releases the request sender and stops the
     * overlay's own refresh, so no further requests are made for this order.
     */
    private void onRouteEnd() {
        stopLocating();
        BaseRequestSender sender = requestSender;
        if (sender != null) {
            sender.release();
        }
        routeData.setOrderStatus(orderState);
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            overlay.setOrderState(orderState);
            routeOverlay.stopRouteRefresh();
            routeOverlay.setRouteEnabled(false);
            routeOverlay.refresh();
        }
    }

    /**
     * Runs for state 3. It clears walk and route drawings, leaves downgrade, polls immediately and
     * switches to fast polling.
     */
    private void onOrderInProgress() {
        Handler handler = actionHandler;
        if (handler != null) {
            handler.removeMessages(1005);
        }
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            // 清除本地步行线和路径
            overlay.clearWalkLine();
            routeOverlay.clearRoute();
        }
        clearDowngrade();
        hasValidRoute = false;
        scheduleRouteRefresh();
        // Must run before routeData takes the new state below, because saveRouteInterval only
        // saves when the states differ.
        saveRouteInterval(orderState);
        fastRefreshPending = true;
        routeRefreshInterval = fastRefreshInterval;
        routeData.setOrderStatus(orderState);
    }

    /**
     * Runs for state 2. It clears the route and polls once, without changing the interval.
     */
    private void onOrderArriving() {
        // 等待状态下不应该有路线信息：
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            overlay.clearRoute();
        }
        RouteData data = routeData;
        if (data != null) {
            data.clearRoute();
        }
        scheduleRouteRefresh();
    }

    /**
     * Runs for state 1. Like state 3 it resets downgrade and validity and switches to fast
     * polling, but it does not clear the walk line or save the interval.
     */
    private void onOrderWaiting() {
        routeData.setOrderStatus(orderState);
        clearDowngrade();
        hasValidRoute = false;
        scheduleRouteRefresh();
        fastRefreshPending = true;
        routeRefreshInterval = fastRefreshInterval;
    }

    /**
     * Action-thread handler for message 1005. It sends the passenger position with the pickup
     * point as the target.
     */
    private void uploadPassengerLocation() {
        RequestSender sender = requestSender;
        if (sender != null) {
            sender.uploadPosition(passengerLocation, startPoint, false);
        }
    }

    /**
     * Creates and starts the location client only once. Later calls do nothing until the client is
     * gone.
     */
    private void startLocating() {
        if (locationClient == null) {
            locationClient = LocationClient.create(context);
            LocationClient client = locationClient;
            if (client != null) {
                client.setListener(locationListener);
                locationClient.start();
            }
        }
    }

    /**
     * Unregisters the listener and stops the client, but keeps the instance, so a later
     * startLocating will not start it again.
     */
    private void stopLocating() {
        LocationClient client = locationClient;
        if (client != null) {
            client.removeListener(locationListener);
            locationClient.stop();
        }
    }

    /**
     * 请求路线一系列信息 -司机轨迹 -路线 -路况
     */
    private synchronized void requestDriverRoute() {
        // Sends one route-track request. It carries the newer of the route and path times and the
        // traffic time, so the server can send only what changed.
        try {
            if (requestSender != null && !TextUtils.isEmpty(orderId)) {
                RouteLog.info(false, orderId, "\u4e58\u5ba2\u7aef\uff0c\u4e3b\u52a8\u8bf7\u6c42\u53f8\u673a\u8def\u7ebf\u6570\u636e");
                String compareTime = routeTime;
                if (MapUtil.isEmpty(routeTime)) {
                    compareTime = "19700101000000";
                }
                // For example, a routeTime of 100 and a naviPathTime of 120 send 120, and a
                // routeTime of 100 with an empty naviPathTime sends 100.
                String requestTime = !MapUtil.isEmpty(naviPathTime)
                        && Long.parseLong(naviPathTime) > Long.parseLong(compareTime) ? naviPathTime : compareTime;
                if (MapUtil.isEmpty(trafficTime)) {
                    trafficTime = "19700101000000";
                }
                // Each request also carries the current poll interval, the request type from the
                // options and the order state, plus the user id for shared orders.
                RouteTrackRequest request = new RouteTrackRequest(orderId, orderType, requestTime, trafficTime,
                        getRefreshInterval(), options.getRouteRequestType(), orderState);
                if (userInfo != null) {
                    request.setUserId(userInfo.getUserId());
                }
                requestSender.sendRouteTrackRequest(request);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, getClass().getSimpleName(), "getRouteTrack");
        }
    }

    private LatLng getDriverLocation() {
        DriverPositionCallback callback = driverPositionCallback;
        return callback != null ? callback.getDriverPosition() : null;
    }

    /**
     * Replaces any pending poll with one that runs at once on the action thread.
     */
    void scheduleRouteRefresh() {
        sendActionMessageDelayed(1001, 0L);
    }

    /**
     * Stores the state and runs that state's handler. The state's own handler sets the polling
     * pace, and errors are logged, not thrown.
     */
    public void setOrderState(int orderState) {
        RouteLog.info(false, orderId, "PassengerRouteController \u4fee\u6539\u8ba2\u5355\u72b6\u6001: " + orderState);
        this.orderState = orderState;
        RouteData data = selectRouteData;
        if (data != null) {
            data.setOrderStatus(this.orderState);
        }
        // Entering state 3 resets both route ids to the default route.
        if (this.orderState == 3) {
            // 订单进行中，选路默认为原路线
            selectedRouteId = "select_route_only_one_000001";
            switchedRouteId = "select_route_only_one_000001";
        }
        try {
            switch (this.orderState) {
                case 1:
                    onOrderWaiting();
                    break;
                case 2:
                    onOrderArriving();
                    break;
                case 3:
                    onOrderInProgress();
                    break;
                case 4:
                    onRouteEnd();
                    break;
                case 5:
                    // 进入离线状态获取离线位置：
                    scheduleRouteRefresh();
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            RouteLog.error(false, orderId, "PassengerRouteController", "setOrderState",
                    "setOrderState \u53d1\u751f\u5f02\u5e38", e);
        }
    }

    public void setPadding(int left, int right, int top, int bottom) {
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            overlay.setPadding(left, right, top, bottom);
        }
    }

    /**
     * 处理上传选中路线的结果
     */
    void processUploadRouteResult(int errorCode, String errorMessage) {
        // Maps a selection or way-point upload reply to status 3003 on codes 0 and 10000, and to
        // 3004 otherwise. Both are reported to selectRouteListener.
        if (RouteLog.debugEnabled) {
            RouteLog.debug("processUploadRouteToDriverResult, errorCode\uff1a" + errorCode + ", message:" + errorMessage,
                    false);
        }
        boolean isSuccess;
        if (errorCode != 0 && errorCode != 10000) {
            RouteLog.warn(false, orderId,
                    "\u4e58\u5ba2\u7aef\uff0c\u63a8\u9001\u9009\u62e9\u8def\u7ebf\u5230\u53f8\u673a\u7aef\u5931\u8d25\uff01\u9519\u8bef\u7801\uff1a"
                    + errorCode);
            isSuccess = false;
        } else {
            RouteLog.info(false, orderId,
                    "\u4e58\u5ba2\u7aef\uff0c\u63a8\u9001\u9009\u62e9\u8def\u7ebf\u5230\u53f8\u673a\u7aef\u6210\u529f");
            isSuccess = true;
        }
        int status = isSuccess ? 3003 : 3004;
        // 在行前，上传路线成功，则发送一条push给司机端，通知司机端更新路线；
        if (orderState <= 2 && isSuccess && !hasSentPush) {
            hasSentPush = true;
            RouteLog.info(false, orderId,
                    "\u4e58\u5ba2\u7aef\uff0c\u884c\u524d\uff0c\u4e0a\u4f20\u8def\u7ebf\u7ed9\u53f8\u673a\u7aef\uff0c\u6210\u529f\u540e\uff0c\u53d1\u9001push\u6d88\u606f\uff0c\u901a\u77e5\u53f8\u673a\u7aef\u66f4\u65b0\u8def\u7ebf");
            sendActionMessage(1008, 0L, "");
        }
        notifyStatus(status, true);
    }

    public void setOverrideInterval(long overrideInterval) {
        this.overrideInterval = overrideInterval;
    }

    /**
     * 处理行前多备选路线的结果
     */
    void processSelectResult(Bundle bundle) {
        // Result-thread handler for message 2002. It draws the planned alternatives on the
        // selection overlay in state 1 style and passes them to the listener.
        if (bundle == null) {
            return;
        }
        bundle.setClassLoader(SelectResultData.class.getClassLoader());
        BaseResult result = (SelectResultParcel) bundle.getParcelable("p_result");
        SelectResultData resultData = (SelectResultData) result.data;
        int errorCode = result.errorCode;
        if (resultData != null && resultData.routes != null) {
            RouteData data = selectRouteData;
            if (data != null) {
                data.setOrderStatus(1);
                selectRouteData.setNaviPaths(resultData.routes);
                selectRouteData.setDriverPosition(null);
            }
            RouteDataSource overlay = selectRouteOverlay;
            if (overlay != null) {
                overlay.setOverlayVisible(true);
                selectRouteOverlay.drawRoute(selectRouteData, true, false, false, true);
            }
            List<NaviPathInfo> routes = MapUtil.convert(resultData.routes);
            PassengerSelectRouteListener listener = selectRouteListener;
            if (listener != null) {
                try {
                    listener.onSelectRouteUpdated(routes);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Only a non-empty set restarts the throttle window used by refreshSelectRoute.
            if (routes != null && routes.size() > 0) {
                lastSelectRouteRefreshTime = System.currentTimeMillis();
            }
        }
        // Errors are only reported when a selection listener exists, and the reported code is
        // always 3002, not the received one.
        if (errorCode != 0 && errorCode != 10000 && selectRouteListener != null) {
            RouteLog.error(false, orderId, "PassengerRouteController", "processSelectResult",
                    new StringBuilder()
                    .append("\u4e58\u5ba2\u7aef\uff0c\u884c\u524d\u7b97\u8def\u5931\u8d25\uff01errorCode:")
                    .append(3002).toString(), null);
            notifyStatus(3002, true);
        }
    }

    /**
     * 更新行中的备选路线， mainRoute 是刷新过的主路线
     */
    void updateSelectRoute(RouteData mainRoute, boolean refreshPoints) {
        // Mirrors the refreshed main route into the selection overlay while in state 3. It builds
        // a one-path alternative set when the server sent no paths, corrects the main path's
        // distance and time, and redraws.
        if (orderState != 3) {
            // 只有在订单行中的时候才更新和绘制
            return;
        }
        if (mainRoute == null) {
            return;
        }
        List<NaviPathData> naviPaths = mainRoute.getNaviPaths();
        // 只有主路线时，本地构造一条备选路线
        if (mainRoute.getPoints() != null && mainRoute.getPoints().size() != 0
                && (naviPaths == null || naviPaths.size() == 0)) {
            // The synthetic path takes the default route id and label, so selection code can treat
            // a single route like any other set.
            naviPaths = new ArrayList<NaviPathData>();
            NaviPathData naviPath = new NaviPathData();
            naviPath.setRouteId("select_route_only_one_000001");
            naviPath.setDefaultRoute(true);
            naviPath.setPoints(mainRoute.getPoints());
            naviPath.setTrafficSegments(mainRoute.getTrafficSegments());
            naviPath.setDistance(mainRoute.getDistance());
            naviPath.setEstimatedTime(mainRoute.getEstimatedTime());
            naviPath.setTollCost(mainRoute.getTollCost());
            naviPath.setTrafficLightCount(mainRoute.getTrafficLightCount());
            String label = mainRoute.getLabel();
            naviPath.setLabel(TextUtils.isEmpty(label) ? "\u5f53\u524d\u8def\u7ebf" : label);
            naviPaths.add(naviPath);
        }
        if (selectRouteData != null) {
            // 修改备选路线中，主路线的耗时和距离
            if (naviPaths != null) {
                // The path whose id matches the main route's id gets the main route's current
                // distance and time, so the list does not show older figures.
                for (NaviPathInfo naviRoute : naviPaths) {
                    if (naviRoute != null && !MapUtil.isEmpty(naviRoute.getRouteId())
                            && naviRoute.getRouteId().equals(String.valueOf(mainRoute.getRouteId()))) {
                        naviRoute.setDistance(mainRoute.getDistance());
                        naviRoute.setEstimatedTime(mainRoute.getEstimatedTime());
                    }
                }
            }
            // Points and paths are copied only on a real route or path update. Position-only
            // updates redraw the existing data.
            if (refreshPoints) {
                selectRouteData.setPoints(mainRoute.getPoints());
                selectRouteData.setSecondaryPoints(mainRoute.getSecondaryPoints());
                if (naviPaths != null && naviPaths.size() > 0) {
                    selectRouteData.setNaviPaths(naviPaths);
                }
            }
        }
        if (selectRouteOverlay != null) {
            // A path the user switched to stays highlighted across redraws.
            if (!"select_route_only_one_000001".equals(switchedRouteId)) {
                selectRouteOverlay.setSelectedRouteId(switchedRouteId);
            }
            selectRouteOverlay.setOverlayVisible(false);
        }
        // 设置选中路线：
        if (refreshPoints && naviPaths != null && naviPaths.size() > 0) {
            // The first path in the list is taken as the currently selected route.
            NaviPathInfo mainPath = naviPaths.get(0);
            if (mainPath != null) {
                selectedRouteId = mainPath.getRouteId();
                RouteLog.info(false, orderId, "\u8def\u7ebf\u66f4\u65b0\uff1arouteId\uff1a" + selectedRouteId);
            }
        }
        RouteDataSource overlay = selectRouteOverlay;
        if (overlay != null) {
            overlay.drawRoute(selectRouteData, refreshPoints, false, false);
        }
        lastSelectRouteRefreshTime = System.currentTimeMillis();
        // The listener only hears of new paths while selection is active.
        if (selectRouteState == 1) {
            PassengerSelectRouteListener listener = selectRouteListener;
            if (listener != null) {
                RouteData data = selectRouteData;
                if (data != null && refreshPoints) {
                    listener.onSelectRouteUpdated(MapUtil.convert(data.getNaviPaths()));
                }
            }
        }
    }

    /**
     * Moving to another map destroys the old overlay and builds a new one with the current points,
     * route, markers and info window. Passing the same map does nothing, and null leaves no
     * overlay.
     */
    public void setMap(AMap newMap) {
        if (map != newMap) {
            RouteDataSource overlay = routeOverlay;
            if (overlay != null) {
                overlay.destroy();
                routeOverlay = null;
            }
            map = newMap;
            if (map != null) {
                RouteOverlayOptions config = options;
                if (config != null && config.getInfoWindowAdapter() != null) {
                    map.setInfoWindowAdapter(options.getInfoWindowAdapter());
                } else {
                    map.setInfoWindowAdapter(new InfoWindowAdapter());
                }
                routeOverlay = new RouteDataSource(context, map, options, startPoint, endPoint, null, false);
                // In state 2 the route is emptied before drawing, matching onOrderArriving.
                if (orderState == 2) {
                    routeData.setPoints(new ArrayList<LatLng>());
                }
                routeOverlay.drawRoute(routeData, true, false, false);
                routeOverlay.setPassengerMarkers(passengerMarkers);
                BasePointOverlay pointOverlay = routeOverlay.getOverlay();
                if (pointOverlay != null) {
                    pointOverlay.showInfoWindow();
                }
                if (walkRouteEnabled && startPoint != null && orderState <= 2) {
                    sendActionMessageDelayed(1005, 100L);
                }
            }
        }
    }

    /**
     * 终点改变时刷新路线 对外Api
     *
     * @param point 改变后的终点
     */
    public void changeDestination(LatLng point) {
        // Only accepted for ordinary orders in state 3 with a non-null point. The destination is
        // stored and uploaded about 100 ms later by uploadWayPoints.
        if (orderType == 1) {
            RouteLog.warn(false, orderId,
                    "PassengerRouteController \u62fc\u8f66\u5355\u4e0d\u5141\u8bb8\u66f4\u6539\u7ec8\u70b9\uff01\uff01");
            return;
        }
        if (orderState != 3) {
            RouteLog.warn(false, orderId,
                    "PassengerRouteController \u4e58\u5ba2\u672a\u4e0a\u8f66\u4e0d\u5141\u8bb8\u66f4\u6539\u7ec8\u70b9\uff01\uff01");
            return;
        }
        if (point == null) {
            RouteLog.warn(false, orderId,
                    "PassengerRouteController\u7ec8\u70b9\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u8fdb\u884c\u66f4\u6539\uff01\uff01");
            return;
        }
        RouteLog.info(false, orderId, " \u4fee\u6539\u76ee\u7684\u5730\u5230\uff1a" + point.toString());
        WayPointHolder holder = wayPointHolder;
        if (holder != null) {
            holder.setDestination(point);
            sendActionMessageDelayed(1003, 100L);
        }
    }

    /**
     * Sets up the order and starts location updates. An empty order id throws AMapException before
     * the try block. Shared orders take their points from the user info and ordinary ones need a
     * pickup point, and those errors are thrown inside the try and not rethrown.
     */
    public void setOrderProperty(OrderProperty order, LatLng pickupPoint, LatLng destination) throws AMapException {
        if (order == null) {
            return;
        }
        orderId = order.getOrderId();
        boolean isEmptyId = MapUtil.isEmpty(orderId);
        String reason = "";
        if (isEmptyId) {
            RouteLog.warn(false, "", "setOrderProperty \u8ba2\u5355ID\u4e3a\u7a7a");
            throw new AMapException("\u8ba2\u5355ID\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u6b63\u786e\u8bbe\u7f6e\u8ba2\u5355ID");
        }
        orderType = order.getOrderType();
        try {
            RouteLog.info(false, orderId, "\u8bbe\u7f6e\u8ba2\u5355\u4fe1\u606f");
            // The selection overlay is given the previous startPoint and endPoint here, because
            // initOrderProperty sets the new ones only afterwards.
            if (selectRouteOverlay != null) {
                selectRouteOverlay.setStartPoint(startPoint);
                selectRouteOverlay.setEndPoint(endPoint);
            }
            if (routeData != null) {
                routeData.setOrderType(orderType);
            }
            // A shared order needs user info with an id and a start point, and the given pickup
            // and destination are then replaced by the user's points.
            if (orderType == 1) {
                UserInfo mine = order.getUserInfo();
                if (mine == null || TextUtils.isEmpty(mine.getUserId()) || mine.getStartPoint() == null) {
                    if (mine != null) {
                        if (!TextUtils.isEmpty(mine.getUserId())) {
                            if (mine.getStartPoint() == null) {
                                reason = "\u7528\u6237\u8d77\u70b9\u4e3a\u7a7a\uff01";
                            }
                        } else {
                            reason = "\u7528\u6237ID\u4e3a\u7a7a\uff01";
                        }
                    } else {
                        reason = "\u7528\u6237\u4fe1\u606f\u4e3a\u7a7a\uff01";
                    }
                    RouteLog.warn(false, orderId,
                            "\u8bbe\u7f6e\u62fc\u8f66\u5355\u8ba2\u5355\u4fe1\u606f, \u5b50\u8ba2\u5355\u4fe1\u606f\u4e0d\u6b63\u786e, "
                            + reason);
                    throw new AMapException("\u8bf7\u68c0\u67e5\u662f\u5426\u6b63\u786e\u8bbe\u7f6e\u5b50\u8ba2\u5355\u4fe1\u606f");
                }
                userInfo = mine;
                LatLng userStartPoint = mine.getStartPoint();
                destination = mine.getEndPoint();
                pickupPoint = userStartPoint;
            } else if (pickupPoint == null) {
                RouteLog.warn(false, orderId, "\u8bbe\u7f6e\u8ba2\u5355\u4fe1\u606f, \u4e0a\u8f66\u70b9\u4e3a\u7a7a!!");
                throw new AMapException("\u4e0a\u8f66\u70b9\u4e3a\u7a7a");
            }
            startLocating();
            initOrderProperty(order, pickupPoint, destination);
        } catch (Throwable e) {
            // Any AMapException thrown inside the try is not passed to the caller, and other
            // exceptions are logged.
            if (!(e instanceof AMapException)) {
                RouteLog.error(false, orderId, "PassengerRouteController", "setOrderProperty",
                        "setOrderProperty \u53d1\u751f\u5f02\u5e38", e);
            }
        }
    }

    public void setDriverLocationProvider(DriverPositionCallback callback) {
        driverPositionCallback = callback;
    }

    public void setRouteListener(RouteOverlayCallback callback) {
        routeCallback = callback;
    }

    public void setSelectRouteListener(PassengerSelectRouteListener listener) {
        selectRouteListener = listener;
    }

    /**
     * Only acts while selection is active and the route id is non-empty. In state 3 it pushes the
     * route to the driver, in states 1 and 2 it uploads it, and any other state is refused.
     */
    public void selectRoute(String routeId) {
        if (selectRouteState == 1) {
            if (TextUtils.isEmpty(routeId)) {
                return;
            }
            // In state 3, a set of one path, or the route already selected, gets status 3007 and
            // nothing is sent.
            if (orderState == 3) {
                boolean sameRoute = TextUtils.equals(selectedRouteId, routeId);
                RouteData data = selectRouteData;
                boolean onlyOneRoute = data != null
                        && (data.getNaviPaths() == null || selectRouteData.getNaviPaths().size() == 1);
                if (onlyOneRoute || sameRoute) {
                    notifyStatus(3007, true);
                    return;
                }
            } else if (TextUtils.equals(selectedRouteId, routeId)) {
                return;
            }
            int state = orderState;
            int action;
            if (state != 1 && state != 2) {
                if (state != 3) {
                    RouteLog.warn(false, orderId,
                            "\u9009\u62e9\u8def\u7ebf\u65f6\uff0c\u8ba2\u5355\u72b6\u6001\u4e0d\u5bf9\uff01mOrderState"
                            + orderState);
                    return;
                }
                RouteLog.info(false, orderId,
                        "\u4e58\u5ba2\u7aef\uff0c\u884c\u4e2d\u9009\u62e9\u8def\u7ebf\uff0c\u63a8\u9001\u6d88\u606f\u7ed9\u53f8\u673a\u7aef\uff0c routeId\uff1a"
                        + routeId);
                action = 1008;
            } else {
                // Resetting hasSentPush lets processUploadRouteResult push once after this upload
                // succeeds.
                hasSentPush = false;
                RouteLog.info(false, orderId,
                        "\u4e58\u5ba2\u7aef\uff0c\u884c\u524d\u9009\u62e9\u8def\u7ebf\uff0c\u4e0a\u4f20\u8def\u7ebf\uff0crouteId\uff1a"
                        + routeId);
                action = 1009;
            }
            sendActionMessage(action, 0L, routeId);
        }
    }

    /**
     * 请求更新途经点信息 对外API
     *
     * @param points 途经点
     */
    public synchronized void changeWayPoints(List<LatLng> points) {
        // Only accepted for ordinary orders in state 3. The list is stored as given, with null
        // meaning no way points, and uploaded about 100 ms later, so rapid calls collapse into one
        // upload.
        RouteLog.info(false, orderId, "PassengerRouteController \u53d8\u66f4\u9014\u7ecf\u70b9");
        if (orderType == 1) {
            RouteLog.warn(false, orderId, "PassengerRouteController \u62fc\u8f66\u5355\u4fee\u6539\u9014\u5f84\u70b9\u65e0\u6548!");
            return;
        }
        if (orderState != 3) {
            RouteLog.warn(false, orderId, "PassengerRouteController\u672a\u4e0a\u8f66\u4fee\u6539\u9014\u5f84\u70b9\u65e0\u6548!");
            return;
        }
        newWayPoints = points;
        sendActionMessageDelayed(1003, 100L);
    }

    /**
     * 是否开启步行路线
     *
     * @param walkRouteEnabled true 开启步行路线 ，false 关闭步行路线
     */
    public void setWalkRouteEnabled(boolean walkRouteEnabled) {
        // Turning the walk route on starts location in states 1 and 2, and turning it off clears
        // the drawn walk line.
        this.walkRouteEnabled = walkRouteEnabled;
        if (walkRouteEnabled) {
            int state = orderState;
            if (state > 0 && state <= 2) {
                startLocating();
            }
        } else {
            RouteDataSource overlay = routeOverlay;
            if (overlay != null) {
                overlay.clearWalkLine();
            }
        }
    }

    public Marker getStartMarker() {
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            return overlay.getStartMarker();
        }
        return null;
    }

    public void setDriverMarkerStyle(int style) {
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            overlay.setDriverMarkerStyle(style);
        }
    }

    /**
     * Stored values are also used when the selection options are cloned again by
     * initSelectRouteOverlay.
     */
    public void setSelectRoutePadding(int left, int right, int top, int bottom) {
        selectPaddingLeft = left;
        selectPaddingRight = right;
        selectPaddingTop = top;
        selectPaddingBottom = bottom;
        RouteOverlayOptions config = selectRouteOptions;
        if (config != null) {
            config.setPadding(left, right, top, bottom);
        }
        RouteDataSource overlay = selectRouteOverlay;
        if (overlay != null) {
            overlay.setPadding(left, right, top, bottom);
        }
    }

    /**
     * 司机端反馈的选路结果
     */
    void handleSelectFeedback(Bundle bundle) {
        // Result-thread handler for message 1003. It forwards the driver's reply to a route
        // selection to selectRouteListener.
        if (bundle == null) {
            return;
        }
        bundle.setClassLoader(SelectFeedbackResult.class.getClassLoader());
        SelectFeedbackResult result = (SelectFeedbackResult) bundle.getParcelable("p_result");
        if (result != null) {
            RouteLog.info(false, orderId,
                    "\u4e58\u5ba2\u7aef\uff0c\u6536\u5230\u53f8\u673a\u7aef\u53cd\u9988\u9009\u8def\u7ed3\u679c\uff0cerrorCode:"
                    + result.getErrorCode() + ", detail:" + result.getErrorDetail());
            notifyError(result.getErrorCode(), result.getErrorDetail(), true);
        } else {
            RouteLog.warn(false, orderId,
                    "\u4e58\u5ba2\u7aef\uff0c\u6536\u5230\u53f8\u673a\u7aef\u53cd\u9988\u7684\u9009\u8def\u7ed3\u679c\uff0c\u5185\u5bb9\u4e3a\u7a7a\uff01\uff01\uff01");
        }
    }

    /**
     * Must be set before startSelectRoute, which does nothing without a selection map.
     */
    public void setSelectRouteMap(AMap selectRouteMap) {
        this.selectRouteMap = selectRouteMap;
        checkSameMap(this.selectRouteMap);
    }

    /**
     * 变更上车点
     *
     * @param point 上车点
     */
    public void changePickupPoint(LatLng point) {
        // Only accepted for ordinary orders in state 1 with a non-null point. It is uploaded about
        // 100 ms later, and checkWayPointsUpdate later confirms it or times it out.
        if (orderType == 1) {
            RouteLog.warn(false, orderId,
                    "PassengerRouteController\u62fc\u8f66\u5355\u65e0\u6cd5\u53d8\u66f4\u4e0a\u8f66\u70b9\uff01\uff01\uff01");
            return;
        }
        if (orderState != 1) {
            RouteLog.warn(false, orderId,
                    "\u5f53\u524d\u72b6\u6001\u4e3a\uff1a" + orderState + ", \u65e0\u6cd5\u53d8\u66f4\u4e0a\u8f66\u70b9\uff01\uff01");
            return;
        }
        if (point == null) {
            RouteLog.warn(false, orderId,
                    "\u4e0a\u8f66\u70b9\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u53d8\u66f4\u4e0a\u8f66\u70b9\uff01\uff01");
            return;
        }
        RouteLog.info(false, orderId, "\u53d8\u66f4\u4e0a\u8f66\u70b9\uff1a" + point.toString());
        WayPointHolder holder = wayPointHolder;
        if (holder != null) {
            holder.setPickupPoint(point);
            sendActionMessageDelayed(1003, 100L);
        }
    }

    /**
     * 切换备选路线
     */
    public void switchRoute(String routeId) {
        // Highlights a path locally without telling the driver, and works only while selection is
        // active.
        if (selectRouteState == 1) {
            RouteLog.info(false, orderId, "\u5207\u6362\u8def\u7ebf\uff1a" + routeId);
            switchedRouteId = routeId;
            RouteDataSource overlay = selectRouteOverlay;
            if (overlay != null) {
                overlay.setSelectedRouteId(routeId);
            }
        }
    }

    /**
     * Written to both the options and the live overlay, so a later setMap keeps the setting.
     */
    public void setRouteEnabled(boolean enabled) {
        RouteOverlayOptions config = options;
        if (config != null) {
            config.setRouteEnabled(enabled);
        }
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            overlay.setRouteEnabled(enabled);
        }
    }

    public Marker getEndMarker() {
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            return overlay.getEndMarker();
        }
        return null;
    }

    /**
     * 设置路线刷新的间隔时间
     */
    public void setRouteRequestInterval(int routeInterval) {
        // For example, a request for 1000 ms is raised to 3000, and a request for 15000 is kept.
        // The value is also stored in the options, so fast polling ends on it.
        routeRefreshInterval = Math.max(fastRefreshInterval, routeInterval);
        RouteOverlayOptions config = options;
        if (config != null) {
            config.setRouteRefreshInterval(routeRefreshInterval);
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        RouteOverlayOptions config = options;
        if (config != null) {
            config.setTrafficEnabled(enabled);
        }
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            overlay.setTrafficEnabled(enabled);
        }
    }

    public BasePointOverlay getOverlay() {
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            return overlay.getOverlay();
        }
        return null;
    }

    public void setCameraMode(int mode) {
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            overlay.setCameraMode(mode);
        }
    }

    /**
     * Disabling also drops any pending location upload from the action queue.
     */
    public void setLocationUploadEnabled(boolean isUploadEnabled) {
        RouteOverlayOptions config = options;
        if (config != null) {
            config.setLocationUploadEnabled(isUploadEnabled);
        }
        if (!isUploadEnabled) {
            Handler handler = actionHandler;
            if (handler != null) {
                handler.removeMessages(1006);
            }
        }
    }

    public void refreshOverlay() {
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            overlay.refresh();
        }
    }

    public void setMapCameraMode(int mode) {
        RouteDataSource overlay = routeOverlay;
        if (overlay != null) {
            overlay.setCameraMode(mode);
        }
    }

    public void setNavigationEnabled(boolean enabled) {
        try {
            if (routeOverlay != null) {
                routeOverlay.setNavigationEnabled(enabled);
            }
            if (options != null) {
                options.setNavigationEnabled(enabled);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the overlay, location client, request sender, both threads, the stored interval and
     * selection state. After this, sendActionMessage does nothing and the controller cannot be
     * reused.
     */
    public void destroy() {
        try {
            RouteLog.info(false, orderId, "destroy");
            if (map != null && routeOverlay != null) {
                routeOverlay.destroy();
                routeOverlay = null;
            }
            if (locationClient != null) {
                locationClient.destroy();
            }
            // 删除路线定时器
            cancelRouteRefresh();
            routeData = null;
            options = null;
            if (requestSender != null) {
                requestSender.destroy();
                requestSender = null;
            }
            // Pending messages are removed before the looper quits, so no queued upload or poll
            // runs afterwards.
            if (actionHandler != null) {
                actionHandler.removeCallbacksAndMessages(null);
            }
            actionHandler = null;
            if (actionThread != null) {
                try {
                    actionThread.getLooper().quit();
                    actionThread = null;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (resultHandler != null) {
                resultHandler.removeCallbacksAndMessages(null);
            }
            resultHandler = null;
            if (resultThread != null) {
                try {
                    resultThread.getLooper().quit();
                    resultThread = null;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Uses orderId and context before context is cleared below.
            ConfigStore.remove(context, "amap_sctx_config", orderId);
            // 停止选路
            stopSelectRoute();
            selectRouteListener = null;
            if (selectRouteOptions != null) {
                selectRouteOptions.release();
                selectRouteOptions = null;
            }
            selectRouteData = null;
            routeCallback = null;
            driverPositionCallback = null;
            context = null;
        } catch (Throwable e) {
            RouteLog.error(false, orderId, "PassengerRouteController", "destroy", "destroy \u53d1\u751f\u5f02\u5e38", e);
        }
        // Runs even if cleanup failed part way.
        RouteLog.release();
    }

    /**
     * 设置获取轨迹失败后进入降级模式前的重试次数
     */
    public void setDowngradeRetryCount(int count) {
        // Negative values are stored as 0, which disables downgrade mode.
        downgradeRetryCount = Math.max(0, count);
    }

    /**
     * Applies navigation-style display to the selection overlay and to its options clone.
     */
    public void setRouteHighlight(boolean enabled) {
        try {
            if (selectRouteOverlay != null) {
                selectRouteOverlay.setNavigationEnabled(enabled);
            }
            if (selectRouteOptions != null) {
                selectRouteOptions.setNavigationEnabled(enabled);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Time of the last driver location in milliseconds, as kept by processRouteResult and
     * checkDriverPositionUpdate.
     */
    public long getLastLocationTime() {
        return lastLocationTime;
    }

    /**
     * 司机位置不变超过该秒数后使用降级策略获取位置
     */
    public void setDriverPositionTimeout(int seconds) {
        // For example, 20 seconds becomes the 30000 ms minimum, and 60 becomes 60000.
        driverPositionTimeout = Math.max(30000, seconds * 1000);
    }

    public int getOrderState() {
        return orderState;
    }

    /**
     * 降级模式下上报司机位置的间隔秒数
     */
    public void setDowngradeUploadInterval(int seconds) {
        // For example, 5 seconds becomes the 10000 ms minimum.
        downgradeUploadInterval = Math.max(10000, seconds * 1000);
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    /**
     * Activates selection, enables selection on a shared main map, builds the selection overlay
     * and refreshes at once. The zero refresh time lets this first refresh pass the throttle.
     */
    public void startSelectRoute() {
        if (selectRouteState == 1) {
            return;
        }
        RouteLog.info(false, orderId, "startPassengerSelectRoute \u5f00\u59cb\u9009\u8def");
        selectRouteState = 1;
        changeSelectRouteStatus(true);
        lastSelectRouteRefreshTime = 0L;
        initSelectRouteOverlay();
        refreshSelectRoute();
    }

    /**
     * Throttled to one refresh per 6 seconds, and a refused call reports status 3011. In states 0
     * to 2 it plans routes, and in state 3 it polls and redraws the alternatives already held.
     */
    public void refreshSelectRoute() {
        if (System.currentTimeMillis() - lastSelectRouteRefreshTime < 6000L) {
            RouteLog.warn(false, orderId,
                    "refreshSelectRoute \u5237\u65b0\u8def\u7ebf\u8fc7\u4e8e\u9891\u7e41!\u4e0d\u6267\u884c\u5237\u65b0\u3002");
            if (selectRouteListener != null) {
                notifyStatus(3011, true);
            }
            return;
        }
        int state = orderState;
        // The state goes with message 1007, though requestPassengerRoutePlan does not read it.
        if (state >= 0 && state <= 2) {
            RouteLog.info(false, orderId,
                    "\u4e58\u5ba2\u7aef\uff0c\u5237\u65b0\u8def\u7ebf\uff0c\u884c\u524d\uff0c\u8bf7\u6c42\u7b97\u8def");
            sendActionMessage(1007, 0L, Integer.valueOf(state));
        } else if (state == 3) {
            RouteLog.info(false, orderId,
                    "\u4e58\u5ba2\u7aef\uff0c\u5237\u65b0\u8def\u7ebf\uff0c\u884c\u4e2d\uff0c\u62c9\u53d6\u53f8\u673a\u7aef\u8def\u7ebf");
            scheduleRouteRefresh();
            RouteData data = selectRouteData;
            if (data != null && data.getNaviPaths() != null) {
                List<NaviPathInfo> routes = MapUtil.convert(selectRouteData.getNaviPaths());
                try {
                    if (selectRouteListener != null) {
                        selectRouteListener.onSelectRouteUpdated(routes);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                RouteDataSource overlay = selectRouteOverlay;
                if (overlay != null) {
                    overlay.setOverlayVisible(false);
                    selectRouteOverlay.setEndPoint(endPoint);
                    selectRouteOverlay.drawRoute(selectRouteData, true, false, false);
                    lastSelectRouteRefreshTime = System.currentTimeMillis();
                }
            }
        } else {
            RouteLog.warn(false, orderId,
                    "\u4e58\u5ba2\u7aef\uff0c\u5237\u65b0\u8def\u7ebf\uff0c\u8ba2\u5355\u72b6\u6001\u4e3a\uff1a" + state
                    + ", \u4e0d\u6267\u884c\u64cd\u4f5c");
        }
    }

    /**
     * Restores the default switched route and destroys the selection overlay. The selection
     * options clone is kept until selection restarts or destroy.
     */
    public void stopSelectRoute() {
        if (selectRouteState == 1) {
            RouteLog.info(false, orderId, "\u505c\u6b62\u9009\u8def");
            changeSelectRouteStatus(false);
            selectRouteState = -1;
            switchedRouteId = "select_route_only_one_000001";
            destroySelectRouteOverlay();
        }
    }

    /**
     * Public, so it can also be called without stopping selection. The overlay is then rebuilt by
     * the next initSelectRouteOverlay.
     */
    public void destroySelectRouteOverlay() {
        RouteDataSource overlay = selectRouteOverlay;
        if (overlay != null) {
            overlay.destroy();
            selectRouteOverlay = null;
        }
    }

    /**
     * Fits the selection map's camera to the selection route with its padding.
     */
    public void zoomToSelectRoute() {
        RouteDataSource overlay = selectRouteOverlay;
        if (overlay != null) {
            overlay.zoomToSpan();
        }
    }

    /**
     * 结果线程的处理器
     */
    private class ResultHandler extends Handler {
        /**
         * Runs on the result thread, so everything it calls shares routeData with the synchronized
         * draws.
         */
        ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Codes 1000 to 1005 here mean different things from the same numbers on
            // ActionHandler. 1001 here only calls requestRouteSoon, which then posts action 1001.
            switch (message.what) {
                case 1000:
                    runPendingRouteRequest();
                    break;
                case 1001:
                    requestRouteSoon();
                    break;
                case 1002:
                    onDriverPositionPush();
                    break;
                case 1003:
                    handleSelectFeedback(message.getData());
                    break;
                case 1004:
                    resetRouteRequestState();
                    break;
                case 1005:
                    handleStatusResult(message.getData());
                    break;
                case 2000:
                    processRouteResult(message.getData());
                    break;
                case 2001:
                    handleWalkRouteResult(message.getData());
                    break;
                case 2002:
                    processSelectResult(message.getData());
                    break;
                case 2003:
                    handleRouteUpdateResult(message.getData());
                    break;
                case 2004:
                    handleWayPointResult(message.getData());
                    break;
                case 2005:
                    handleDriveRouteResult(message.getData());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Logs and swallows any exception that escapes the looper, so the thread ends quietly.
     */
    private class ResultThread extends HandlerThread {
        ResultThread(String tag) {
            super(tag);
        }

        @Override
        public void run() {
            // After an exception, resultHandler still exists but its looper has stopped, and later
            // results are lost.
            try {
                super.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求的handler
     */
    private class ActionHandler extends Handler {
        ActionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // All outgoing work runs one message at a time on this thread.
            switch (message.what) {
                case 1001:
                    refreshRouteInfo();
                    break;
                case 1003:
                    uploadWayPoints();
                    break;
                case 1005:
                    uploadPassengerLocation();
                    break;
                case 1006:
                    uploadUserLocation(orderId, (Inner_3dMap_location) message.obj);
                    break;
                case 1007:
                    requestPassengerRoutePlan();
                    break;
                case 1008:
                    uploadPushMessage((String) message.obj);
                    break;
                case 1009:
                    uploadSelectedRoute((String) message.obj);
                    break;
                case 1010:
                    reportDowngradePosition();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Its looper startup also initialises logging and ThreadInitializer with the stored context,
     * before the first message runs.
     */
    private class ActionThread extends HandlerThread {
        ActionThread(String tag) {
            super(tag);
        }

        @Override
        protected void onLooperPrepared() {
            // Runs on the new thread before its first message, so logging is ready for the first
            // poll.
            try {
                super.onLooperPrepared();
                RouteLog.init(context);
                ThreadInitializer.init(context);
                RouteLog.info(false, "", "\u4e58\u5ba2\u7aef\u521d\u59cb\u5316");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            try {
                super.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the driver info window from routeData.
     */
    private class InfoWindowAdapter implements AMap.ImageInfoWindowAdapter {
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            if (infoWindow == null) {
                infoWindow = new SCTXInfoWindow(context);
            }
            if (routeData != null) {
                SCTXInfoWindow window = infoWindow;
                float distance = routeData.getDistance();
                double estimatedTime = routeData.getEstimatedTime();
                // Estimated time is divided by 60 and truncated, so, for example, 150 gives 2.
                window.updateInfo(distance, (long) (estimatedTime / 60.0), 0.0F);
            }
            return infoWindow;
        }

        @Override
        public long getInfoWindowUpdateTime() {
            return 0L;
        }
    }

    /**
     * Called by the selection overlay when a path is tapped. It records the path as switched and
     * forwards it to selectRouteListener, without telling the driver.
     */
    private class SelectRouteCallback implements RouteSelectListener {
        @Override
        public void onRouteSelected(NaviPathData naviPath) {
            // 多备选路线的选中，在这里回调
            if (naviPath != null) {
                switchedRouteId = naviPath.getRouteId();
                if (selectRouteListener != null) {
                    selectRouteListener.onRouteSelected(naviPath);
                }
            }
        }
    }
}
