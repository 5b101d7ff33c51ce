/*
 * Runs the passenger-side network tasks and hands each outcome to sendResult under a numeric code.
 * Each upload or query runs on TaskExecutor, calls a BaseHttpHandler subclass's execute, and
 * reports a parsed parcel, a parcel built from the ExchangeException, or null. Push messages from
 * the base manager are sent to result codes according to their version string, and socket send
 * outcomes are only logged. Route searches go to a RouteSearcher whose RouteListener forwards the
 * results. Passenger positions go over the socket as toJson text when connected, and otherwise
 * over HTTP.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.util.Pair;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.sctx.trace.SCTXTraceResult;
import com.autonavi.amap.mapcore.Inner_3dMap_location;

import java.util.List;

public class RequestSender extends AbstractBasicNetManager {

    public RequestSender(Context context) {
        super(context);
        testMode = false;
    }

    /**
     * Codes 0 and 10000 both count as a successful upload. Any other code is logged as an error
     * together with the code.
     */
    @Override
    protected void onSocketEvent(int i, String s, String s1) {
        if (i != 0 && i != 10000) {
            RouteLog.logError(testMode, orderId, "通过websocket上传位置失败，错误码：" + i);
        } else {
            if (RouteLog.infoEnabled) {
                RouteLog.logInfo("通过websocket上传位置成功", testMode);
            }
        }
    }

    private RouteSearcher routeSearcher;

    /**
     * searchRoute does nothing until this has been called, because routeSearcher stays null until
     * then.
     */
    public void initRouteSearcher(Context context) {
        routeSearcher = new RouteSearcher(context);
        routeSearcher.setResultListener(new RouteListener());
    }

    @Override
    protected void onPushMessage(PushMessage message) {
        if (message == null) {
            return;
        }
        String type = message.getVersion();
        if ("0_1".equals(type)) {
            if (RouteLog.infoEnabled) {
                RouteLog.logInfo("乘客端收到push消息，司机位置更新", testMode);
            }
            // The payload is cast to the type expected for this version, and a wrong payload type
            // throws ClassCastException here.
            RouteResultInfo routeResultInfo = (RouteResultInfo) message.getPayload();
            if (routeResultInfo != null) {
                // A null payload skips result 2000, but message 1002 is still posted after 100.
                RouteResultParcel routeResultParcel = new RouteResultParcel();
                routeResultParcel.resultCode = 0;
                routeResultParcel.routeInfo = routeResultInfo;
                routeResultParcel.status = 1;
                sendResult(2000, routeResultParcel, true, 100);
            }
            postEmptyMessage(1002, 100);
        }
        if ("dt_selectpath".equals(type)) {
            RouteLog.logInfo(testMode, orderId, "乘客端收到push消息，司机端切换路线结果");
            sendResult(1003, (SelectRouteFeedback) message.getPayload(), true, 0);
        }
        if ("0_2".equals(type)) {
            RouteLog.logInfo(testMode, orderId, "乘客端收到push消息，通知进行路线更新");
            sendResult(1004, null, true, 100);
        }
        if ("dt_alert".equals(type)) {
            // The payload is read for the log line before it is forwarded, so a null payload
            // throws here and 1005 is not sent.
            MapResultParcel mapResultParcel = (MapResultParcel) message.getPayload();
            RouteLog.logInfo(testMode, orderId, "乘客端收到pushAlert消息，errorCode:" + mapResultParcel.getErrorCode() + ", detail: " + mapResultParcel.getDetail());
            sendResult(1005, mapResultParcel, true, 100);
        }
    }

    public void calcRouteForSelect(final OrderLocationRequest orderLocationRequest) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // result stays null if a non-ExchangeException error occurs. The finally block
                    // still sends 2002, so the listener receives either a parcel or null, exactly
                    // once per run.
                    SelectResultParcel result = null;
                    try {
                        RouteLog.logInfo(testMode, orderId, "乘客端，行前算路。");
                        CalcRouteRequest reqHandler = new CalcRouteRequest(context, orderLocationRequest);
                        result = (SelectResultParcel) reqHandler.execute();
                    } catch (ExchangeException e) {
                        // Turns a request failure into a parcel that carries the error code and
                        // detail, so the result channel can report the failure like a normal
                        // result.
                        result = new SelectResultParcel();
                        result.errorCode = e.getErrorCode();
                        result.detail = e.getDetail();
                        result.message = com.amap.sctx.i.a(e.getErrorCode());
                        RouteLog.logError(testMode, orderId, "PassengerNetManager", "calcRouteForSelect", "乘客端，行前算路失败！", e);
                    } catch (Throwable e) {
                        RouteLog.logError(testMode, orderId, "PassengerNetManager", "calcRouteForSelect", "乘客端，行前算路出现异常！！", e);
                    } finally {
                        sendResult(2002, result, false, 0);
                    }
                }
            });
        } catch (Throwable e) {
            RouteLog.logError(testMode, orderId, "PassengerNetManager", "calcRouteForSelect", "", e);
        }
    }

    public void uploadSelectedRouteId(final SelectRouteRequest request) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                // Here the result lives in the Runnable rather than in run(), but each call
                // creates a new Runnable, so concurrent uploads do not share it.
                RouteUpdateParcel result = null;

                @Override
                public void run() {
                    try {
                        RouteLog.logInfo(testMode, orderId, "乘客端，上传选中的路线");
                        UploadRouteRequest uploadRouteRequest = new UploadRouteRequest(context, request);
                        result = (RouteUpdateParcel) uploadRouteRequest.execute();
                    } catch (ExchangeException e) {
                        result = new RouteUpdateParcel();
                        result.errorCode = e.getErrorCode();
                        result.detail = e.getDetail();
                        RouteLog.logError(testMode, orderId, "PassengerNetManager", "uploadSelectedRouteId", "乘客端，上传选中的路线失败！！", e);
                    } catch (Throwable e) {
                        RouteLog.logError(testMode, orderId, "PassengerNetManager", "uploadSelectedRouteId", "乘客端，上传选中的路线出现异常！", e);
                    } finally {
                        sendResult(2003, result, false, 0);
                    }
                }
            });
        } catch (Throwable e) {
            RouteLog.logError(testMode, orderId, "PassengerNetManager", "uploadSelectedRouteId", "", e);
        }
    }

    public synchronized void queryRouteTrack(final RouteTrackRequest request) {
        // With no context nothing is queued, so no 2000 result is sent for this request.
        if (context == null) {
            return;
        }
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    RouteResultParcel result = null;
                    try {
                        TrackQueryRequest queryRequest = new TrackQueryRequest(context, request);
                        result = (RouteResultParcel) queryRequest.execute();
                        // If execute returns null, this dereference throws and the generic handler
                        // logs it. The finally block then sends 2000 with null.
                        RouteResultInfo routeResultInfo = result.routeInfo;
                        // The history track is fetched only when the request asks for it, the
                        // order is known, the route status is 3 and the route has points.
                        // Otherwise the plain route result is sent.
                        if (request.isQueryHistoryTrack() && routeResultInfo != null) {
                            if (orderInfo != null && routeResultInfo.getStatus() == 3
                                    && routeResultInfo.getPoints() != null
                                    && routeResultInfo.getPoints().size() > 0) {
                                String start = routeResultInfo.getStartTime();
                                // Falls back to the current time when the route has no start time.
                                long startTime = MapUtil.isEmpty(start) ? System.currentTimeMillis()
                                        : MapUtil.parseTime(start);
                                // An end time of 0 in the request means the route's own end time
                                // is used if it has one; otherwise 0 is passed on.
                                long endTime = request.getEndTime();
                                if (endTime == 0) {
                                    String end = routeResultInfo.endTime;
                                    if (!MapUtil.isEmpty(end)) endTime = MapUtil.parseTime(end);
                                }

                                RouteLog.logInfo(false, orderId, "开始查询历史轨迹");
                                // The time arguments are passed with the end time before the start
                                // time.
                                TrackResult trackResult = MapUtil.queryTrack(context,
                                        orderInfo.getServiceId(), orderInfo.getTerminalId(), endTime, startTime);

                                if (trackResult != null) {
                                    SCTXTraceResult sctxTraceResult = trackResult.traceResult;
                                    if (sctxTraceResult != null && sctxTraceResult.b != null && sctxTraceResult.b.size() > 0) {//判断轨迹是否为空
                                        List locationList = sctxTraceResult.b.get(0).b();//在 SCTXTraceResult 中取出第一段轨迹的位置点集合
                                        if (locationList != null && locationList.size() > 0) {//判断轨迹中的位置点是否为空
                                            if (RouteLog.infoEnabled) {
                                                RouteLog.logInfo("查询历史轨迹，历史轨迹点个数：" + locationList.size(), false);
                                            }
                                            List<LatLng> trackPoints = MapUtil.toLatLngs(locationList);
                                            LatLng firstPoint = (LatLng) routeResultInfo.getPoints().get(0);
                                            // Finds where the driven track meets the route's first
                                            // point, using the length of the route's first segment
                                            // as the distance and 2.0 as the last argument.
                                            Pair<Integer, LatLng> segmentInfo = SpatialRelationUtil.calShortestDistancePoint(trackPoints, firstPoint,
                                                    MapUtil.calcDistance(firstPoint, (LatLng) routeResultInfo.getPoints().get(1)), 2.0);
                                            // Keeps the track up to and including the matched
                                            // index, capped one short of the end. With 10 track
                                            // points, a match at 3 keeps indices 0 to 3, and a
                                            // match at 9 keeps 0 to 8. With no match, the whole
                                            // track is kept.
                                            routeResultInfo.trackPoints = segmentInfo == null ? trackPoints : trackPoints.subList(0, Math.min(segmentInfo.first + 1, trackPoints.size() - 1));
                                            // Returning here still runs the finally block, so the
                                            // result, now carrying trackPoints, is sent as 2000.
                                            return;
                                        } else {
                                            RouteLog.logWarn(testMode, orderId, "乘客端, 查询历史轨迹，轨迹中没有位置点！！");
                                        }
                                    } else {
                                        RouteLog.logWarn(testMode, orderId, "查询到的历史轨迹为空！");
                                    }
                                }
                            }
                        }
                    } catch (ExchangeException e) {
                        // An error parcel is built only when no parsed result exists, so a result
                        // that has already been parsed is still sent as it is.
                        if (result == null) {
                            result = new RouteResultParcel();
                            result.resultCode = e.getErrorCode();
                            result.errorMessage = e.getMessage();
                        }
                        RouteLog.logWarn(false, orderId, "查询路线数据失败！错误信息【" + e.getDetail() + ":" + e.getDetail() + "】");
                    } catch (Throwable throwable) {
                        RouteLog.logError(false, request.getOrderId(), "PassengerNetManager",
                                "queryRouteTrackSync", "查询路线数据发生异常", throwable);
                    } finally {
                        sendResult(2000, result, false, 0);
                    }
                }
            });
        } catch (Throwable e) {
            RouteLog.logError(testMode, orderId, "PassengerNetManager", "queryRouteTrack", "", e);
        }
    }

    public synchronized void uploadWayPoints(final WayPointsParam request) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {

                // Way-point uploads send nothing through sendResult; success and failure are only
                // logged.
                @Override
                public void run() {
                    try {
                        UploadWayPointsRequest pointsRequest = new UploadWayPointsRequest(context, request);
                        WayPointsResult wayPointsResult = (WayPointsResult) pointsRequest.execute();
                        RouteLog.logInfo(testMode, orderId, "上传途经点结果==> errorCode:" + wayPointsResult.errorCode + ", detail:" + com.amap.sctx.i.a(wayPointsResult.errorCode));
                    } catch (ExchangeException e) {
                        RouteLog.logError(testMode, orderId, "PassengerNetManager", "uploadWayPoints", "上传途经点失败，错误码：" + e.getErrorCode(), e);
                    } catch (Throwable e) {
                        RouteLog.logError(testMode, orderId, "PassengerNetManager", "uploadWayPoints", "", e);
                    }
                }
            });
        } catch (Throwable e) {
            RouteLog.logError(testMode, orderId, "PassengerNetManager", "uploadWayPoints", "", e);
        }
    }

    public void searchRoute(LatLng fromLatLng, LatLng endLatLng, boolean isCar) {
        if (routeSearcher != null) {
            routeSearcher.searchRoute(fromLatLng, endLatLng, isCar);
        }
    }

    private class RouteListener implements RouteSearcher.RouteResultListener {
        @Override
        public void onDriveRouteResult(DriveRouteResult driveRouteResult) {
            // Only a non-null drive result is forwarded as 2005, while walk results are forwarded
            // as 2001 even when null.
            if (driveRouteResult != null) {
                sendResult(2005, driveRouteResult, false, 0);
            }

        }

        @Override
        public void onWalkRouteResult(WalkRouteResult walkRouteResult) {
            sendResult(2001, walkRouteResult, false, 0);
        }
    }

    public synchronized void uploadPassengerPosition(final String passengerId, final Inner_3dMap_location location) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        PassengerPosition position = new PassengerPosition();
                        position.setPassengerId(passengerId);
                        position.setAccuracy(location.getAccuracy());
                        position.setTime(MapUtil.toTimestamp(location.getTime()));
                        position.setLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                        UploadPositionRequest request = new UploadPositionRequest(context, position);

                        // When the socket is connected, the request is serialized with toJson and
                        // sent as a message, and no HTTP call is made. Otherwise it is sent over
                        // HTTP, and the parsed response is discarded.
                        if (isConnected()) {
                            request.uploadWithRoute = true;
                            sendMessage(request.toJson());
                        } else {
                            request.uploadWithRoute = false;
                            request.execute();
                        }
                    } catch (ExchangeException e) {
                        RouteLog.logWarn(testMode, orderId, "上传乘客位置失败！！错误信息：" + e.getErrorCode() + ", " + e.getDetail());
                    } catch (Throwable e) {
                        RouteLog.logError(testMode, orderId, "PassengerNetManager", "uploadPassengerPosition", "上传乘客位置异常！", e);
                    }
                }
            });
        } catch (Throwable e) {
            RouteLog.logError(testMode, orderId, "PassengerNetManager", "uploadPassengerPosition", "", e);
        }
    }

}
