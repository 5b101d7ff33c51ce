/*
 * Drives the driver side of one ride order: it turns order data and order-state changes into route
 * calculations on the AMapNavi engine, draws the route, car and way-points on the map, and uploads
 * track, position and order changes to the server. Work runs on two HandlerThreads: actionHandler
 * handles route calculation and uploads by message code, while resultHandler handles server
 * replies, pushes and car-animation updates. Location fixes from LocationClient and navigation
 * events from DriverRouteManagerListener feed both handlers, so most fields are shared across
 * threads without locking; only parseUserInfoWithWayPoints synchronizes. orderOptions is read
 * without null checks once the order state is non-zero, so setOrderOptions must run before
 * setOrderState, and destroy must be the last call.
 */
package com.amap.api.col.driver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.CarInfo;
import com.amap.sctx.ErrorCodes;
import com.amap.sctx.LayoutIds;
import com.amap.sctx.NaviPageConfig;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.RouteCallback;
import com.amap.sctx.RouteOptions;
import com.amap.sctx.SCTXRelayOrderInfo;
import com.amap.sctx.UserInfo;
import com.amap.sctx.ViewIds;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.trace.SCTXTraceResult;
import com.amap.sctx.ui.SCTXInfoWindow;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 普通、拼车算路控制，运动轨迹上传，路线数据展示控制
 */
public class DriverRouteController {

    /**路线ID数组*/
    private int[] routeIds;

    /**网络管理器*/
    private DriverNetManager uploader = null;

    /**地图*/
    private AMap map;

    /**导航配置*/
    private RouteOptions naviConfig;

    /**覆盖图层管理器*/
    private RouteDataSource overlayManager;

    /**路线绘制需要的基础数据*/
    private RouteData routeDisplayData;

    /**算路线程*/
    private HandlerThread actionThread;

    /**结果处理线程*/
    private HandlerThread resultThread = null;

    /**算路的Handler*/
    private Handler actionHandler;

    /**结果处理的Handler*/
    private ResultHandler resultHandler = null;

    /**定位*/
    private LocationClient locator;

    /**全局的context*/
    private Context context;

    /**地图上的窗口信息Adapter*/
    private DriverRouteManagerListener windowAdapter;

    /**导航事件分发*/
    private NaviEventDispatcher naviDispatcher;

    /**AMap导航实例*/
    private AMapNavi naviInstance;

    /**当前订单信息*/
    private LayoutIds orderInfo;

    /**订单配置*/
    private OrderOptions orderOptions = null;
    /**算路事件回调*/
    private RouteCallback naviCallback;

    /**选路结果回调*/
    private ViewIds selectRouteCallback;

    /**当前onCalculateRouteSuccess后是否显示路线选择的界面*/
    private boolean routeSelectionPending = false;

    /**信息窗口*/
    private SCTXInfoWindow infoWindow;

    /**上传间隔*/
    private int uploadIntervalMs = 10000;

    /**起点Poi点位*/
    private Poi startPoi;

    /**终点Poi点位*/
    private Poi endPoi;

    /**上一次获取到的位置*/
    private LatLng lastPosition = null;

    /**算路策略*/
    private int routeStrategy = 10;

    /**发起单类型，0：普通单，1：拼车单*/
    private int orderType = 0;

    /**导航方式*/
    private int naviMode = 1;

    /**
     * First pickup way-point of a shared-ride order, chosen in parseUserInfoWithWayPoints; its
     * position becomes startPoi, and it may be replaced only while its passenger's status is 0 or
     * no passenger matches it.
     */
    private PassengerMarker passengerStartPoint;

    /**最后一个途经点（终点）*/
    private PassengerMarker lastWayPoint;

    /**拼车时用于存储终点和乘客信息*/
    private List<PassengerGroup> userInfos = new ArrayList<>();

    /**订单状态*/
    private int orderState = 0;

    /**订单id*/
    private String orderId;

    /**
     * Time of the last route redraw or manual route choice; uploadPosition uploads every 3000 ms
     * for 60000 ms after it, and the first value before navigation starts also becomes
     * naviStartTime.
     */
    private long lastRouteTime;

    /**是否开启选路*/
    private boolean routeEventEnabled = false;

    /**用于途经点回调*/
    private PassengerMarker arrivedWayPoint;

    /**途经点管理器*/
    private WayPointManager wayPointManager;

    /**轨迹上传连续失败次数*/
    private int uploadFailCount = 0;

    /**
     * Sent as routeIndex with every track upload.
     */
    private int routeIndex = 0;

    /**接客发出去的算路消息*/
    private static final int MSG_CALCULATE_FIRST = 106;
    /**算路*/
    private static final int MSG_CALCULATE = 100;
    /**路线选择事件*/
    private static final int MSG_ROUTE_SELECT = 105;

    /**开始导航时间*/
    private long naviStartTime = 0L;
    /**上次轨迹点上传时间*/
    private long lastPositionUploadTime = 0L;
    /**
     * Set only when uploader.uploadTrack accepts a full upload; uploadTrack enforces a 1000 ms gap
     * from it for message 104, and checkUploadTimeout waits out uploadIntervalMs from it.
     */
    private long lastTrackUploadTime = 0L;
    /**上次上传实时定位时间*/
    private long lastLocationUploadTime = 0L;

    /**是否到达*/
    private boolean arrived = false;
    /**是否开始导航*/
    private boolean naviStarted = false;
    /**
     * Becomes true after a full track upload is accepted; while true, the next forced upload
     * leaves out route geometry, path id, data version and toll, and resets the flag.
     */
    private boolean trackUploadInProgress = false;

    /**是否需要应用算路策略*/
    private boolean applyStrategy = true;

    /**信息窗的Adapter*/
    private AMap.InfoWindowAdapter infoWindowAdapter = null;

    /**是否根据定位更新位置*/
    private boolean positionUpdatesEnabled = true;

    /**
     * Route mode copied from OrderOptions.getRouteMode: 1 also turns sharedRideMode on and syncs
     * the passenger's route while waiting, 2 clears the route when the order enters state 2.
     */
    private int orderRouteMode = 0;
    /**
     * True only when the route mode is 1; in state 2 the route then runs to endPoi with the
     * TRANSPORT type, route fields are left out of track uploads and remaining distance and time
     * are not reported.
     */
    private boolean sharedRideMode = false;
    /**
     * Raised for each new order so that the next way-point list replaces startPoi with the first
     * pickup marker; lowered once that replacement is done.
     */
    private boolean needStartPointUpdate = false;
    /**
     * When positive, getUploadInterval returns it ahead of the value stored per order; set only
     * through setUploadInterval.
     */
    private long overrideUploadInterval = 0L;
    /**途经点更新时间*/
    private long lastRouteUpdateTime = 0L;
    /**起点终点更新时间*/
    private long lastStartEndUpdateTime;
    /**
     * Last position reported by the navigation engine; used to measure how far the driver has
     * moved from arrivedWayPoint.
     */
    private LatLng lastLocation;
    /**
     * Start point for relay route calculation; doCalculateRoute(true) uses it only when both
     * latitude and longitude are above zero, otherwise the calculation has no explicit start.
     */
    private LatLng destination;

    /**
     * Route id from the latest map route selection in onRouteSelected.
     */
    private String selectedRouteId = null;
    /**
     * Raised when the server moves the pickup point or destination; the next successful
     * calculateDriveRoute call turns it into startEndSet.
     */
    private boolean endPointDirty = false;
    /**
     * When true, route redraws re-apply the start and end markers, and track uploads of ordinary
     * orders include startPoi and endPoi.
     */
    private boolean startEndSet = false;
    /**是否开启多路线导航*/
    private boolean multipleRouteMode = true;
    private boolean reservedFlag = false;
    /**
     * Raised by setRelayOrderInfo; the track upload sends relayFlag 1 until one upload that
     * carries the relay info is accepted.
     */
    private boolean relayOrderPending = false;
    /**
     * Set once a route-id query result has been processed; after that recalculateRoute always uses
     * message 106.
     */
    private boolean routeQueried = false;

    /**
     * Car number and type given to the navigation engine and to the navigation page; null when the
     * order has no usable CarInfo.
     */
    private AMapCarInfo carInfo = null;

    /**
     * 定位回调
     */
    private LocationClient.LocationListener locationListener = new LocationClient.LocationListener() {
        @Override
        public void onLocationChanged(Inner_3dMap_location location) {
            // The location client may deliver null; nothing is recorded for it.
            if (location == null) {
                return;
            }
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Stored even without an order, so route events and order uploads always carry the
            // latest raw driver position.
            lastPosition = latLng;
            // State 0 means no order has been started, so no upload or destination check is done.
            if (orderState == 0) {
                return;
            }

            // Fixes with accuracy of 50 m or worse neither move the car nor trigger the
            // past-destination check; the raw location upload below still runs.
            if (location.getAccuracy() < 50.0F) {
                // In pickup (1) and transport (3) this listener moves the car only after arrival,
                // because before that the navigation engine's onLocationChange supplies positions;
                // positionUpdatesEnabled is false for 30 s after each navigation fix.
                if (positionUpdatesEnabled && !((orderState == 1 || orderState == 3) && !arrived)) {
                    uploadPosition(location.getBearing(), latLng);
                }

                // After arrival in pickup or transport, the last coordinate of the current path is
                // treated as the destination for the overshoot check.
                if (arrived && (orderState == 1 || orderState == 3) && naviInstance != null) {
                    AMapNaviPath naviPath = naviInstance.getNaviPath();
                    if (naviPath != null) {
                        List<NaviLatLng> coordList = naviPath.getCoordList();
                        if (!MapUtil.isEmpty(coordList)) {
                            NaviLatLng naviLatLng = coordList.get(coordList.size() - 1);
                            // When the driver has gone past that point by more than
                            // getOverDestinationDistance metres, message 106 recalculates 100 ms
                            // later, starting from destination if it is set; a pending 106 is
                            // replaced, so repeated fixes keep only one calculation queued.
                            if (SctxNaviUtil.isBeyondDestination(latLng, location.getLocationType(),
                                    new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude()),
                                    orderOptions.getOverDestinationDistance())) {
                                RouteLog.info(true, orderId, "驶过终点超过" + orderOptions.getOverDestinationDistance()
                                        + "米，触发重新算路！！");
                                sendActionMessage(MSG_CALCULATE_FIRST, 100L);
                            }
                        }
                    }
                }
            }
            // Raw locations are uploaded only in transport and only when the order options ask for
            // it, at most once per interval; without a RouteOptions the interval is 5000 ms.
            if (orderOptions.isUploadLocation() && uploader != null && orderState == 3) {
                long uploadInterval = naviConfig != null ? naviConfig.getLocationUploadInterval() : 5000L;
                long currentTime = System.currentTimeMillis();
                // Example: interval 5000 and last upload at 10000 ms; a fix at 14000 ms is
                // skipped, a fix at 15000 ms is uploaded and becomes the new reference time.
                if (currentTime - lastLocationUploadTime >= uploadInterval) {
                    uploader.uploadLocation(location);
                    lastLocationUploadTime = currentTime;
                }
            }
        }
    };

    /**
     * The map may be null here and set later through setMap; every map drawing step checks it.
     */
    public DriverRouteController(Context context, AMap amap, RouteOptions config) {
        this.map = amap;
        // A null config is replaced by default RouteOptions so later code can read naviConfig
        // without a check.
        if (config == null) {
            this.naviConfig = new RouteOptions();
        } else {
            this.naviConfig = config;
        }
        if (context != null) {
            // Only the application context is kept, so the controller does not hold an Activity; a
            // null context leaves the field null.
            this.context = context.getApplicationContext();
        }
        // init creates both handler threads and the navigation engine before any message can be
        // posted.
        init();
    }

    /**
     * 路线重置
     */
    private void onRouteChanged() {
        // Runs on the action thread for message 1004. While the user has been asked to choose
        // among several routes, path changes are not drawn; selectRoute clears the flag and posts
        // 1004 again on failure.
        if (routeSelectionPending) {
            return;
        }

        // Skipping when the drawn pathId matches the engine's current path avoids drawing and
        // uploading the same route twice.
        if ((routeDisplayData != null) && (naviInstance != null)) {
            AMapNaviPath aMapNaviPath = naviInstance.getNaviPath();
            if (aMapNaviPath != null && (routeDisplayData.getPathId() == aMapNaviPath.getPathid())) {
                return;
            }
        }
        drawRoutes();

        // drawRoutes may have created the overlay, so the start and end markers are applied again
        // once they are known.
        if (startEndSet && overlayManager != null) {
            LatLng start = startPoi != null ? startPoi.getCoordinate() : null;
            LatLng end = endPoi != null ? endPoi.getCoordinate() : null;
            overlayManager.setStartPosition(start);
            overlayManager.setEndPosition(end);
        }
        lastRouteTime = System.currentTimeMillis();
        // naviStartTime stays at the first route drawn before navigation starts; onNaviInfoUpdate
        // reports elapsed time from it.
        if (!naviStarted) {
            naviStartTime = lastRouteTime;
        }

        // A pending forced upload (103) is dropped because message 104 uploads the full track
        // including the new route.
        if (actionHandler != null) {
            actionHandler.removeMessages(103);
            sendActionMessage(104, 0L);
        }
    }

    /**
     * Returns a time in three tiers: a positive override, then the value saved in ConfigStore
     * under this order id, then the service start time in routeDisplayData. queryHistoryPoints
     * uses it as the history query start and updateServiceStartTime stores it.
     */
    private long getUploadInterval() {
        long interval = overrideUploadInterval;
        if (interval > 0) {
            return interval;
        }
        // The stored value defaults to the current service start time and is converted through its
        // text, so any stored number type is accepted.
        interval = Long.parseLong(String.valueOf(ConfigStore.get(context, "amap_sctx_config", orderId,
                Long.valueOf(routeDisplayData.getServiceStartTime()))));
        if (interval > 0) {
            return interval;
        }
        // Example: override 0 and stored value 0 with service start time T gives T; T itself may
        // be 0, which updateServiceStartTime replaces with the current time.
        return routeDisplayData.getServiceStartTime();
    }

    /**
     * 轨迹上传：距上次上传不足上传间隔时延迟发送
     */
    private void checkUploadTimeout() {
        // Called for message 1007. Example: uploadIntervalMs 10000 and last full upload 4000 ms
        // ago gives a new 1007 in 6000 ms; when it fires the gap is met and the full upload runs.
        long currentTime = System.currentTimeMillis();
        long passedTime = currentTime - lastTrackUploadTime;
        if (passedTime < uploadIntervalMs && actionHandler != null) {
            // A pending forced upload is dropped because the delayed full upload will carry the
            // same position; sendActionMessage also replaces any earlier pending 1007.
            actionHandler.removeMessages(103);
            sendActionMessage(1007, uploadIntervalMs - passedTime);
        } else {
            // force and fullTrack both true send the upload at once with traffic status, skipping
            // the 1000 ms gap check.
            uploadTrack(true, true);
        }
    }

    /**
     * 构建选路事件的上传参数
     * @param checkPassenger 是否是乘客发起事件
     * @param pathId 路线ID
     * @param selectTime 触发选路事件的时间
     * @param startPosition 乘客位置
     * @return 选路事件的上传参数
     */
    private OrderUploadParams buildRouteEventParams(boolean checkPassenger, String pathId, String selectTime,
            LatLng startPosition) {
        // Builds the payload for message 105; orderState and lastPosition are taken at build time,
        // not at upload time.
        OrderUploadParams params = new OrderUploadParams();
        params.orderId = orderId;
        params.orderType = orderType;
        params.orderStatus = orderState;
        params.timestamp = MapUtil.getTimestamp();
        params.driverPosition = lastPosition;
        params.pathId = pathId;
        params.selectTime = selectTime;

        // role 0 marks a passenger-driven choice and includes the passenger position; role 1 marks
        // the driver's own choice and leaves it null.
        if (checkPassenger) {
            params.role = 0;
            params.passengerPosition = startPosition;
            RouteLog.info(true, orderId, "上传乘客选路事件信息");
        } else {
            params.role = 1;
            RouteLog.info(true, orderId, "上传司机选路事件信息");
        }
        return params;
    }

    /**
     * 更新司机位置和方向
     *
     * @param bearing  方向角度
     * @param position 当前经纬度
     */
    private void uploadPosition(float bearing, LatLng position) {
        // Two separate throttles act here: the car marker animation at most every 3000 ms on the
        // result thread, and the track upload at uploadIntervalMs or 3000 ms on the action thread.
        try {
            // A zero latitude or longitude is treated as no fix.
            if ((position.latitude == 0) || (position.longitude == 0)) {
                return;
            }

            if (routeDisplayData == null) {
                routeDisplayData = new RouteData();
            }

            // An unchanged position and bearing needs neither animation nor upload.
            if (position.equals(routeDisplayData.getCarPosition()) && (bearing == routeDisplayData.getBearing())) {
                return;
            }

            if (map != null && overlayManager != null) {
                // The time since the last car update becomes the animation length, so the car
                // moves continuously; example: 4500 ms since the last update gives a 4500 ms
                // animation.
                long time = System.currentTimeMillis() - routeDisplayData.getUpdateTime();
                if (time >= 3000) {
                    routeDisplayData.setBearing(bearing);
                    routeDisplayData.setCarPosition(position);
                    Bundle bundle = new Bundle();
                    bundle.putInt("animationDuration", (int) time);
                    // remove is true so only the latest animation request waits in the result
                    // queue.
                    sendResultMessage(10001, bundle, true, 0L);
                }
            }

            long currentTime = System.currentTimeMillis();
            int interval = uploadIntervalMs;
            // 开始导航后的一分钟内以及到达后，固定3s上传一次
            if ((currentTime - lastRouteTime < 60000) || arrived) {
                interval = 3000;
            }

            if (currentTime - lastPositionUploadTime >= interval) {
                routeDisplayData.setBearing(bearing);
                routeDisplayData.setCarPosition(position);
                // Message 103 calls uploadTrack(true, false), which queues the track with the
                // uploader instead of sending it directly.
                sendActionMessage(103, 0L);
                lastPositionUploadTime = System.currentTimeMillis();
            }
        } catch (Throwable th) {
            RouteLog.error(true, orderId, "DriverRouteController", "uploadPosition", "uploadPosition 异常！", th);
        }
    }

    /**
     * 更新拼车途经点信息
     * @param currentStepIndex 当前导航的位置索引
     * @param currentStepRetainTime 当前导航索引剩余的时间
     * @param currentStepRetainDistance 当前导航索引剩余的距离
     */
    private void updateStepInfo(int currentStepIndex, int currentStepRetainTime, int currentStepRetainDistance) {
        // Recomputes each way-point's remaining distance and time from the engine's current step;
        // for shared-ride orders the first remaining marker's values replace the route totals, so
        // remaining figures refer to the next passenger stop.
        if (wayPointManager != null) {
            wayPointManager.updateNaviInfo(naviInstance, currentStepIndex,
                    currentStepRetainTime, currentStepRetainDistance);

            List<PassengerMarker> markers = wayPointManager.getWayPoints();
            if (markers.size() > 0 && orderType == 1) {
                PassengerMarker currentPassenger = markers.get(0);
                routeDisplayData.setRetainDistance(currentPassenger.getRetainDistance());
                routeDisplayData.setRetainTime(currentPassenger.getRetainTime());
            }
        }
    }

    /**
     * 发送后台计算线程的消息
     *@param what 消息标识
     *@param delayTime 延迟执行的时间
     */
    private void sendActionMessage(int what, long delayTime) {
        // Any earlier pending message with the same code is dropped, so each code has at most one
        // pending message; a delay of 0 or less sends at once.
        Message msg = Message.obtain();
        msg.what = what;
        postMessage(msg, delayTime, true);
    }

    /**
     * 发送结果处理线程的消息
     * @param what 消息标识
     * @param data 传递的参数
     * @param remove 是否移除上次未处理的消息
     * @param delayTime 延迟发送时间
     */
    private void sendResultMessage(final int what, Bundle data, boolean remove, long delayTime) {
        // After destroy the handler is null and result messages are silently dropped.
        if (resultHandler == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        if (data != null) {
            msg.setData(data);
        }
        if (remove) {
            resultHandler.removeMessages(what);
        }
        resultHandler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * 更新车标动画
     * @param data 携带动画时长
     */
    private void updateAnimationDuration(Bundle data) {
        // Runs on the result thread for message 10001; without the key the animation lasts 3000
        // ms.
        if (data == null) {
            return;
        }
        // 动画时长
        int animate = data.getInt("animationDuration", 3000);
        if (map == null || overlayManager == null) {
            return;
        }
        // The car is moved to the position stored by uploadPosition using the order mode and
        // arrival flag known at this moment.
        overlayManager.updateCarPosition(routeDisplayData, false,
                sharedRideMode, arrived, false, animate);
    }

    /**
     * 上传起终点、途经点等订单信息
     *@param msg 消息，arg1为变化类型
     */
    private void uploadRouteInfo(Message msg) {
        // Runs for message 100; arg1 comes from postRouteAction: 0 for a new order, 1 for
        // way-point changes, 2 for a state change, 3 for pickup or destination changes.
        if (uploader == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        // Code 2 and unknown codes fall to default, so only order id, type, state, driver position
        // and timestamp are sent.
        int changeType = msg.arg1;
        OrderUploadParams params = new OrderUploadParams();
        params.orderId = orderId;
        params.orderType = orderType;
        params.orderStatus = orderState;
        switch (changeType) {
            case 0:
                params.startPoi = startPoi;
                params.endPoi = endPoi;
                // Cases 0 and 1 read wayPointManager without a check, so these codes must only be
                // posted after init has created it.
                params.viaPoints = wayPointManager.getWayPoints();
                break;
            case 1:
                params.viaPoints = wayPointManager.getWayPoints();
                break;
            case 3:
                params.startPoi = startPoi;
                params.endPoi = endPoi;
                break;
            default:
                break;
        }
        params.driverPosition = lastPosition;
        params.timestamp = MapUtil.getTimestamp();
        uploader.uploadOrderParams(params);
    }

    /**
     * 在工作handler上发送消息
     *@param msg 消息
     *@param delayMillis 延迟时间
     *@param removePrevious 是否移除先前消息
     */
    private void postMessage(Message msg, long delayMillis, boolean removePrevious) {
        // Returns silently after destroy. Callers pass removePrevious false for codes 100 and 105
        // so every order change and route event gets uploaded; other codes replace the pending
        // one.
        if (actionHandler == null) {
            return;
        }

        if (removePrevious) {
            actionHandler.removeMessages(msg.what);
        }
        if (delayMillis > 0) {
            actionHandler.sendMessageDelayed(msg, delayMillis);
        } else {
            actionHandler.sendMessage(msg);
        }
    }

    /**
     * 查询历史轨迹
     *@param path 路线
     */
    private void queryHistoryPoints(final AMapNaviPath path, final long timestamp) {
        // History is cleared first so an earlier order's or state's trace is never drawn with a
        // new route.
        routeDisplayData.setHistoryPoints(null);
        // 当状态为送驾，并开启了历史轨迹，才开始查询
        if ((orderState == 3) && (naviConfig.isShowHistoryTrace()) && (orderInfo != null) && (uploader != null)) {
            // The query result is returned directly, so this runs on the calling thread, the
            // action thread when reached through drawRoutes.
            try {
                if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(orderInfo.getServiceId())) {
                    return;
                }
                TraceQueryResult result = MapUtil.queryHistoryTrace(context, orderId,
                        orderInfo.getServiceId(), getUploadInterval(),
                        timestamp);

                if (result != null) {
                    SCTXTraceResult traceResult = result.traceResult;
                    if ((traceResult != null) && traceResult.b != null && traceResult.b.size() > 0) {
                        // Only the first entry of the result list is used as the trace.
                        List traceList = traceResult.b.get(0).b();
                        if (traceList != null && traceList.size() > 0) {
                            if (RouteLog.DEBUG) {
                                RouteLog.debug("查询历史轨迹，历史轨迹点个数：" + traceList.size(), true);
                            }
                            List<LatLng> latLngList = MapUtil.toLatLngs(traceList);
                            // The first two route coordinates give the heading used to match the
                            // route start onto the trace.
                            NaviLatLng preNaviStartPoint = path.getCoordList().get(0);
                            NaviLatLng preNaviEndPoint = path.getCoordList().get(1);
                            LatLng preStartPoint = new LatLng(preNaviStartPoint.getLatitude(), preNaviStartPoint.getLongitude());
                            LatLng preEndPoint = new LatLng(preNaviEndPoint.getLatitude(), preNaviEndPoint.getLongitude());

                            // 计算路线起点在历史轨迹上的映射点
                            Pair pair = SpatialRelationUtil.calShortestDistancePoint(latLngList, preStartPoint,
                                    MapUtil.calculateBearing(preStartPoint, preEndPoint), 2.0);
                            if (pair != null) {
                                // The trace is cut at the matched index plus one, capped at the
                                // last index. Example: 50 trace points matched at index 30 keeps
                                // indexes 0 to 30; matched at 49 it keeps 0 to 48.
                                final int end = Math.min(((Integer) pair.first).intValue() + 1, latLngList.size() - 1);
                                routeDisplayData.setHistoryPoints(latLngList.subList(0, end));
                            } else {
                                // Without a match the whole trace is kept.
                                routeDisplayData.setHistoryPoints(latLngList);
                            }
                        } else {
                            RouteLog.warn(true, orderId, "司机端, 查询历史轨迹，轨迹中没有位置点！！");
                        }
                    } else {
                        RouteLog.warn(true, orderId, "司机端, 查询历史轨迹，没有轨迹数据！！");
                    }
                }
            } catch (Throwable throwable) {
                RouteLog.error(true, orderId, "DriverRouteController", "doQueryHistoryPoints", "查询历史轨迹 异常！", throwable);
            }
        }
    }

    /**
     * 路线信息更新后，更新途经点和终点信息
     *
     * @param path          路线
     * @param pathCoordList 路线上点的集合
     */
    private void generateUserInfoCorrelation(AMapNaviPath path, List<LatLng> pathCoordList) {

        // Maps way-points onto coordinate indexes of the new path so remaining distance and time
        // can be computed for each stop. The path's own way-point indexes are used when present,
        // otherwise buildWayPointIndex derives them from passenger start and end points.
        try {
            int endIndex = pathCoordList.size() - 1;
            int[] wayPointIndex = path.getWayPointIndex();
            if (wayPointIndex == null) {
                wayPointIndex = buildWayPointIndex();
            }

            // The final way-point is the end of the path, so it takes the last coordinate index
            // and the whole path length and time.
            if (lastWayPoint != null) {
                lastWayPoint.setPathIndex(endIndex);
                lastWayPoint.setRetainDistance(path.getAllLength());
                lastWayPoint.setRetainTime(path.getAllTime());
            }

            if (wayPointManager != null) {
                wayPointManager.bindPath(path, wayPointIndex);
            }

            // Seeds the per-way-point remaining values from the first step before any navigation
            // update arrives.
            AMapNaviStep step = path.getSteps().get(0);
            updateStepInfo(0, step.getTime(), step.getTime());
        } catch (Throwable th) {
            RouteLog.error(true, orderId, "DriverRouteController", "generateUserInfoCorrelationWithRoute", "generateUserInfoCorrelationWithRoute 异常", th);
        }
    }

    /**
     * 发送乘客选路事件
     *@param pathId 路线ID
     *@param selectTime 选路事件的时间戳
     *@param startPosition 乘客位置
     */
    private void sendRouteEvent(String pathId, String selectTime,
                                LatLng startPosition) {
        // Posted 100 ms later without removing earlier 105 messages, so each passenger route
        // choice is uploaded.
        Message msg = Message.obtain();
        msg.what = MSG_ROUTE_SELECT;
        msg.obj = buildRouteEventParams(true, pathId, selectTime, startPosition);
        postMessage(msg, 100L, false);
    }

    /**
     * 主动算路
     *@param relayNavi 是否以设置的目的地作为算路起点
     */
    private void doCalculateRoute(boolean relayNavi) {
        // Runs on the action thread for 106 (relay start allowed) and 107 (no relay start).
        // Current navigation is stopped first so the engine holds no old route while calculating.
        try {
            naviInstance.stopNavi();
            List<NaviPoi> noWayPoints = null;
            arrivedWayPoint = null;
            // A new calculation lets the next navigation page apply the route strategy again.
            applyStrategy = true;
            Poi endPoi = null;
            int routeType = routeStrategy;
            AMapNaviOnlineCarHailingType carHailingType = AMapNaviOnlineCarHailingType.PICKUP;

            StringBuilder builder = new StringBuilder();
            builder.append("司机端，发起算路");
            // Ordinary orders pick the target by state: pickup goes to startPoi, transport to
            // endPoi, waiting goes to endPoi when sharedRideMode is on and back to startPoi
            // otherwise; states 0 and 4 leave the target null.
            if (orderType == 0) {
                builder.append("，普通订单");
                switch (orderState) {
                    case 1:
                        builder = builder.append(", 接驾模式");
                        if (this.startPoi == null) {
                            builder = builder.append(", 无法进行算路，上车点为空！");
                            RouteLog.warn(true, orderId, builder.toString());
                            return;
                        }
                        endPoi = this.startPoi;
                        break;
                    case 2:
                        builder.append(", 等待乘客上车");
                        if (sharedRideMode) {
                            if (this.endPoi == null) {
                                builder = builder.append("，无法进行算路，终点为空！");
                                RouteLog.warn(true, orderId, builder.toString());
                                return;
                            }
                            // In waiting with shared ride the driver already follows the
                            // passenger's trip, so the TRANSPORT type and destination are used.
                            carHailingType = AMapNaviOnlineCarHailingType.TRANSPORT;
                            endPoi = this.endPoi;
                        } else {
                            if (this.startPoi == null) {
                                builder = builder.append("，无法进行算路，终点为空！");
                                RouteLog.warn(true, orderId, builder.toString());
                                return;
                            }
                            endPoi = this.startPoi;
                        }
                        break;
                    case 3:
                        builder = builder.append(", 送驾模式");
                        if (this.endPoi == null) {
                            builder = builder.append(", 无法进行算路，终点为空！");
                            RouteLog.warn(true, orderId, builder.toString());
                            return;
                        }
                        carHailingType = AMapNaviOnlineCarHailingType.TRANSPORT;
                        endPoi = this.endPoi;
                        break;
                    default:
                        break;
                }
            }

            List<PassengerMarker> markers = null;
            if (wayPointManager != null) {
                markers = wayPointManager.getRouteWayPoints();
            }

            boolean hasWay = false;
            // Shared-ride orders in pickup or transport always route to endPoi, the last way-point
            // from parseUserInfoWithWayPoints, through all remaining way-points.
            if (orderType == 1) {
                builder = builder.append("，拼车订单");
                switch (orderState) {
                    case 1:
                    case 3:
                        if (this.endPoi == null) {
                            builder = builder.append("终点为空，无法进行算路！");
                            RouteLog.warn(true, orderId, builder.toString());
                            return;
                        }
                        hasWay = true;
                        endPoi = this.endPoi;
                        break;
                    default:
                        break;
                }
            } else if (markers != null && markers.size() > 0) {
                if (orderState == 3 || (orderState == 2 && sharedRideMode)) {
                    hasWay = true;
                }
            }

            // For car-hailing orders the engine's hailing type is set and the strategy is forced:
            // 17 for PICKUP, 10 otherwise; other orders keep routeStrategy and the NONE type.
            if (orderOptions.isCarHailing()) {
                naviInstance.setAMapNaviOnlineCarHailingType(carHailingType);
                if (carHailingType == AMapNaviOnlineCarHailingType.PICKUP) {
                    routeType = 17;
                } else {
                    routeType = 10;
                }
            } else {
                naviInstance.setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType.NONE);
            }

            if (routeType >= 0) {
                Poi relayPoi = null;
                // Coordinates at or below zero count as unset, and the calculation then has no
                // explicit start.
                if (relayNavi) {
                    LatLng relayStartPoint = destination;
                    if (relayStartPoint != null && relayStartPoint.latitude > 0 && relayStartPoint.longitude > 0) {
                        relayPoi = new Poi(null, relayStartPoint, null);
                    }
                }

                List<NaviPoi> points = new ArrayList<>();
                // Way-points the driver has already reached are left out of the request.
                for (int i = 0; i < markers.size(); i++) {
                    PassengerMarker marker = markers.get(i);
                    if (!marker.isArrived()) {
                        LatLng position = marker.getPosition();
                        points.add(new NaviPoi(null, position, marker.getPoiId()));
                    }
                }

                NaviPoi s = relayPoi == null ? null : new NaviPoi(relayPoi.getName(), relayPoi.getCoordinate(), relayPoi.getPoiId());
                NaviPoi e = endPoi == null ? null : new NaviPoi(endPoi.getName(), endPoi.getCoordinate(), endPoi.getPoiId());
                // A false return means the request was not accepted; callers see status 1001 with
                // -1 where the engine error code would be.
                if (!naviInstance.calculateDriveRoute(s, e, hasWay ? points : noWayPoints, routeType)) {
                    builder.append("， 失败！！");
                    RouteLog.warn(true, orderId, builder.toString());
                    if (naviCallback != null) {
                        naviCallback.onStatusUpdate(1001, ErrorCodes.getMessage(1001) + "-1]");
                        naviCallback.onCalculateRouteFailure();
                    }
                } else {
                    builder.append("， 成功！！");
                    RouteLog.info(true, orderId, builder.toString());
                    // A moved pickup or destination is confirmed only once the engine accepts a
                    // calculation towards it.
                    if (endPointDirty) {
                        startEndSet = true;
                        endPointDirty = false;
                    }
                }
            }
        } catch (Throwable th) {
            RouteLog.error(true, orderId, "DriverRouteController", "doCalculateRoute", "doCalculateRoute 异常！", th);
        }
    }

    /**
     * 上传轨迹
     *
     * @param force 为true时不检查与上次上传的间隔
     * @param fullTrack 是否上传路况信息
     */
    private void uploadTrack(boolean force, boolean fullTrack) {
        // Combinations of the flags: 103 is (true, false) and only queues the track; 104 is
        // (false, true), gapped by 1000 ms and sent; 1007 reaches (true, true) and is sent without
        // the gap check.
        try {
            if (orderState == 0) {
                return;
            }

            // Nothing is uploaded without an order id or before any car position is known.
            if (MapUtil.isBlank(orderId) || (routeDisplayData == null) || (routeDisplayData.getCarPosition() == null)) {
                return;
            }

            if (!force) {
                long currentTime = System.currentTimeMillis();
                long passedTime = currentTime - lastTrackUploadTime;
                // Example: 300 ms since the last full upload gives a new 104 in 700 ms instead of
                // an upload now.
                if (passedTime < 1000) {
                    sendActionMessage(104, 1000 - passedTime);
                    return;
                }
            }

            // updateUI is false only for a forced upload right after an accepted full upload; that
            // upload carries position data without the route itself.
            boolean updateUI = !(trackUploadInProgress && force);
            // 等客状态下同步乘客路线时不上传路线信息
            boolean notSharedNavi = !(orderState == 2 && sharedRideMode);
            TrackUploadParams params = new TrackUploadParams();
            params.orderId = orderId;
            params.orderState = orderState;
            if (updateUI && notSharedNavi) {
                params.pathId = String.valueOf(routeDisplayData.getPathId());
                params.routePoints = routeDisplayData.getRoutePoints();
                params.dataVersion = routeDisplayData.getDataVersion();
                // A toll of 0 is sent as null.
                params.tollCost = routeDisplayData.getTollCost() != 0 ? String.valueOf(routeDisplayData.getTollCost()) : null;
            }

            // Traffic is sent with any full or route-bearing upload when segments exist.
            if ((updateUI || fullTrack) && routeDisplayData.getTrafficStatus() != null
                    && routeDisplayData.getTrafficStatus().size() > 0) {
                params.trafficStatus = MapUtil.trafficToJson(routeDisplayData.getTrafficStatus());
            }

            // Shared-ride orders send the passenger groups as JSON; ordinary orders send
            // way-points and, once start and end are set, the start and end POIs.
            if (orderType == 1) {
                if (userInfos != null && userInfos.size() > 0) {
                    String text = MapUtil.userInfosToJson(userInfos);
                    params.userInfo = text;
                }
            } else {
                List<PassengerMarker> markers = null;
                if (wayPointManager != null) {
                    markers = wayPointManager.getWayPoints();
                }
                RouteQueryResult entity = new RouteQueryResult();
                boolean notEmpty = markers != null && markers.size() > 0;
                if (notEmpty) {
                    entity.setWayPoints(markers);
                }
                // Start and end go only with way-points present or with a route-bearing upload, so
                // position-only uploads of plain orders carry no POIs.
                if (startEndSet && (notEmpty || updateUI)) {
                    entity.setStartPoi(startPoi);
                    entity.setEndPoi(endPoi);
                }
                if (entity.hasData()) {
                    String text = MapUtil.routeQueryToJson(entity);
                    params.userInfo = text;
                }
            }

            params.position = routeDisplayData.getCarPosition();
            params.bearing = routeDisplayData.getBearing();
            params.routeIndex = routeIndex;
            // 顺带上传当前路线剩余距离、时间
            params.retainDistance = routeDisplayData.getRetainDistance();
            params.retainTime = routeDisplayData.getRetainTime();
            params.backupRoutes = routeDisplayData.getBackupRouteInfo();
            params.backupRoutesExtra = routeDisplayData.getBackupRouteExtra();

            boolean updateRelay = false;
            // Relay info is attached to every upload while it exists; relayFlag 1 is added only
            // until one upload carrying it is accepted.
            SCTXRelayOrderInfo relayOrderInfo = routeDisplayData.getRelayOrderInfo();
            if (relayOrderInfo != null) {
                params.relayOrderInfo = relayOrderInfo;
                if (relayOrderPending) {
                    params.relayFlag = 1;
                }
                updateRelay = true;
            }
            RouteTrackInfo trackInfo = new RouteTrackInfo(params);
            // The flag is cleared before sending, so a rejected upload leaves it false and the
            // next forced upload includes the route again.
            if (updateUI) {
                trackUploadInProgress = false;
            }

            // Only full or unforced uploads go out at once; the accepted time is recorded only
            // when the upload carried route fields.
            if (!force || fullTrack) {
                boolean sent = uploader.uploadTrack(trackInfo);
                if (sent) {
                    if (updateUI) {
                        trackUploadInProgress = true;
                        lastTrackUploadTime = System.currentTimeMillis();
                    }
                    if (updateRelay) {
                        relayOrderPending = false;
                    }
                }
            } else {
                // Forced position-only uploads are handed to the uploader's queue.
                uploader.queueTrack(trackInfo);
            }
        } catch (Throwable th) {
            RouteLog.error(true, orderId, "DriverRouteController", "uploadTrack", "uploadTrack 异常！", th);
        }
    }

    /**
     * 判断途经点对应的乘客状态是否为0，找不到乘客时返回true
     *
     * @param wp 途径点
     * @return 判断结果
     */
    private boolean isWayPointReached(PassengerMarker wp) {
        // The first group with the same user id decides; used by parseUserInfoWithWayPoints to
        // allow replacing passengerStartPoint.
        List<PassengerGroup> groups = this.userInfos;
        if (groups != null && groups.size() != 0) {
            for (PassengerGroup userInfo : this.userInfos) {
                if (userInfo.getUserId().equals(wp.getUserId())) {
                    return userInfo.getStatus() == 0;
                }
            }
        }
        return true;
    }

    /**
     * 处理途经点更新
     *
     * @param entity 云端下发的信息
     * @return 是否需要重新算路
     */
    private boolean handleRouteUpdate(RouteUpdateData entity) {
        // wayPointsTime is a decimal millisecond text; an update not newer than the last one
        // handled is ignored. Example: last 1000 and entity 900 returns false.
        long triggerTime = Long.parseLong(entity.wayPointsTime);
        if (triggerTime <= lastRouteUpdateTime) {
            return false;
        }

        List<LatLng> wayPoints = entity.wayPoints;
        WayPointManager manager = wayPointManager;
        if (manager != null) {
            // The timestamp is recorded before comparing, so an identical list still consumes it
            // and returns false.
            lastRouteUpdateTime = triggerTime;
            if (MapUtil.isSameList(wayPoints, manager.getWayPointPositions())) {
                return false;
            }
            wayPointManager.setWayPointPositions(wayPoints);
            // Code 1 uploads the new way-point list; the caller then recalculates the route.
            postRouteAction(1);
        }
        // Without a WayPointManager this still reports status 1004 and returns true.
        RouteCallback callback = this.naviCallback;
        if (callback != null) {
            try {
                callback.onStatusUpdate(1004, ErrorCodes.getMessage(1004));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return true;
    }

    // 上传选路事件
    private void uploadSelectRouteEvent(Message msg) {
        // Runs for message 105 with the payload built by buildRouteEventParams.
        if (uploader == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        OrderUploadParams params = (OrderUploadParams) msg.obj;
        if (params != null) {
            if (RouteLog.DEBUG) {
                RouteLog.debug("上传选路事件信息, params:" + params.toString(), true);
            }
            uploader.uploadOrderParams(params);
        }
    }

    private void checkOrderInfo(LayoutIds layoutIds) throws AMapException {
        // Both checks log and throw before any order state changes; only a valid order reaches
        // initCarInfo.
        if (layoutIds == null) {
            RouteLog.warn(true, "", "\u8bbe\u7f6e\u8ba2\u5355\u4fe1\u606f\uff0c\u8ba2\u5355\u4fe1\u606f\u4e3a\u7a7a\uff01\uff01");
            throw new AMapException("\u8ba2\u5355\u4fe1\u606f\u4e3a\u7a7a\uff0c\u8bf7\u6b63\u786e\u8bbe\u7f6e\u8ba2\u5355\u4fe1\u606f");
        }
        if (TextUtils.isEmpty(layoutIds.getOrderId())) {
            RouteLog.warn(true, "", "\u8bbe\u7f6e\u8ba2\u5355\u4fe1\u606f\uff0c\u8ba2\u5355ID\u4e3a\u7a7a\uff01\uff01");
            throw new AMapException("\u8ba2\u5355ID\u4e3a\u7a7a\uff0c\u8bf7\u6b63\u786e\u8bbe\u7f6e\u8ba2\u5355\u4fe1\u606f");
        }
        initCarInfo(layoutIds);
    }

    private void sendRouteEventWithId(String routeId) {
        // Posts a driver route event stamped with the current time, 100 ms later, without removing
        // earlier ones.
        Message msg = Message.obtain();
        msg.what = MSG_ROUTE_SELECT;
        msg.obj = buildRouteEventParams(false, routeId, MapUtil.getTimestamp(), null);
        postMessage(msg, 100L, false);
    }

    /**
     * 根据拼车途经点解析乘客信息
     */
    private void parseUserInfoWithWayPoints(List<WayPointInfo> list) {
        // Rebuilds passenger groups and way-points from the full ordered list; an empty or null
        // list changes nothing. Example: [A pickup, B pickup, A drop, B drop] makes B drop the end
        // point and endPoi, adds the other three to the manager, and A pickup becomes
        // passengerStartPoint when a new order asks for it.
        try {
            if (list != null && list.size() != 0) {
                synchronized (this) {
                    if (userInfos == null) {
                        userInfos = new ArrayList<>();
                    }
                    if (wayPointManager != null) {
                        // Existing way-points are dropped because the list always replaces them
                        // entirely.
                        wayPointManager.clear();
                    }
                    Map<String, PassengerGroup> groups = new HashMap<>();
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        WayPointInfo info = list.get(i);
                        if (info != null) {
                            PassengerGroup group = groups.get(info.getUserId());
                            if (group == null) {
                                group = new PassengerGroup();
                                group.setUserId(info.getUserId());
                                groups.put(info.getUserId(), group);
                            }
                            PassengerMarker marker = new PassengerMarker(info, i);
                            // Only a first entry of type 0 in a list of two or more can become the
                            // first pickup point.
                            if (i == 0 && size >= 2 && marker.getType() == 0) {
                                if (needStartPointUpdate && (passengerStartPoint == null || isWayPointReached(passengerStartPoint))) {
                                    passengerStartPoint = marker;
                                    passengerStartPoint.setFirstPickup(true);
                                }
                                // The first marker is also flagged when it belongs to the current
                                // first passenger whose group status is still 0.
                                if (passengerStartPoint != null && passengerStartPoint.getUserId().equals(group.getUserId())
                                        && group.getStatus() == 0) {
                                    marker.setFirstPickup(true);
                                }
                            }
                            // The last entry is always the route end and is not added as a
                            // way-point; a one-item list therefore sets only the end point.
                            if (i == list.size() - 1) {
                                lastWayPoint = marker;
                                lastWayPoint.setEndPoint(true);
                                LatLng position = lastWayPoint.getPosition();
                                endPoi = new Poi(null, position, null);
                                if (overlayManager != null) {
                                    overlayManager.setEndPosition(position);
                                }
                            } else if (wayPointManager != null) {
                                wayPointManager.addWayPoint(marker);
                            }
                            // Type 1 markers are drop-offs; a drop-off seen before that user's
                            // pickup puts the group in status 1.
                            if (marker.getType() == 1) {
                                group.setEndWayPoint(marker);
                                if (group.getStartWayPoint() == null) {
                                    group.setStatus(1);
                                }
                            } else {
                                group.setStartWayPoint(marker);
                            }
                        }
                    }
                    // userInfos is filled from a HashMap, so group order is not the list order.
                    userInfos.clear();
                    userInfos.addAll(groups.values());
                    // The first pickup replaces startPoi once per order; later lists do not move
                    // it until a new order raises the flag again.
                    if (needStartPointUpdate && passengerStartPoint != null) {
                        needStartPointUpdate = false;
                        LatLng position = passengerStartPoint.getPosition();
                        startPoi = new Poi(null, position, null);
                        if (overlayManager != null) {
                            overlayManager.setStartPosition(position);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            RouteLog.error(true, this.orderId, "DriverRouteController", "parseUserInfoWithWayPoints",
                    "parseUserInfoWithWayPoints \u5f02\u5e38\uff01", th);
        }
    }

    /**
     * 处理云端下发的上车点、目的地变更
     *
     * @return 是否有变更
     */
    private boolean checkStartEndPointUpdate(RouteUpdateData entity) {
        // startEndTime is a decimal millisecond text. The last point is the destination, and the
        // first point is the pickup only when at least two points are given.
        long triggerTime = Long.parseLong(entity.startEndTime);
        boolean startChanged = false;
        // Unlike way-points, the timestamp advances only when a point actually changes.
        if (triggerTime <= lastStartEndUpdateTime) {
            return false;
        }
        List<LatLng> points = entity.startEndPoints;
        boolean changed = true;
        LatLng end;
        LatLng start;
        if (points != null) {
            int size = points.size();
            if (size > 0) {
                end = points.get(size - 1);
                if (size > 1) {
                    start = points.get(0);
                } else {
                    start = null;
                }
            } else {
                start = null;
                end = null;
            }
        } else {
            start = null;
            end = null;
        }
        // A new pickup point is applied only during pickup and only when it differs from an
        // existing startPoi; status 1011 is reported.
        if (start != null && orderState == 1) {
            Poi currentStart = this.startPoi;
            if (currentStart != null && !start.equals(currentStart.getCoordinate())) {
                this.startPoi = new Poi(null, start, null);
                lastStartEndUpdateTime = triggerTime;
                endPointDirty = true;
                RouteCallback callback = this.naviCallback;
                if (callback != null) {
                    try {
                        callback.onStatusUpdate(1011, ErrorCodes.getMessage(1011));
                    } catch (Throwable e) {
                        RouteLog.error(true, orderId, "DriverRouteController", "checkStartEndPointUpdate",
                                "\u63a5\u9a7e\u9636\u6bb5\u4fee\u6539\u4e0a\u8f66\u70b9 \u5f02\u5e38\uff01", e);
                    }
                }
                startChanged = true;
            }
        }
        Poi currentEnd;
        // A new destination is applied only during transport and only when it differs from an
        // existing endPoi; status 1005 is reported.
        if (end != null && orderState == 3 && (currentEnd = this.endPoi) != null && !end.equals(currentEnd.getCoordinate())) {
            this.endPoi = new Poi(null, end, null);
            lastStartEndUpdateTime = triggerTime;
            endPointDirty = true;
            RouteCallback callback = this.naviCallback;
            if (callback != null) {
                try {
                    callback.onStatusUpdate(1005, ErrorCodes.getMessage(1005));
                } catch (Throwable e) {
                    RouteLog.error(true, orderId, "DriverRouteController", "checkStartEndPointUpdate_2",
                            "\u9001\u9a7e\u9636\u6bb5\u4fee\u6539\u4e0a\u8f66\u70b9 \u5f02\u5e38\uff01", e);
                }
            }
        } else {
            // Without a destination change the result falls back to whether the pickup changed.
            // Example: state 3 with points [P, Q] and endPoi not at Q gives endPoi Q, an upload
            // with code 3, and true.
            changed = startChanged;
        }
        if (changed) {
            postRouteAction(3);
        }
        return changed;
    }

    private void updateServiceStartTime(int state) {
        // Runs before routeDisplayData takes the new state, so it compares against the previous
        // state and records the service start time only on a real change.
        if (routeDisplayData.getOrderState() != state) {
            long time = getUploadInterval();
            // A zero time means nothing was stored yet, so the current time is used.
            if (time == 0L) {
                time = System.currentTimeMillis();
            }
            routeDisplayData.setServiceStartTime(time);
            // Saving under the order id lets getUploadInterval return the same start time later;
            // destroy removes the entry.
            ConfigStore.put(context, "amap_sctx_config", orderId, Long.valueOf(time));
        }
    }

    /**
     * 处理乘客端推送的选路结果
     */
    private void processSelectRouteInfo(Message message) {
        // Runs on the result thread for pushed passenger route choices.
        if (message == null) {
            return;
        }
        Bundle data = message.getData();
        if (data == null) {
            return;
        }
        int state = this.orderState;
        // Before waiting (state below 2) passenger choices are not applied.
        if (state < 2) {
            RouteLog.info(true, orderId,
                    "\u53f8\u673a\u7aef\uff0c\u7b49\u5ba2\u72b6\u6001\u4e4b\u524d\u4e0d\u9700\u8981\u8fd8\u539f\u4e58\u5ba2\u9009\u62e9\u7684\u8def\u7ebf");
            return;
        }
        // In waiting the choice is not applied; with route mode 1 and route sync enabled, message
        // 102 is posted, which uploads navigation version information.
        if (state == 2) {
            if (orderRouteMode == 1 && orderOptions.isSyncRouteWhenWaiting()) {
                RouteLog.info(true, orderId,
                        "\u53f8\u673a\u7aef\uff0c\u7b49\u5ba2\u72b6\u6001\u4e0b\u540c\u6b65\u4e58\u5ba2\u7aef\u9009\u62e9\u8def\u7ebf");
                sendActionMessage(102, 0L);
            }
            return;
        }
        data.setClassLoader(SelectRouteResult.class.getClassLoader());
        SelectRouteResult result = (SelectRouteResult) data.getParcelable("p_result");
        String routeId = null;
        boolean selected = false;
        if (result != null) {
            routeId = result.getRouteId();
            // The callback hears the route id in transport even when the engine does not know it;
            // only a known route becomes the main path and produces a passenger route event.
            if (this.orderState == 3 && naviInstance != null) {
                ViewIds callback = this.selectRouteCallback;
                if (callback != null) {
                    try {
                        callback.onSelectRoute(routeId, 0);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (SctxNaviUtil.findPath(naviInstance, routeId) > 0) {
                    naviInstance.selectMainPathID(Long.parseLong(routeId));
                    sendRouteEvent(routeId, MapUtil.getTimestamp(), result.getPosition());
                    selected = true;
                } else {
                    RouteLog.warn(true, orderId,
                            "\u53f8\u673a\u7aef\uff0c\u6536\u5230push\u9009\u62e9\u8def\u7ebf\uff0crouteId\u4e0d\u5b58\u5728\uff1a"
                            + routeId);
                }
            }
        }
        // 3007 reports an applied choice, 3008 any other outcome; both go to the callback and back
        // to the server.
        int code;
        if (selected) {
            code = 3007;
        } else {
            code = 3008;
        }
        String codeMessage = ErrorCodes.getMessage(code);
        if (code != 3007) {
            RouteLog.warn(true, orderId, "processSelectRouteInfo \u5931\u8d25!" + codeMessage);
        }
        RouteCallback callback = this.naviCallback;
        if (callback != null) {
            callback.onStatusUpdate(code, codeMessage);
        }
        if (uploader != null) {
            // The reply echoes the push's message id so the server can match it.
            String reply = PushMessageBuilder.buildReply(routeId, result.getMessageId(), 1, code, codeMessage, null);
            uploader.pushMessage(reply);
        }
    }

    private void initCarInfo(LayoutIds layoutIds) {
        // Car info from an earlier order is cleared first, so an order without usable CarInfo
        // leaves carInfo null.
        this.carInfo = null;
        if (layoutIds == null) {
            return;
        }
        CarInfo info = layoutIds.getCarInfo();
        // No car info is built when e() returns 1; c() value 1 maps to car type 2, any other value
        // to 0.
        if (info != null && info.e() != 1) {
            this.carInfo = new AMapCarInfo();
            this.carInfo.setCarNumber(info.b());
            int type = info.c();
            String carType = "0";
            if (type == 1) {
                carType = "2";
            }
            this.carInfo.setCarType(carType);
            AMapNavi navi = this.naviInstance;
            if (navi != null) {
                // The engine gets the car info at once; startNaviPage passes it again to the
                // navigation page.
                navi.setCarInfo(this.carInfo);
            }
        }
    }

    /**
     * 发送订单信息上传消息
     * @param changeType 变化类型
     */
    private void postRouteAction(int changeType) {
        // Code 100 is posted without removing earlier ones, so every change type is uploaded in
        // order.
        Message message = Message.obtain();
        message.what = MSG_CALCULATE;
        message.arg1 = changeType;
        postMessage(message, 0L, false);
    }

    /**
     * Runs on the result thread for server route updates; way-point and start-end parts are
     * handled only when their data text is present.
     */
    private void processRouteUpdate(Message message) {
        boolean changed = false;
        if (message != null) {
            Bundle data = message.getData();
            if (data != null) {
                data.setClassLoader(RouteUpdateData.class.getClassLoader());
                RouteUpdateData update = (RouteUpdateData) data.getParcelable("p_result");
                if (update != null) {
                    if (!TextUtils.isEmpty(update.getWayPointsData())) {
                        changed |= handleRouteUpdate(update);
                    }
                    if (!TextUtils.isEmpty(update.getStartEndData())) {
                        changed |= checkStartEndPointUpdate(update);
                    }
                }
            }
        }
        // Any accepted change recalculates at once with message 106.
        if (changed) {
            sendActionMessage(MSG_CALCULATE_FIRST, 0L);
        }
    }

    private void initOrderProperty(LayoutIds layoutIds) {
        try {
            // The order becomes current before anything else so logs and uploads carry its id.
            this.orderInfo = layoutIds;
            orderType = layoutIds.getOrderType();
            orderId = layoutIds.getOrderId();
            RouteLog.info(true, orderId, "initOrderProperty \u521d\u59cb\u5316\u8ba2\u5355\u4fe1\u606f, orderID: " + layoutIds.getOrderId());
            // Ordinary orders get their start and end markers now; shared-ride orders get theirs
            // from the way-point list.
            if (orderType == 0) {
                initOverlay();
            }
            needStartPointUpdate = true;
            if (routeDisplayData != null) {
                routeDisplayData.setOrderType(layoutIds.getOrderType());
            }
            if (uploader != null) {
                uploader.setOrderInfo(layoutIds);
            }
            if (naviDispatcher != null) {
                naviDispatcher.setOrderInfo(layoutIds);
            }
            // Starting location is skipped when a client already exists.
            startLocation();
            // Code 0 uploads start, end and way-points together.
            postRouteAction(0);
        } catch (Throwable th) {
            RouteLog.error(true, orderId, "DriverRouteController", "initOrderProperty",
                    "initOrderProperty \u53d1\u751f\u5f02\u5e38\uff01", th);
        }
    }

    private void uploadPushMessageSelectRoad(int code) {
        // Reports the code to the callback and sends it to the server with an empty route id, a
        // fresh random message id and type 0.
        String codeMessage = ErrorCodes.getMessage(code);
        RouteCallback callback = this.naviCallback;
        if (callback != null) {
            try {
                callback.onStatusUpdate(code, codeMessage);
            } catch (Throwable e) {
                RouteLog.error(true, orderId, "DriverRouteController", "uploadPushMessageSelectRoad", "", e);
            }
        }
        if (uploader != null) {
            String reply = PushMessageBuilder.buildReply("", UUID.randomUUID().toString(), 0, code, codeMessage, null);
            uploader.pushMessage(reply);
        }
    }

    /**
     * 处理根据订单ID查询乘客选择路线的结果，并还原路线
     */
    private void processQueryRouteIdResult(Message message) {
        // Runs on the result thread for the route-id query reply; codes 10000 and 0 count as
        // success.
        if (message == null) {
            return;
        }
        Bundle data = message.getData();
        if (data == null) {
            return;
        }
        data.setClassLoader(RouteIdQueryResult.class.getClassLoader());
        NetResult result = (RouteIdQueryResult) data.getParcelable("p_result");
        if (result == null) {
            return;
        }
        int code = result.code;
        RouteIdInfo info = (RouteIdInfo) result.data;
        boolean pushed = false;
        if (code == 10000 || code == 0) {
            if (info != null) {
                int type = info.type;
                // Types 1 and 2 both set the engine's car-hailing id to the queried route id.
                if (type == 1 || type == 2) {
                    AMapNavi navi = this.naviInstance;
                    if (navi != null) {
                        navi.getNaviSetting().setOnlineCarHailingId(info.routeId);
                    }
                }
                if (info.routeData != null) {
                    int selectType;
                    if (info.type == 1) {
                        selectType = 1;
                    } else {
                        selectType = 0;
                    }
                    // The && binds first: restore runs for type 1 always, and for other types only
                    // when passenger route selection is enabled. Example: type 2 with selection
                    // disabled skips restore and falls through to recalculation.
                    if (routeEventEnabled && selectType == 0 || selectType == 1) {
                        ViewIds callback = this.selectRouteCallback;
                        if (callback != null) {
                            try {
                                callback.onSelectRoute(info.routeId, selectType);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        WayPointManager manager = wayPointManager;
                        List<PassengerMarker> markers;
                        if (manager != null) {
                            markers = manager.getRouteWayPoints();
                        } else {
                            markers = null;
                        }
                        // With way-points pending the stored route cannot be restored, so 3010 is
                        // reported and a normal calculation starts.
                        if (markers.size() > 0) {
                            RouteLog.warn(true, this.orderId,
                                    "processQueryRouteIDByOrderIDResult\u6709\u9014\u7ecf\u70b9\u60c5\u51b5\u4e0b\u65e0\u6cd5\u884c\u7a0b\u524d\u9009\u8def\uff01\u9700\u8981\u91cd\u65b0\u7b97\u8def\uff01");
                            uploadPushMessageSelectRoad(3010);
                            sendActionMessage(MSG_CALCULATE_FIRST, 0L);
                            routeQueried = true;
                            return;
                        }
                        LatLng destinationPoint = info.destination;
                        // A destination that moved since the route was chosen gives 3012 and a
                        // normal calculation.
                        if (destinationPoint != null && !MapUtil.isSamePosition(destinationPoint, this.endPoi.getCoordinate())) {
                            RouteLog.warn(true, this.orderId,
                                    "processQueryRouteIDByOrderIDResult\u76ee\u7684\u5730\u6709\u53d8\u66f4\u4e58\u5ba2\u7aef\u65e0\u6cd5\u884c\u7a0b\u524d\u9009\u8def\uff01\u9700\u8981\u91cd\u65b0\u7b97\u8def\uff01");
                            uploadPushMessageSelectRoad(3012);
                            sendActionMessage(MSG_CALCULATE_FIRST, 0L);
                            routeQueried = true;
                            return;
                        }
                        NaviPoi start = startPoi != null
                                ? new NaviPoi(startPoi.getName(), this.startPoi.getCoordinate(), this.startPoi.getPoiId())
                                : null;
                        NaviPoi end = endPoi != null
                                ? new NaviPoi(endPoi.getName(), this.endPoi.getCoordinate(), this.endPoi.getPoiId())
                                : null;
                        List<NaviPoi> points = new ArrayList<>();
                        for (int i = 0; i < markers.size(); i++) {
                            PassengerMarker marker = markers.get(i);
                            if (!marker.isArrived()) {
                                LatLng position = marker.getPosition();
                                points.add(new NaviPoi(null, position, marker.getPoiId()));
                            }
                        }
                        AMapNavi navi = this.naviInstance;
                        if (navi != null) {
                            navi.stopNavi();
                            // The stored route data is pushed to the engine together with the
                            // current start, end, unreached way-points and strategy; failure
                            // reports 3006.
                            pushed = this.naviInstance.pushDriveRouteWithData(info.routeData, start, end, points, routeStrategy);
                            if (!pushed) {
                                RouteLog.warn(true, orderId, "\u8def\u7ebf\u8fd8\u539f\u5931\u8d25\uff01\uff01");
                                uploadPushMessageSelectRoad(3006);
                            } else {
                                RouteLog.info(true, orderId, "\u8def\u7ebf\u8fd8\u539f\u6210\u529f\uff01\uff01");
                            }
                        }
                    }
                }
            }
            // Any successful reply marks the query done, even when nothing was restored.
            routeQueried = true;
        }
        // Whenever no route was pushed, a normal calculation follows.
        if (!pushed) {
            sendActionMessage(MSG_CALCULATE_FIRST, 0L);
        }
    }

    private void removeActionMessage(int what) {
        // Safe to call after destroy; does nothing without a handler.
        Handler handler = this.actionHandler;
        if (handler == null) {
            return;
        }
        handler.removeMessages(what);
    }

    private void processPassengerQueryResult(Message message) {
        RouteOptions options = this.naviConfig;
        // Polled passenger positions are shown only while showing is enabled and the order is at
        // waiting or earlier; polling stops once this no longer holds.
        if (options != null && options.isShowPassengerPosition() && orderState <= 2) {
            if (message != null) {
                Bundle data = message.getData();
                if (data != null) {
                    data.setClassLoader(PassengerQueryResult.class.getClassLoader());
                    PassengerPosition passengerPosition = ((PassengerQueryResult) data.getParcelable("p_result")).data;
                    if (passengerPosition != null) {
                        RouteDataSource overlay = this.overlayManager;
                        if (overlay != null) {
                            overlay.updatePassengerPosition(passengerPosition.position);
                        }
                    }
                }
            }
            // Schedules the next poll in 10 s; the poll itself is message 101.
            sendActionMessage(101, 10000L);
        }
    }

    private void processPassengerPosition(Message message) {
        RouteOptions options = this.naviConfig;
        // A pushed passenger position also reschedules polling, 30 s out, replacing the pending
        // poll.
        if (options != null && options.isShowPassengerPosition() && orderState <= 2) {
            if (message != null) {
                Bundle data = message.getData();
                if (data != null) {
                    data.setClassLoader(PassengerPosition.class.getClassLoader());
                    PassengerPosition passengerPosition = (PassengerPosition) data.getParcelable("p_result");
                    if (passengerPosition != null) {
                        RouteDataSource overlay = this.overlayManager;
                        if (overlay != null) {
                            overlay.updatePassengerPosition(passengerPosition.position);
                        }
                    }
                }
            }
            sendActionMessage(101, 30000L);
        }
    }

    /**
     * Runs on the result thread for upload replies 3002 and 3003.
     */
    private void processRouteUploadResult(Message message) {
        if (message == null) {
            return;
        }
        Bundle data = message.getData();
        if (data == null) {
            return;
        }
        data.setClassLoader(UploadResult.class.getClassLoader());
        UploadResult result = (UploadResult) data.getParcelable("p_result");
        if (result == null) {
            return;
        }
        int code = result.code;
        String resultMessage = result.message;
        try {
            // Only failed 3003 replies are counted; at the tenth in a row the upload interval
            // becomes 60000 ms, the count restarts and status 1000 is reported.
            if (code != 0 && message.what == 3003) {
                uploadFailCount++;
                if (uploadFailCount >= 10) {
                    uploadIntervalMs = 60000;
                    uploadFailCount = 0;
                    RouteLog.warn(true, orderId,
                            "processRouteUploadResult \u53f8\u673a\u7aef\uff0c\u8fde\u7eed\u591a\u6b21\u8f68\u8ff9\u4e0a\u4f20\u5931\u8d25");
                    if (naviCallback != null) {
                        naviCallback.onStatusUpdate(1000, ErrorCodes.getMessage(1000));
                    }
                    return;
                }
            }
            // Any other reply restores the configured interval, or 10000 ms without config, and
            // resets the count; example: nine failures then a success gives count 0 again.
            uploadIntervalMs = naviConfig != null ? naviConfig.getUploadInterval() : 10000;
            uploadFailCount = 0;
            // Resetting the position upload time makes the next position upload wait a full
            // interval.
            lastPositionUploadTime = System.currentTimeMillis();
            if (naviCallback != null) {
                naviCallback.onStatusUpdate(code, resultMessage);
            }
        } catch (Throwable e) {
            RouteLog.error(true, orderId, "DriverRouteController", "doProcessRouteUploadResult", "", e);
        }
    }

    private void applyOrderOptions() {
        // Car-hailing orders keep strategy 10 here; doCalculateRoute then picks 17 or 10 per call.
        routeStrategy = orderOptions.isCarHailing() ? 10 : orderOptions.getRouteStrategy();
        uploadIntervalMs = orderOptions.getUploadInterval();
        routeEventEnabled = orderOptions.isPassengerSelectRoute();
        orderRouteMode = orderOptions.getRouteMode();
        // Route mode 1 is the only value that turns shared ride on.
        if (orderOptions.getRouteMode() == 1) {
            sharedRideMode = true;
        } else {
            sharedRideMode = false;
        }
        // Options go to the route config, the overlay and the navigation engine in that order.
        applyRouteOptions();
        applyOverlayOptions();
        applyMultipleRouteMode();
    }

    private void applyRouteOptions() {
        // Padding is applied only when the options give one.
        if (naviConfig != null) {
            RoutePadding padding = orderOptions.getPadding();
            boolean showPassenger = orderOptions.isShowPassengerPosition();
            naviConfig.setUploadInterval(orderOptions.getUploadInterval());
            naviConfig.setAutoZoomEnabled(orderOptions.isAutoZoomEnabled());
            naviConfig.setTrafficEnabled(orderOptions.isTrafficEnabled());
            naviConfig.setShowPassengerPosition(showPassenger);
            naviConfig.setCarMarkerVisible(orderOptions.isCarMarkerVisible());
            if (padding != null) {
                naviConfig.setPadding(padding.getLeft(), padding.getRight(), padding.getTop(), padding.getBottom());
            }
        }
    }

    private void applyOverlayOptions() {
        RoutePadding padding = orderOptions.getPadding();
        boolean showPassenger = orderOptions.isShowPassengerPosition();
        RouteDataSource overlay = this.overlayManager;
        if (overlay != null) {
            if (padding != null) {
                overlay.setPadding(padding.getLeft(), padding.getRight(), padding.getTop(), padding.getBottom());
            }
            this.overlayManager.setAutoZoomEnabled(orderOptions.isAutoZoomEnabled());
            this.overlayManager.setTrafficEnabled(orderOptions.isTrafficEnabled());
            this.overlayManager.setCarIcon(orderOptions.getCarIcon());
            // The passenger marker is hidden when showing is off; otherwise polling starts at once
            // with message 101.
            if (!showPassenger) {
                this.overlayManager.hidePassengerMarker();
            }
            this.overlayManager.setCarMarkerVisible(orderOptions.isCarMarkerVisible());
        }
        if (showPassenger) {
            sendActionMessage(101, 0L);
        }
    }

    private void applyMultipleRouteMode() {
        // Stored for startNaviPage and applied to the engine now.
        multipleRouteMode = orderOptions.isMultipleRouteMode();
        AMapNavi navi = this.naviInstance;
        if (navi != null) {
            navi.setMultipleRouteNaviMode(orderOptions.isMultipleRouteMode());
        }
    }

    private void initOverlay() {
        // Marks start and end as known; a missing overlay is created with the current markers, an
        // existing one is moved.
        startEndSet = true;
        LatLng start = startPoi != null ? startPoi.getCoordinate() : null;
        LatLng end = endPoi != null ? endPoi.getCoordinate() : null;
        AMap aMap = this.map;
        if (aMap != null) {
            RouteDataSource overlay = this.overlayManager;
            if (overlay == null) {
                this.overlayManager = new RouteDataSource(context, aMap, naviConfig, start, end, windowAdapter, true);
            } else {
                overlay.setStartPosition(start);
                this.overlayManager.setEndPosition(end);
            }
        }
    }

    private void init() {
        // Order matters: threads start before their handlers, and the uploader gets resultHandler
        // so server replies are handled on the result thread.
        try {
            actionThread = new ControllerThread("DriverControllerActionThread");
            actionThread.start();
            actionHandler = new ActionHandler(actionThread.getLooper());
            resultThread = new HandlerThread("DriverControllerResultThread");
            resultThread.start();
            this.resultHandler = new ResultHandler(resultThread.getLooper());
            uploader = new DriverNetManager(context);
            uploader.setResultHandler(this.resultHandler);
            // The engine is taken from the shared getInstance call.
            naviInstance = AMapNavi.getInstance(context);
            naviInstance.getLocManager();
            naviInstance.setMultipleRouteNaviMode(multipleRouteMode);
            windowAdapter = new DriverRouteManagerListener();
            naviDispatcher = new NaviEventDispatcher(naviInstance, windowAdapter);
            wayPointManager = new WayPointManager(null);
            routeDisplayData = new RouteData();
            // A positive config interval replaces the 10000 ms default.
            if (naviConfig != null && naviConfig.getUploadInterval() > 0) {
                uploadIntervalMs = naviConfig.getUploadInterval();
            }
            if (this.map != null) {
                AMap.InfoWindowAdapter adapter;
                // A caller-supplied info window adapter wins over the built-in one.
                if (naviConfig != null && naviConfig.getInfoWindowAdapter() != null) {
                    adapter = naviConfig.getInfoWindowAdapter();
                } else {
                    adapter = windowAdapter;
                }
                this.map.setInfoWindowAdapter(adapter);
            }
            resetStrategy();
            startLocation();
        } catch (Throwable th) {
            // A failure leaves later fields null; most methods check them before use.
            RouteLog.error(true, orderId, "DriverRouteController", "init", "\u521d\u59cb\u5316\u51fa\u9519\uff01", th);
        }
    }

    private void queryPassengerPosition() {
        // Queries run only while the order is at waiting or earlier and has an id.
        if (uploader != null && orderState <= 2 && !TextUtils.isEmpty(orderId)) {
            PassengerPositionQuery query = new PassengerPositionQuery(orderId);
            uploader.queryPassengerPosition(query);
        }
    }

    @SuppressLint("NewApi")
    private void resetStrategy() {
        try {
            RouteLog.info(true, orderId, "resetStrategy \u6062\u590d\u53f8\u673a\u8bbe\u7f6e\u7684\u7b97\u8def\u7b56\u7565");
            SharedPreferences.Editor editor = context.getSharedPreferences("NAVI_STRATEGY", 0).edit();
            editor.putBoolean("NAVI_STRATEGY_TAB1", false);
            editor.putBoolean("NAVI_STRATEGY_TAB2", false);
            editor.putBoolean("NAVI_STRATEGY_TAB3", false);
            editor.putBoolean("NAVI_STRATEGY_TAB4", false);
            editor.apply();
        } catch (Throwable th) {
            RouteLog.error(true, orderId, "DriverRouteController", "resetStrategy",
                    "\u6062\u590d\u53f8\u673a\u8bbe\u7f6e\u7684\u7b97\u8def\u7b56\u7565\u51fa\u9519\uff01", th);
        }
    }

    /**
     * 接驾状态
     */
    private void resumeRoute() {
        // State 1: naviStarted is cleared so the next drawn route resets naviStartTime; the route
        // is calculated 100 ms later with message 106.
        naviStarted = false;
        routeDisplayData.setOrderState(orderState);
        sendActionMessage(MSG_CALCULATE_FIRST, 100L);
        RouteOptions options = this.naviConfig;
        if (options != null && options.isShowPassengerPosition()) {
            sendActionMessage(101, 100L);
        }
    }

    /**
     * 等客状态
     */
    private void handleRouteReady() {
        // State 2: shared-ride orders are left as they are.
        if (orderType == 1) {
            return;
        }
        int mode = orderRouteMode;
        // Mode 1 posts message 102, which uploads navigation version information; mode 2 cancels
        // any pending calculation, stops navigation and clears the route.
        if (mode == 1) {
            if (uploader != null) {
                sendActionMessage(102, 0L);
            }
        } else if (mode == 2) {
            removeActionMessage(MSG_CALCULATE_FIRST);
            AMapNavi navi = this.naviInstance;
            if (navi != null) {
                navi.stopNavi();
            }
            RouteData data = this.routeDisplayData;
            if (data != null) {
                data.reset();
            }
            RouteDataSource overlay = this.overlayManager;
            if (overlay != null) {
                overlay.clearRoute();
            }
        }
        this.routeDisplayData.setOrderState(orderState);
        List<LatLng> points = this.routeDisplayData.getRoutePoints();
        // The overlay is told the state only when no route is drawn.
        if (points == null || points.size() == 0) {
            RouteDataSource overlay = this.overlayManager;
            if (overlay != null) {
                overlay.setOrderState(orderState);
            }
        }
        // A forced upload reports the new state with the current position.
        sendActionMessage(103, 0L);
    }

    /**
     * 送驾状态
     */
    private void handleRouteReset() {
        // State 3 for ordinary orders: the pickup route and remaining figures are cleared and
        // passenger polling and its marker end.
        if (orderType == 1) {
            return;
        }
        naviStarted = false;
        RouteData data = this.routeDisplayData;
        if (data != null) {
            data.reset();
            this.routeDisplayData.setRetainDistance(0);
            this.routeDisplayData.setRetainTime(0);
        }
        Handler handler = this.actionHandler;
        if (handler != null) {
            handler.removeMessages(101);
        }
        RouteDataSource overlay = this.overlayManager;
        if (overlay != null) {
            overlay.hidePassengerMarker();
            this.overlayManager.clearRoute();
        }
        // The service start time is recorded before routeDisplayData takes the new state.
        updateServiceStartTime(orderState);
        this.routeDisplayData.setOrderState(orderState);
        if (uploader != null) {
            sendActionMessage(102, 0L);
        }
    }

    /**
     * 订单结束
     */
    private void finishRoute() {
        // State 4: location stops, navigation ends, a final forced upload is posted and the
        // overlay shows the finished state without markers or auto zoom.
        stopLocation();
        routeDisplayData.setOrderState(orderState);
        AMapNavi navi = this.naviInstance;
        if (navi != null) {
            navi.stopNavi();
        }
        sendActionMessage(103, 0L);
        RouteDataSource overlay = this.overlayManager;
        if (overlay != null) {
            overlay.setOrderState(orderState);
            this.overlayManager.clearMarkers();
            this.overlayManager.setAutoZoomEnabled(false);
            this.overlayManager.refresh();
        }
        arrivedWayPoint = null;
        NetManager netManager = uploader;
        if (netManager != null) {
            netManager.stopUpload();
        }
    }

    private void uploadNaviVersion() {
        // Sends the order id with the engine's route SDK and route versions.
        if (naviInstance != null && uploader != null) {
            NaviVersionInfo versionInfo = new NaviVersionInfo();
            versionInfo.setOrderId(orderId);
            versionInfo.setRouteSdkVersion(naviInstance.getRouteSdkVersion());
            versionInfo.setRouteVersion(naviInstance.getRouteVersion());
            uploader.uploadNaviVersion(versionInfo);
        }
    }

    private void startLocation() {
        // Registers the listener and starts the client once per controller; later calls do nothing
        // while locator is non-null.
        if (locator == null) {
            locator = LocationClient.getInstance(context);
            LocationClient client = locator;
            if (client != null) {
                client.addListener(locationListener);
                locator.start();
            }
        }
    }

    private void stopLocation() {
        // The client object is kept after stopping.
        LocationClient client = locator;
        if (client != null) {
            client.removeListener(locationListener);
            locator.stop();
        }
    }

    private void releaseNavi() {
        // The car-hailing id is cleared before the engine is released and destroyed.
        NaviEventDispatcher dispatcher = this.naviDispatcher;
        if (dispatcher != null) {
            dispatcher.destroy();
            this.naviDispatcher = null;
        }
        AMapNavi navi = this.naviInstance;
        if (navi != null) {
            navi.getNaviSetting().setOnlineCarHailingId(null);
            this.naviInstance.releaseLocManager();
            this.naviInstance.destroy();
            this.naviInstance = null;
        }
    }

    /**
     * 绘制路线
     */
    private void drawRoutes() {
        // Runs on the action thread through onRouteChanged; the arrival flag is cleared because a
        // new route has no arrival yet.
        try {
            if (routeDisplayData == null) {
                routeDisplayData = new RouteData();
            }
            if (overlayManager != null) {
                overlayManager.resetRoute();
            }
            arrived = false;
            AMapNaviPath naviPath = naviInstance.getNaviPath();
            if (naviPath == null) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            ArrayList<TrafficSegment> segments = new ArrayList<>();
            List<LatLng> pathPoints = new ArrayList<>();
            // One pass fills both the coordinate list and the traffic segments.
            SctxNaviUtil.parsePath(naviPath, pathPoints, segments);
            queryHistoryPoints(naviPath, currentTime);
            routeDisplayData.setRoutePoints(pathPoints);
            routeDisplayData.setPathId(naviPath.getPathid());
            routeDisplayData.setTrafficStatus(segments);
            routeDisplayData.setTollCost(naviPath.getTollCost());
            routeDisplayData.setLightCount(naviPath.getLightList() == null ? 0 : naviPath.getLightList().size());
            List<PassengerMarker> markers;
            if (wayPointManager != null) {
                markers = wayPointManager.getWayPoints();
            } else {
                markers = null;
            }
            // When way-points exist, backup routes are cleared and not offered.
            if (markers.size() > 0) {
                routeDisplayData.setBackupRoutes(new ArrayList());
            }
            if (orderType == 1 || (markers != null && markers.size() > 0)) {
                generateUserInfoCorrelation(naviPath, pathPoints);
            }
            routeDisplayData.setDataVersion(naviPath.getDataVersion());
            // onCalculateRouteSuccess clears the car position, so it restarts at the route's first
            // point facing the second.
            if (routeDisplayData.getCarPosition() == null && pathPoints.size() > 0) {
                routeDisplayData.setCarPosition(pathPoints.get(0));
                routeDisplayData.setBearing(MapUtil.calculateBearing(pathPoints.get(0), pathPoints.get(1)));
            }
            // In waiting with shared ride no remaining figures are reported; ordinary orders take
            // the path totals, shared-ride orders keep the per-passenger values.
            if (orderState != 2 || !sharedRideMode) {
                if (orderType == 0) {
                    routeDisplayData.setRetainDistance(naviPath.getAllLength());
                    routeDisplayData.setRetainTime(naviPath.getAllTime());
                }
                if (naviCallback != null) {
                    naviCallback.onRouteInfoUpdate(0.0F, 0L, routeDisplayData.getRetainDistance(), routeDisplayData.getRetainTime());
                }
            }
            // Without a map only data is updated; the overlay is created lazily here.
            if (map != null) {
                if (overlayManager == null) {
                    LatLng start = startPoi != null ? startPoi.getCoordinate() : null;
                    LatLng end = endPoi != null ? endPoi.getCoordinate() : null;
                    overlayManager = new RouteDataSource(context, map, naviConfig, start, end, windowAdapter, true);
                }
                overlayManager.drawRoute(routeDisplayData, true, sharedRideMode, arrived);
                if (wayPointManager != null) {
                    overlayManager.updateWayPoints(wayPointManager.getWayPoints());
                }
                BasePointOverlay overlay = overlayManager.getCarOverlay();
                if (overlay != null) {
                    overlay.showInfoWindow();
                }
            }
        } catch (Throwable th) {
            RouteLog.error(true, orderId, "DriverRouteController", "drawRoutes", "drawRoutes \u5f02\u5e38", th);
        }
    }

    /**
     * 根据乘客起终点计算途经点在路线上的索引
     */
    private int[] buildWayPointIndex() {
        // For each passenger, the route indexes nearest to the pickup and drop-off are written at
        // their way-point indexes; passengers without both matches leave 0 there.
        WayPointManager manager = wayPointManager;
        int count;
        if (manager != null) {
            count = manager.getWayPointCount();
        } else {
            count = 0;
        }
        // No way-points gives null, which is passed on to bindPath.
        if (count == 0) {
            return null;
        }
        int[] indexes = new int[count];
        for (UserInfo info : userInfos) {
            Pair pair = SpatialRelationUtil.calShortestDistancePoint(routeDisplayData.getRoutePoints(), info.getStartPoint());
            Pair pair1 = SpatialRelationUtil.calShortestDistancePoint(routeDisplayData.getRoutePoints(), info.getEndPoint());
            if (pair != null && pair1 != null) {
                indexes[info.getStartWayPointIndex()] = (Integer) pair.first;
                indexes[info.getEndWayPointIndex()] = (Integer) pair1.first;
            }
        }
        return indexes;
    }

    /**
     * 获取途经点坐标
     *
     * @return 途经点坐标
     */
    public List<LatLng> getWayPointPositions() {
        // Null when no WayPointManager exists.
        if (wayPointManager != null) {
            return wayPointManager.getWayPointPositions();
        }
        return null;
    }

    /**
     * 切换到指定的订单状态
     *
     * @param newOrderState 订单状态
     */
    public void setOrderState(int newOrderState) {
        // The state is stored before any step so handlers see it at once; code 2 uploads the
        // change.
        orderState = newOrderState;
        try {
            applyStrategy = true;
            RouteLog.info(true, orderId, "更新订单状态： " + newOrderState);
            postRouteAction(2);
            switch (newOrderState) {
                case 1:
                    resumeRoute();
                    break;
                case 2:
                    handleRouteReady();
                    break;
                case 3:
                    handleRouteReset();
                    break;
                case 4:
                    finishRoute();
                    break;
                // Other values, such as 0, are only recorded in the route data.
                default:
                    routeDisplayData.setOrderState(newOrderState);
                    break;
            }
        } catch (Throwable throwable) {
            RouteLog.error(true, orderId, "DriverRouteController", "setOrderState", "setOrderState 异常！", throwable);
        }
    }

    public void setUploadInterval(long interval) {
        // A value of 0 or less returns getUploadInterval to the stored value.
        overrideUploadInterval = interval;
    }

    /**
     * 打开导航组件
     */
    public void startNaviPage(Context context, INaviInfoCallback callback, NaviPageConfig pageConfig) {
        // Opens the full navigation page with a target chosen by order type and state, plus
        // unreached way-points.
        RouteLog.info(true, orderId, "\u8c03\u8d77\u5bfc\u822a\u7ec4\u4ef6");
        WayPointManager manager = wayPointManager;
        List<PassengerMarker> markers;
        if (manager != null) {
            markers = manager.getWayPoints();
        } else {
            markers = null;
        }
        Poi target;
        boolean withWayPoints;
        // Ordinary orders target startPoi in pickup and endPoi in any other state; way-points are
        // used only in transport.
        if (orderType == 0) {
            if (orderState == 1) {
                target = this.startPoi;
            } else {
                target = endPoi;
            }
            withWayPoints = orderState == 3 && markers != null && markers.size() > 0;
        } else {
            // Shared-ride orders always target the last way-point, with remaining way-points.
            PassengerMarker last = this.lastWayPoint;
            if (last != null) {
                target = new Poi(null, last.getPosition(), this.lastWayPoint.getPoiId());
            } else {
                target = null;
            }
            withWayPoints = true;
        }
        List<Poi> wayPoints;
        if (withWayPoints && markers != null && markers.size() > 0) {
            wayPoints = new ArrayList<>();
            for (PassengerMarker marker : markers) {
                if (marker != null && !marker.isArrived()) {
                    wayPoints.add(new Poi("", marker.getPosition(), ""));
                }
            }
        } else {
            wayPoints = null;
        }
        // A target with neither coordinate nor POI id cannot open the page; a toast is shown
        // instead.
        if (target == null || (target.getCoordinate() == null && target.getPoiId() == null)) {
            RouteLog.warn(true, orderId, "\u7ec8\u70b9\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u8c03\u8d77\u5bfc\u822a\u7ec4\u4ef6!");
            Toast.makeText(this.context, "\u7ec8\u70b9\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u8c03\u8d77\u5bfc\u822a\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        AmapNaviParams params = new AmapNaviParams(null, wayPoints, target, AmapNaviType.DRIVER, AmapPageType.NAVI);
        AMapCarInfo info = this.carInfo;
        if (info != null) {
            params.setCarInfo(info);
        }
        params.setShowRouteStrategyPreferenceView(!this.orderOptions.isCarHailing());
        if (pageConfig != null) {
            pageConfig.apply();
        }
        params.setNeedCalculateRouteWhenPresent(true);
        AMapCarInfo info1 = this.carInfo;
        if (info1 != null) {
            params.setCarInfo(info1);
        }
        AMapNavi navi = this.naviInstance;
        if (navi != null && navi.getNaviPath() == null) {
            params.setNeedCalculateRouteWhenPresent(true);
        }
        params.setMultipleRouteNaviMode(multipleRouteMode);
        params.setNeedDestroyDriveManagerInstanceWhenNaviExit(false);
        // The strategy is forced only after a state change, a new calculation or a recalculation;
        // it is cleared below, so reopening the page keeps the page's own choice.
        if (applyStrategy) {
            int strategy = routeStrategy;
            OrderOptions options = this.orderOptions;
            if (options != null && options.isCarHailing()) {
                if (orderState == 1) {
                    strategy = 17;
                } else {
                    strategy = 10;
                }
            }
            // A strategy of 0 or less is not passed.
            if (strategy > 0) {
                params.setRouteStrategy(strategy);
            }
        }
        AmapNaviPage.getInstance().showRouteActivity(context, params, callback);
        applyStrategy = false;
    }

    public void setOrderOptions(OrderOptions options) {
        // The given options replace the field, and applyOrderOptions reads them at once.
        if (this.orderOptions == null) {
            this.orderOptions = new OrderOptions();
        }
        this.orderOptions = options;
        applyOrderOptions();
    }

    public void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter) {
        // Overrides the adapter picked in init or setMap on the current map.
        infoWindowAdapter = adapter;
        AMap aMap = this.map;
        if (aMap != null) {
            aMap.setInfoWindowAdapter(infoWindowAdapter);
        }
    }

    public void setMap(AMap aMap) {
        // Passing the same map does nothing; otherwise the old overlay is destroyed and a new one
        // is drawn from the current route data.
        if (this.map != aMap) {
            RouteDataSource overlay = this.overlayManager;
            if (overlay != null) {
                overlay.destroy();
                this.overlayManager = null;
            }
            this.map = aMap;
            if (this.map != null) {
                RouteOptions options = this.naviConfig;
                AMap.InfoWindowAdapter adapter;
                if (options != null && options.getInfoWindowAdapter() != null) {
                    adapter = this.naviConfig.getInfoWindowAdapter();
                } else {
                    adapter = windowAdapter;
                }
                this.map.setInfoWindowAdapter(adapter);
                LatLng start = startPoi != null ? startPoi.getCoordinate() : null;
                LatLng end = endPoi != null ? endPoi.getCoordinate() : null;
                this.overlayManager = new RouteDataSource(context, this.map, this.naviConfig, start, end, windowAdapter, true);
                // In waiting the route points are emptied before drawing, so no route line shows.
                if (orderState == 2) {
                    routeDisplayData.setRoutePoints(new ArrayList());
                }
                this.overlayManager.drawRoute(routeDisplayData, true, sharedRideMode, arrived);
                this.overlayManager.updateWayPoints(wayPointManager.getWayPoints());
                BasePointOverlay carOverlay = this.overlayManager.getCarOverlay();
                if (carOverlay != null) {
                    carOverlay.showInfoWindow();
                }
            }
        }
    }

    public void removeWayPoint(LatLng position) {
        // Removing a way-point that exists recalculates 100 ms later; otherwise only a warning is
        // logged.
        if (position == null) {
            return;
        }
        RouteLog.info(true, orderId, "\u4e3b\u52a8\u79fb\u9664\u9014\u7ecf\u70b9: " + position.toString());
        WayPointManager manager = wayPointManager;
        if (manager != null) {
            if (manager.removeWayPoint(position)) {
                RouteLog.info(true, orderId,
                        "\u4e3b\u52a8\u79fb\u9664\u9014\u7ecf\u70b9: " + position.toString()
                        + "\u6210\u529f\uff0c\u53d1\u8d77\u7b97\u8def");
                sendActionMessage(MSG_CALCULATE_FIRST, 100L);
            } else {
                RouteLog.warn(true, orderId, "\u4e3b\u52a8\u79fb\u9664\u9014\u7ecf\u70b9: " + position.toString() + "\u5931\u8d25\uff01");
            }
        }
    }

    public void setRelayOrderInfo(SCTXRelayOrderInfo info) throws AMapException {
        // A null info is ignored; info with an empty a() or a null b() is rejected with an
        // exception.
        if (info == null) {
            return;
        }
        RouteLog.info(true, orderId, "\u8bbe\u7f6e\u63a5\u529b\u5355\u4fe1\u606f");
        if (TextUtils.isEmpty(info.a()) || info.b() == null) {
            RouteLog.warn(true, orderId, "\u63a5\u529b\u5355\u8ba2\u5355\u4fe1\u606f\u8bbe\u7f6e\u6709\u8bef");
            throw new AMapException("\u65e0\u6548\u7684\u53c2\u6570 - IllegalArgumentException");
        }
        RouteData data = this.routeDisplayData;
        if (data != null) {
            // A forced upload is posted at once so the relay info and flag go out with the next
            // track.
            data.setRelayOrderInfo(info);
            relayOrderPending = true;
            sendActionMessage(103, 0L);
        }
    }

    /**
     * 设置算路回调监听事件
     */
    public void setNaviCallback(RouteCallback callback) {
        this.naviCallback = callback;
    }

    /**
     * 设置选路回调监听事件
     */
    public void setSelectRouteCallback(ViewIds callback) {
        // Receives passenger choices in processSelectRouteInfo and queried routes in
        // processQueryRouteIdResult.
        this.selectRouteCallback = callback;
    }

    /**
     * 设置订单信息
     *
     * @param layoutIds 订单信息
     * @throws AMapException 订单信息无效
     */
    public void setOrderInfo(LayoutIds layoutIds) throws AMapException {
        // Validation throws before the order is applied.
        checkOrderInfo(layoutIds);
        initOrderProperty(layoutIds);
    }

    /**
     * 设置订单属性信息
     *
     * @param layoutIds  订单信息
     * @param start 起点坐标
     * @param end 终点坐标
     * @throws AMapException 如果没有起点坐标
     */
    public void setOrderPositions(LayoutIds layoutIds, LatLng start, LatLng end) throws AMapException {
        // The pickup point is required; a null end keeps the previous endPoi, and way-points from
        // any earlier order are cleared.
        checkOrderInfo(layoutIds);
        String orderId = layoutIds != null ? layoutIds.getOrderId() : "";
        if (start == null) {
            RouteLog.warn(true, orderId, "setOrderProperty3 设置包含起点、终点坐标的订单信息, 上车点为空！");
            throw new AMapException("上车点无效，请设置正确的上车点");
        }
        startPoi = new Poi(null, start, null);
        if (end != null) {
            endPoi = new Poi(null, end, null);
        }

        if (wayPointManager != null) {
            wayPointManager.clear();
        }

        initOrderProperty(layoutIds);
    }

    /**
     * 设置订单属性信息
     *
     * @param layoutIds  订单信息
     * @param start 起点坐标
     * @param end 终点坐标
     * @param points 途经点坐标
     * @throws AMapException 如果没有起点坐标
     */
    public void setOrderPositionsWithWayPoints(LayoutIds layoutIds, LatLng start, LatLng end, List<LatLng> points)
            throws AMapException {
        // Same as setOrderPositions, but the given coordinates replace the way-points.
        checkOrderInfo(layoutIds);
        String orderId = layoutIds != null ? layoutIds.getOrderId() : "";
        if (start == null) {
            RouteLog.warn(true, orderId, "setOrderProperty2 设置包含起点、终点、途径点坐标的订单信息, 上车点为空！");
            throw new AMapException("上车点无效，请设置正确的上车点");
        }
        startPoi = new Poi(null, start, null);
        if (end != null) {
            endPoi = new Poi(null, end, null);
        }

        if (wayPointManager != null) {
            wayPointManager.setWayPointPositions(points);
        }
        initOrderProperty(layoutIds);
    }

    /**
     * 设置订单属性信息
     *
     * @param layoutIds  订单信息
     * @param start 起点
     * @param end 终点
     * @param points 途经点
     * @throws AMapException 如果起点无效
     */
    public void setOrderPois(LayoutIds layoutIds, Poi start, Poi end, List<Poi> points)
            throws AMapException {
        // A POI rejected by isValidPoi throws; endPoi is replaced even with null.
        checkOrderInfo(layoutIds);
        String orderId = layoutIds != null ? layoutIds.getOrderId() : "";
        if (!MapUtil.isValidPoi(start)) {
            RouteLog.warn(true, orderId, "设置包含起点、终点、途径点的订单信息(POI类型），上车点无效！");
            throw new AMapException("上车点无效，请设置正确的上车点！");
        }

        startPoi = start;
        endPoi = end;

        if (wayPointManager != null) {
            wayPointManager.setWayPointPois(points);
        }

        initOrderProperty(layoutIds);
    }

    /**
     * 乘客状态变更，从途经点中移除并重新算路
     *
     * @param userId 用户ID
     * @param type 类型
     */
    public void changeUserStatus(String userId, int type) {
        // Shared-ride orders only: the first way-point matching the user and type is removed, and
        // a drop-off (type 1) removes the passenger group while any other type puts it in status
        // 1.
        try {
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            if (orderType != 1) {
                return;
            }
            List<PassengerMarker> markers = null;
            if (wayPointManager != null) {
                markers = wayPointManager.getWayPoints();
            }
            int pos = -1;
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    WayPointInfo passenger = markers.get(i);
                    if (userId.equals(passenger.getUserId()) && (passenger.getType() == type)) {
                        pos = i;
                        break;
                    }
                }
                if (pos > -1) {
                    markers.remove(pos);
                    if (userInfos != null && userInfos.size() > 0) {
                        for (int i = 0; i < userInfos.size(); i++) {
                            PassengerGroup userInfo = userInfos.get(i);
                            if (userId.equals(userInfo.getUserId())) {
                                if (type == 1) {
                                    userInfos.remove(userInfo);
                                } else {
                                    userInfo.setStatus(1);
                                }
                                break;
                            }
                        }
                    }
                }
            }
            // The route is recalculated 100 ms later even when nothing matched.
            sendActionMessage(MSG_CALCULATE_FIRST, 100L);
        } catch (Exception e) {
            RouteLog.error(true, this.orderId, "DriverRouteController", "changeUserStatus", "", e);
        }
    }

    /**
     * 设置订单属性信息
     *
     * @param orderId 订单号
     * @param driverPosition 未使用
     * @param start 起点坐标
     * @param end 终点坐标
     * @throws AMapException 如果没有起点坐标
     */
    public void setOrderProperty(String orderId, LatLng driverPosition, LatLng start, LatLng end) throws AMapException {
        // Wraps orderId into a LayoutIds built with 0 and the id; driverPosition is ignored.
        RouteLog.warn(true, "", "调用了不建议使用的方法！setOrderProperty");
        setOrderPositions(new LayoutIds(0, orderId), start, end);
    }

    /**
     * 拼车时，设置途经点集合
     *
     * @param pointInfo 途经点
     */
    public void setWayPoints(List<WayPointInfo> pointInfo) {
        RouteLog.info(true, orderId, "设置拼车单的途经点信息");
        // Way-points set here apply only to shared-ride orders; an empty list changes nothing.
        if (orderType != 1) {
            RouteLog.warn(true, orderId, "订单类型[" + orderType + "] 无法设置拼车单途经点");
            return;
        }

        if (pointInfo != null && pointInfo.size() > 0) {
            parseUserInfoWithWayPoints(pointInfo);
            postRouteAction(1);
            // Route calculation follows only in pickup and transport.
            if (orderState == 1 || orderState == 3) {
                RouteLog.info(true, orderId, "途径点更新，发送算路消息");
                sendActionMessage(MSG_CALCULATE_FIRST, 100L);
            }
        }
    }

    /**
     * 选择路线
     *
     * @param routeId 路线ID
     * @return 选路结果
     */
    public boolean selectRoute(String routeId) {
        if (naviInstance == null) {
            return false;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("司机端，选择路线");
        builder.append(", routeId:" + routeId);

        // The pending-choice flag is cleared whatever the result, so path changes are drawn again.
        boolean currentSelectFistRoad = routeSelectionPending;
        routeSelectionPending = false;
        boolean result = SctxNaviUtil.selectRoute(naviInstance, routeId);

        // Navigation starts with naviMode in every state but waiting, even when the selection
        // failed.
        if (orderState != 2) {
            naviInstance.startNavi(naviMode);
            RouteLog.info(true, orderId, "selectRoute 不是等客状态，直接开启导航，routeId：" + routeId);
        }

        // When a choice the user was asked for fails, pending uploads are dropped and the current
        // route is drawn 200 ms later.
        if (!result && currentSelectFistRoad && actionHandler != null) {
            actionHandler.removeMessages(104);
            actionHandler.removeMessages(1007);
            actionHandler.removeMessages(103);
            RouteLog.warn(true, orderId, "selectRoute 选路时算路失败，请求更新路线！");
            sendActionMessage(1004, 200L);
        }

        // A successful choice in transport is uploaded as a driver route event.
        if (result) {
            builder.append("，成功！");
            RouteLog.info(true, orderId, "selectRoute " + builder.toString());
            if (orderState == 3) {
                sendRouteEventWithId(routeId);
            }
        } else {
            AMapNaviPath path = naviInstance.getNaviPath();
            // A failure for the route already in use is logged as no switch needed.
            if (path != null && TextUtils.equals(String.valueOf(path.getPathid()), routeId)) {
                builder.append("选择路线当前路线相同，不需要切换！");
            } else {
                builder.append(", 失败! ");
            }
            RouteLog.warn(true, orderId, "selectRoute " + builder.toString());
        }

        return result;
    }

    /**
     * 主动重算路线
     */
    public void recalculateRoute() {
        // Forces the strategy on the next navigation page; in transport with passenger selection
        // and no route query processed yet, message 102 is posted instead of 106.
        int msg = MSG_CALCULATE_FIRST;
        applyStrategy = true;

        StringBuilder builder = new StringBuilder();
        builder.append("主动发起重新算路");
        if (routeEventEnabled && orderState == 3 && !routeQueried) {
            msg = 102;
            builder.append("，需要根据指定路线进行重算");
            RouteLog.info(true, orderId, builder.toString());
        } else {
            RouteLog.info(true, orderId, builder.toString());
        }
        sendActionMessage(msg, 100L);
    }

    /**
     * 设置开始导航时使用的导航方式
     *
     * @param strategy 导航方式
     */
    public void setRouteStrategy(int strategy) {
        // The value goes to startNavi as the navigation mode, not into route calculation.
        this.naviMode = strategy;
    }

    /**
     * 设置以设置的坐标为起点算路时使用的坐标
     *
     * @param endPoint 坐标
     */
    public void setDestination(LatLng endPoint) {
        // Read by doCalculateRoute(true) as the start of a relay calculation.
        destination = endPoint;
    }

    /**
     * 选择路线
     *
     * @param routeId Long类型的routeID
     * @return 返回选择结果
     */
    public boolean selectRouteById(long routeId) {
        // Delegates to selectRoute with the decimal form of the id.
        return selectRoute(String.valueOf(routeId));
    }

    public Marker getCarMarker() {
        // Returns the overlay's start marker.
        return overlayManager != null ? overlayManager.getStartMarker() : null;
    }

    public Marker getPassengerMarker() {
        // Returns the overlay's end marker.
        return overlayManager != null ? overlayManager.getEndMarker() : null;
    }

    public BasePointOverlay getRouteOverlay() {
        return overlayManager != null ? overlayManager.getCarOverlay() : null;
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Release order: overlay, uploader, pending messages and threads, location, engine, then
        // the stored service start time; callbacks and context are cleared last.
        try {
            RouteLog.info(true, orderId, "destroy");
            if ((map != null) && (overlayManager != null)) {
                overlayManager.destroy();
                overlayManager = null;
            }
            if (uploader != null) {
                uploader.destroy();
                uploader = null;
            }
            if (userInfos != null) {
                userInfos.clear();
            }
            if (actionHandler != null) {
                // Pending messages are removed before the thread quits so none run after release.
                actionHandler.removeCallbacksAndMessages(null);
                actionHandler = null;
            }

            if (actionThread != null) {
                actionThread.quit();
                actionThread = null;
            }
            if (resultHandler != null) {
                resultHandler.removeCallbacksAndMessages(null);
                resultHandler = null;
            }
            if (resultThread != null) {
                resultThread.quit();
                resultThread = null;
            }
            if (locator != null) {
                locator.destroy();
            }
            releaseNavi();
            // Removes the per-order service start time saved by updateServiceStartTime.
            ConfigStore.remove(context, "amap_sctx_config", orderId);
            naviCallback = null;
            context = null;
        } catch (Throwable throwable) {
            RouteLog.error(true, orderId, "DriverRouteController", "destroy 发生异常！", "", throwable);
        }
        // Logging is released even when a step above failed.
        RouteLog.release();
    }

    /**
     * 刷新车标和路线
     */
    public void refreshOverlay() {
        if (overlayManager != null) {
            overlayManager.refresh();
        }
    }

    public float getWayPointLeaveDistance() {
        // Reads orderOptions without a check, so options must be set first.
        return orderOptions.getWayPointLeaveDistance();
    }

    private class ActionHandler extends Handler {
        final String tag = "DriverRouteController$ActionHandler";

        ActionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each code runs one step of the controller; exceptions are logged so the action
            // thread keeps running.
            try {
                switch (msg.what) {
                    case 1004:
                        onRouteChanged();
                        break;
                    case 1007:
                        checkUploadTimeout();
                        break;
                    case 1013:
                        // 1013 and 1014 pause and resume car moves from the location client while
                        // navigation fixes arrive.
                        positionUpdatesEnabled = false;
                        break;
                    case 1014:
                        positionUpdatesEnabled = true;
                        break;
                    case 100:
                        uploadRouteInfo(msg);
                        break;
                    case 101:
                        queryPassengerPosition();
                        break;
                    case 102:
                        uploadNaviVersion();
                        break;
                    case 103:
                        uploadTrack(true, false);
                        break;
                    case 104:
                        uploadTrack(false, true);
                        break;
                    case 105:
                        uploadSelectRouteEvent(msg);
                        break;
                    case 106:
                        // 106 may start from destination; 107 never does.
                        doCalculateRoute(true);
                        break;
                    case 107:
                        doCalculateRoute(false);
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                RouteLog.error(true, orderId, tag, "handleMessage", e.getMessage(), e);
            }
        }
    }

    private class ResultHandler extends Handler {
        final String tag = "DriverRouteController$ResultHandler";

        ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Server replies, pushes and car animations run here, off the action thread;
            // exceptions are logged so the thread keeps running.
            try {
                switch (message.what) {
                    case 10001:
                        updateAnimationDuration(message.getData());
                        break;
                    case 1100:
                        processRouteUpdate(message);
                        break;
                    case 1101:
                        processSelectRouteInfo(message);
                        break;
                    case 1102:
                        processPassengerPosition(message);
                        break;
                    case 3000:
                        processPassengerQueryResult(message);
                        break;
                    case 3001:
                        processQueryRouteIdResult(message);
                        break;
                    case 3002:
                    case 3003:
                        processRouteUploadResult(message);
                        break;
                    default:
                        break;
                }
            } catch (Throwable throwable) {
                RouteLog.error(true, orderId, tag, "handleMessage", throwable.getMessage(), throwable);
            }
        }
    }

    /**
     * 导航事件监听和信息窗口
     */
    private class DriverRouteManagerListener implements RouteEventListener, RouteSelectListener, AMap.ImageInfoWindowAdapter {
        /**
         * Receives navigation engine events through NaviEventDispatcher and also supplies the
         * map's info window.
         */
        final String tag = "DriverRouteController$MyDriverRouteManagerListener";

        private DriverRouteManagerListener() {
        }

        /**
         * 开始导航触发该事件
         */
        @Override
        public void onStartNavi() {
            // Once true, onRouteChanged stops moving naviStartTime.
            naviStarted = true;
        }

        @Override
        public void onSelectRouteId(int routeId) {
            RouteLog.info(true, orderId, "MyDriverRouteManagerListener.onSelectRouteId routeId:" + routeId);
        }

        /**
         * 选中路线
         * @param data 选中的路线
         */
        @Override
        public void onRouteSelected(NaviPathData data) {
            // A route picked on the map becomes the engine's main path; outside waiting,
            // navigation starts and the next position upload waits a full 3000 ms from now.
            if (data != null) {
                selectedRouteId = data.getRouteId();
                SctxNaviUtil.selectRoute(naviInstance, selectedRouteId);
                if (orderState != 2 && naviInstance != null) {
                    naviInstance.startNavi(naviMode);
                    RouteLog.info(true, orderId, "onFocusRoute 选中路线，非等客状态，直接开启导航");
                    lastRouteTime = System.currentTimeMillis();
                    lastPositionUploadTime = lastRouteTime;
                }
            }
        }

        /**
         * 算路失败
         * @param calcRouteResult 算路结果
         */
        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult calcRouteResult) {
            // Type 200 is a failed restore of pushed route data, so a normal calculation starts
            // and 3006 is reported; other failures give status 1001 with the engine's error code.
            if (calcRouteResult != null) {
                if (calcRouteResult.getCalcRouteType() == 200) {
                    sendActionMessage(MSG_CALCULATE_FIRST, 0L);
                    uploadPushMessageSelectRoad(3006);
                } else {
                    RouteLog.warn(true, orderId, "导航算路失败！！！errorCode: " + calcRouteResult.getErrorCode());
                    if (naviCallback != null) {
                        try {
                            naviCallback.onStatusUpdate(1001,
                                    ErrorCodes.getMessage(1001) + calcRouteResult.getErrorCode() + "]");
                            naviCallback.onCalculateRouteFailure();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * 位置变化触发
         * @param navilocation 导航位置
         */
        @Override
        public void onLocationChange(AMapNaviLocation navilocation) {
            try {
                // Without an order, navigation fixes are ignored.
                if (orderState == 0) {
                    return;
                }
                lastLocation = new LatLng(navilocation.getCoord().getLatitude(), navilocation.getCoord().getLongitude());
                uploadPosition(navilocation.getBearing(), lastLocation);
                // 拼车单离开已到达的途经点一定距离后，判断是否需要恢复该途经点
                if (orderType == 1 && wayPointManager != null && wayPointManager.getWayPointCount() > 0 && arrivedWayPoint != null) {
                    float distance = AMapUtils.calculateLineDistance(arrivedWayPoint.getPosition(), lastLocation);
                    if (distance >= orderOptions.getWayPointLeaveDistance()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("与途经点");
                        stringBuilder.append(arrivedWayPoint.getPosition().toString());
                        stringBuilder.append("！距离");
                        stringBuilder.append(distance);
                        stringBuilder.append("米");
                        if (wayPointManager.shouldRestoreWayPoint(arrivedWayPoint)) {
                            arrivedWayPoint.setArrived(false);
                            sendActionMessage(107, 100L);
                            StringBuilder builder = stringBuilder.append(", 司机没有到达或者移除途经点").append(", 触发重新算路");
                            RouteLog.warn(true, orderId, "DriverRouteController$MyDriverRouteManagerListener onLocationChange " + builder.toString());
                        } else {
                            arrivedWayPoint = null;
                            StringBuilder builder = stringBuilder.append("，移除途径点。");
                            RouteLog.info(true, orderId, "DriverRouteController$MyDriverRouteManagerListener onLocationChange " + builder.toString());
                        }
                    }
                }
            } catch (Throwable throwable) {

            }

            // The pending resume is removed before each new pause, so one 30 s timer always runs
            // from the latest navigation fix.
            if (actionHandler != null) {
                // 收到导航定位后暂停定位回调的位置更新，30秒内没有导航定位则恢复
                actionHandler.removeMessages(1014);
                sendActionMessage(1013, 0L);
                actionHandler.sendEmptyMessageDelayed(1014, 30000L);
            }
        }

        /**
         * 导航信息更新
         * @param naviInfo 导航信息
         */
        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            try {
                // Route totals are set first; for shared-ride orders updateStepInfo then replaces
                // them with the next stop's values.
                routeDisplayData.setRetainDistance(naviInfo.getPathRetainDistance());
                routeDisplayData.setRetainTime(naviInfo.getPathRetainTime());
                if (lastWayPoint != null) {
                    lastWayPoint.setRetainDistance(routeDisplayData.getRetainDistance());
                    lastWayPoint.setRetainTime(routeDisplayData.getRetainTime());
                }

                if (wayPointManager != null && wayPointManager.getWayPointCount() > 0) {
                    int currentStepIndex = naviInfo.getCurStep();
                    int currentStepRetainTime = naviInfo.getCurStepRetainTime();
                    int currentStepRetainDistance = naviInfo.getCurStepRetainDistance();
                    updateStepInfo(currentStepIndex, currentStepRetainTime, currentStepRetainDistance);
                }
                // 将剩余里程、时间通过回调接口回传
                if (naviCallback != null) {
                    try {
                        // Elapsed time is measured from naviStartTime.
                        naviCallback.onRouteInfoUpdate(naviInfo.getPathRetainDistance(), System.currentTimeMillis() - naviStartTime,
                                routeDisplayData.getRetainDistance(), routeDisplayData.getRetainTime());
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }

                if (overlayManager == null) {
                    return;
                }
                if (infoWindow != null) {
                    // 剩余时间按分钟显示
                    float retainDistance = routeDisplayData.getRetainDistance();
                    double retainTime = routeDisplayData.getRetainTime();
                    // Example: retainTime 150 s gives 2 minutes, since the division result is
                    // truncated.
                    infoWindow.a(retainDistance, (long) (retainTime / 60.0), 0.0F);
                }
                BasePointOverlay po = overlayManager.getCarOverlay();
                if (po != null) {
                    po.showInfoWindow();
                }
            } catch (Throwable throwable) {
                RouteLog.error(true, orderId, tag, "onNaviInfoUpdate", "", throwable);
            }
        }

        /**
         * GPS信号变化
         * @param isLose 是否信号弱
         */
        @Override
        public void onGpsSignalWeak(boolean isLose) {
            // Weak GPS is pushed to the server as event 4001 with a random message id only while
            // an order is active and not finished.
            if (isLose && !TextUtils.isEmpty(orderId) && orderState < 4) {
                RouteLog.warn(true, orderId, "司机端，GPS信号弱");
                if (uploader != null) {
                    String content = PushMessageBuilder.buildEvent(UUID.randomUUID().toString(), 0,
                            4001, ErrorCodes.getMessage(4001));
                    uploader.pushMessage(content);
                }
            }
        }

        /**
         * 备选路径变化时回调
         * @param naviPaths 备选路线
         */
        @Override
        public void updateBackupPath(NaviPath[] naviPaths) {
            RouteLog.info(true, orderId, tag + " updateBackupPath 备选路线更新");
            // Backup routes are offered only in transport with passenger selection enabled.
            if (orderState != 3 || !routeEventEnabled) {
                RouteLog.info(true, orderId, tag + "updateBackupPath 非行中或者不允许乘客选路，不需要上传备选路线");
                return;
            }
            if (naviInstance != null && naviInstance.getNaviType() == -1) {
                return;
            }
            if (actionHandler == null || routeDisplayData == null) {
                return;
            }
            AMapNaviPath path = naviInstance.getNaviPath();
            if (path == null) {
                return;
            }

            List<NaviLatLng> wayPoint = path.getWayPoint();
            // A route with way-points clears backup routes instead of uploading them.
            if (wayPoint != null && wayPoint.size() > 0) {
                routeDisplayData.setBackupRoutes(new ArrayList());
                return;
            }
            List<NaviPathData> backupPaths = SctxNaviUtil.buildPathList(path, naviPaths);
            routeDisplayData.setBackupRoutes(backupPaths);
            // The full upload in 201 ms replaces any pending forced upload so the backup routes go
            // out with it.
            actionHandler.removeMessages(103);
            sendActionMessage(104, 201L);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // One info window view is created lazily and reused for every marker.
            if (infoWindow == null) {
                infoWindow = new SCTXInfoWindow(context);
            }
            return infoWindow;
        }

        @Override
        public long getInfoWindowUpdateTime() {
            // Returns 0 as the update time.
            return 0L;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        /**
         * 路况更新
         */
        @Override
        public void onTrafficStatusUpdate() {
            try {
                if ((map == null) || (overlayManager == null)) {
                    return;
                }
                // The path is parsed again only for its traffic segments; the upload then goes
                // through message 1007, which respects the upload interval.
                AMapNaviPath naviPath = naviInstance.getNaviPath();
                List<TrafficSegment> segments = new ArrayList<>();
                SctxNaviUtil.parsePath(naviPath, new ArrayList(), segments);
                if (segments.size() > 0 && routeDisplayData != null) {
                    routeDisplayData.setTrafficStatus(segments);
                    actionHandler.removeMessages(103);
                    sendActionMessage(1007, 0L);
                    if (overlayManager != null) {
                        overlayManager.updateTrafficStatus(segments);
                    }
                }
            } catch (Throwable throwable) {
                RouteLog.error(true, orderId, tag, "onTrafficStatusUpdate", "", throwable);
            }
        }

        /**
         * 到达途经点
         *@param wayPointIndex 途经点下标
         */
        @Override
        public void onArrivedWayPoint(int wayPointIndex) {
            // The manager decides which way-point was reached; without one, nothing is recorded or
            // reported.
            if (wayPointManager == null) {
                return;
            }
            PassengerMarker arriveWayPoint = wayPointManager.getArrivedWayPoint();

            if (arriveWayPoint == null) {
                return;
            }

            try {
                RouteLog.warn(true, orderId, "到达途径点, latlng: " + arriveWayPoint.getPosition().toString());
                // The first arrival is kept until the driver leaves it in onLocationChange; later
                // arrivals do not replace it.
                if (arrivedWayPoint == null) {
                    arrivedWayPoint = arriveWayPoint;
                }
                // Ordinary orders mark the way-point as reached here; shared-ride orders change it
                // through changeUserStatus.
                if (orderType == 0) {
                    arriveWayPoint.setArrived(true);
                }
                if (overlayManager != null) {
                    overlayManager.updateWayPoints(wayPointManager.getWayPoints());
                }
            } catch (Throwable throwable) {
                RouteLog.error(true, orderId, tag, "onArrivedWayPoint", "", throwable);
            }
            if (naviCallback != null) {
                naviCallback.onArrivedWayPoint(arriveWayPoint);
            }
        }

        /**
         * 算路成功
         * @param result 算路结果
         */
        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
            try {
                RouteLog.info(true, orderId, tag + " onCalculateRouteSuccess, 算路成功");
                // In transport a result whose path ends at startPoi is ignored entirely, including
                // the passenger notice below.
                if (orderState == 3) {
                    AMapNaviPath path = naviInstance.getNaviPath();
                    if (path != null && startPoi != null) {
                        NaviLatLng naviLatLng = path.getEndPoint();
                        if (naviLatLng != null && new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude()).equals(startPoi.getCoordinate())) {
                            return;
                        }
                    }
                }

                routeIds = result.getRouteid();

                // Clearing the car position makes drawRoutes place the car at the new route's
                // start.
                if (routeDisplayData != null) {
                    routeDisplayData.setCarPosition((LatLng) null);
                }
                List<NaviPathInfo> infoList = SctxNaviUtil.getPathInfos(naviInstance);

                if (naviCallback != null) {
                    if (infoList != null) {
                        // The callback decides whether to ask the user to choose; a single route
                        // never waits for a choice.
                        routeSelectionPending = naviCallback.onSelectRouteRequest(infoList);
                        if (infoList.size() == 1) {
                            routeSelectionPending = false;
                        }
                    }
                    naviCallback.onCalculateRouteSuccess(routeIds);
                }
                // Navigation starts at once unless a choice is pending or the order is waiting.
                if (!routeSelectionPending && orderState != 2 && naviInstance != null) {
                    naviInstance.startNavi(naviMode);
                    RouteLog.info(true, orderId, tag + " onCalculateRouteSuccess 算路成功, 不是等客状态，直接开始导航");
                }
            } catch (Throwable throwable) {
                ErrorReporter.reportException(throwable, DriverRouteManagerListener.class.getSimpleName(), "onCalculateRouteSuccess");
            }

            // With passenger selection enabled, a reroute (type 1) is pushed as 3009 and a
            // restored route (type 200) as 3005; other types push nothing.
            if (routeEventEnabled) {
                int code;
                if (result.getCalcRouteType() == 1) {
                    RouteLog.info(true, orderId, tag + " onCalculateRouteSuccess 选路状态下，偏航重算，将信息推送给乘客端");
                    code = 3009;
                } else {
                    if (result.getCalcRouteType() != 200) {
                        return;
                    }
                    code = 3005;
                }
                uploadPushMessageSelectRoad(code);
            }
        }

        /**
         * 模拟导航结束
         */
        @Override
        public void onEndEmulatorNavi() {
            try {
                StringBuilder builder = new StringBuilder();
                builder.append("模拟导航到达 ");
                // Marking arrival turns on the past-destination check and the 3000 ms upload rate.
                arrived = true;
                if (orderState == 1) {
                    builder.append("乘客上车点");
                    if (naviCallback != null) {
                        naviCallback.onArrivePickUpPosition();
                    }
                } else if (orderState == 3) {
                    builder.append("乘客目的地");
                    if (naviCallback != null) {
                        naviCallback.onArriveDestination();
                    }
                }
                RouteLog.info(true, orderId, builder.toString());
            } catch (Throwable e) {
                RouteLog.error(true, orderId, tag, "onEndEmulatorNavi", "", e);
            }
        }

        /**
         * 到达目的地
         */
        @Override
        public void onArriveDestination() {
            try {
                // Same handling as the end of simulated navigation: pickup arrival in state 1,
                // destination arrival in state 3.
                arrived = true;
                StringBuilder builder = new StringBuilder();
                builder.append("导航到达 ");
                if (orderState == 1) {
                    builder.append("乘客上车点");
                    if (naviCallback != null) {
                        naviCallback.onArrivePickUpPosition();
                    }
                } else if (orderState == 3) {
                    builder.append("乘客目的地");
                    if (naviCallback != null) {
                        naviCallback.onArriveDestination();
                    }
                }
                RouteLog.info(true, orderId, builder.toString());
            } catch (Throwable e) {
                RouteLog.error(true, orderId, tag, "onArriveDestination", "", e);
            }
        }

        /**
         * 路线变化，延迟更新路线
         */
        @Override
        public void onPathChanged() {
            if (actionHandler == null) {
                return;
            }
            // Repeated path changes within 200 ms collapse into one redraw, and pending uploads
            // are dropped because the redraw uploads the new route.
            actionHandler.removeMessages(104);
            actionHandler.removeMessages(1007);
            actionHandler.removeMessages(103);
            sendActionMessage(1004, 200L);
        }
    }

    private class ControllerThread extends HandlerThread {
        /**
         * Thread used for the action handler; logging and navigation are initialized on it before
         * its loop starts.
         */
        ControllerThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            // Runs on the new thread before any message is handled.
            try {
                super.onLooperPrepared();
                RouteLog.init(context);
                NaviInitializer.init(context);
                RouteLog.info(true, "", "司机端初始化");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Any throwable from the loop is printed instead of propagating.
            try {
                super.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }
}
