/*
 * Sends driver-side data (vehicle position, order, route track, route and passenger-location
 * queries) to the server and hands each outcome to the inherited sendResult under a numeric result
 * code. Most public methods queue their work on the TaskExecutor singleton and catch every
 * Throwable inside the task, so failures end up in logs or in an error response. uploadRouteTrack
 * and uploadRouteTrackSync run on the caller's thread instead. All methods read inherited state
 * (context, orderInfo, orderId, testMode). onPushMessage maps incoming push types to action codes.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.CarInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DriverNetManager extends AbstractBasicNetManager {

    public DriverNetManager(Context context) {
        super(context);
        // testMode is passed as the flag argument to most log calls in this class, so setting it
        // here affects all of them.
        testMode = true;
    }

    /**
     * Rejects a null request with an ExchangeException before building the executor, and casts
     * whatever the executor returns to NetResponse.
     */
    private NetResponse executeRequest(NetRequest request) throws ExchangeException {
        if (request == null) {
            throw new ExchangeException("无效的参数 - IllegalArgumentException");
        }

        NetRequestExecutor executor = new NetRequestExecutor(context, request);
        return (NetResponse) executor.execute();
    }

    /**
     * Uploads only when the location is non-null, the order id is non-empty, and the car info
     * exists with a non-empty d(); otherwise it just logs a warning. orderInfo itself is not
     * null-checked here, because uploadLocation checks it before calling.
     */
    private void uploadVehicleInfo(Location location) {
        CarInfo carInfo = orderInfo.getCarInfo();

        if (location != null && !TextUtils.isEmpty(orderInfo.getOrderId())
                && carInfo != null && !TextUtils.isEmpty(carInfo.d())) {
            RouteLog.logInfo(true, orderInfo.getOrderId(), "doVehicleInfoUpload 上传车辆轨迹信息");

            VehicleUploadData uploadData = new VehicleUploadData();
            uploadData.deviceId = DeviceUtil2.getDeviceId(context);
            uploadData.requestId = UUID.randomUUID().toString();
            uploadData.timestamp = System.currentTimeMillis();
            uploadData.type = "vehicles";

            List<VehicleEntry> entries = new ArrayList<VehicleEntry>();
            VehicleEntry vehicleEntry = new VehicleEntry();
            // An empty a() falls back to a fixed city code.
            vehicleEntry.cityCode = TextUtils.isEmpty(carInfo.a()) ? "010" : carInfo.a();
            vehicleEntry.vehicleId = carInfo.d();
            // Truncates each coordinate toward zero to 6 decimals: 39.9087654 becomes 39908765 and
            // then 39.908765; -116.3974449 becomes -116.397444. The scaled value, at most 1.8e8,
            // fits in an int.
            vehicleEntry.position = new LatLng((int)(1e6 * location.getLatitude()) / 1e6,
                    (int)(1e6 * location.getLongitude()) / 1e6);
            vehicleEntry.orderId = orderInfo.getOrderId();
            vehicleEntry.accuracy = location.getAccuracy();
            vehicleEntry.speed = location.getSpeed();
            vehicleEntry.bearing = location.getBearing();
            vehicleEntry.status = 1;
            vehicleEntry.time = location.getTime();
            vehicleEntry.carExtra = carInfo.e();

            entries.add(vehicleEntry);
            uploadData.vehicles = entries;

            NetRequest request = new NetRequest(uploadData);

            // The response is discarded, and a failure is swallowed without calling sendResult, so
            // callers get no result for this upload.
            try {
                executeRequest(request);
            } catch (ExchangeException ignored) {
                // upload failures are ignored
            }
        } else {
            RouteLog.logWarn(true, orderInfo.getOrderId(), "doVehicleInfoUpload 上传车辆轨迹信息， 关键信息为空，无法进行上传");
        }
    }

    /**
     * Wraps the upload outcome in a RouteResponse, putting reqId into the message field, and
     * reports it under 3002, the same code uploadRouteTrack uses.
     */
    @Override
    protected void onUploadResult(int result, String reqId, String data) {
        RouteResponse response = new RouteResponse();
        response.code = result;
        response.message = reqId;
        response.data = data;

        sendResult(3002, response, false, 0);
    }

    /**
     * orderInfo is checked when the task runs, not when it is queued, so a location queued before
     * orderInfo is set is dropped silently.
     */
    public void uploadLocation(final Location from) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (orderInfo == null) {
                            return;
                        }

                        uploadVehicleInfo(from);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the outcome; unlike the other uploads, it never calls sendResult. para is
     * dereferenced only when debug logging is on.
     */
    public void uploadOrder(final OrderUploadParams para) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        RouteLog.logInfo(true, orderId, "司机端，上传订单信息");

                        if (RouteLog.debugEnabled) {
                            RouteLog.logDebug("司机端，上传订单信息， params:" + para.toString());
                        }

                        OrderUploadRequest request = new OrderUploadRequest(para);
                        OrderUploadHandler handler = new OrderUploadHandler(context, request);
                        handler.execute();
                    } catch (ExchangeException e) {
                        RouteLog.logError(testMode, orderId, "DriverNetManager",
                                "uploadOrderInfo", "司机端，上传订单信息, 失败！！", e);
                    } catch (Throwable e) {
                        RouteLog.logError(testMode, orderId, "DriverNetManager",
                                "uploadOrderInfo", "司机端，上传订单信息, 出现异常！！", e);
                    }
                }
            });
        } catch (Throwable e) {
            //抛异常了，上报
            RouteLog.logError(testMode, orderId, "DriverNetManager",
                    "uploadOrderInfo", "", e);
        }
    }

    /**
     * Uses getVersion() as the message type; unknown types leave action at -1 and are ignored.
     */
    @Override
    protected void onPushMessage(PushMessage pushMessage) {
        if (pushMessage == null) {
            return;
        }

        String type = pushMessage.getVersion();
        int action = -1;

        if ("0_0".equals(type)) {
            action = 1100;
            RouteLog.logInfo(testMode, orderId, "司机端，收到途经点push消息");
        } else if ("dt_selectpath".equals(type)) {
            action = 1101;
            RouteLog.logInfo(testMode, orderId, "司机端，收到选路push消息");
        } else if ("0_3".equals(type)) {
            action = 1102;
            RouteLog.logInfo(testMode, orderId, "司机端，收到push的UserInfo消息");
        }

        if (action != -1) {
            // Action 1100 is delivered twice, first with the flag false and then true; 1101 and
            // 1102 are delivered once, with true.
            if (action == 1100) {
                sendResult(action, pushMessage.getPayload(), false, 100);
            }

            sendResult(action, pushMessage.getPayload(), true, 100);
        }
    }

    /**
     * sendResult(3001) runs in finally, so it is always called once the task runs: with the parsed
     * response, with an error response built from the ExchangeException, or with null after any
     * other Throwable.
     */
    public void queryRoute(final RouteQuery query) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    RouteQueryResponse result = null;

                    try {
                        RouteLog.logInfo(testMode, orderId, "司机端，根据订单号查询路线");
                        RouteQueryRequest request = new RouteQueryRequest(context, query);
                        result = (RouteQueryResponse) request.execute();
                    } catch (ExchangeException e) {
                        result = new RouteQueryResponse();
                        result.code = e.getCode();
                        result.message = e.getDesc();

                        RouteLog.logWarn(testMode, orderId, "司机端，根据订单号查询路线失败，错误码：" + e.getCode());
                    } catch (Throwable e) {
                        RouteLog.logWarn(testMode, orderId, "司机端，根据订单号查询路线失败，异常信息：" + e.getMessage());
                    } finally {
                        sendResult(3001, result, false, 0);
                    }
                }
            });
        } catch (Throwable e) {
            // If queuing the task fails, nothing is sent to sendResult; the error is only
            // reported.
            ErrorReporter.report(e, "DriverNetManager", "queryRouteBinByOrderId");
        }
    }

    /**
     * Runs synchronously. When connected, it first tries the long connection, and on success it
     * returns without calling sendResult or logging. Otherwise it falls back to a direct request
     * with longConnection cleared. result starts at 1000 so that a null response or an exception
     * is logged as a failure; only a response code of 0 counts as success.
     */
    public void uploadRouteTrack(RouteTrackInfo trackInfo) {
        if (trackInfo == null) {
            return;
        }

        int result = 1000;
        RouteResponse response = null;

        RouteTrackRequest2 routeTrackRequest = new RouteTrackRequest2(context, trackInfo);
        if (isConnected()) {
            if (RouteLog.debugEnabled) {
                RouteLog.logDebug("通过长链接上传司机位置", testMode);
            }

            routeTrackRequest.longConnection = true;
            if (sendOverLongConnection(routeTrackRequest.getRequest())) {
                return;
            }
        }

        try {
            if (RouteLog.debugEnabled) {
                RouteLog.logDebug("上传司机位置", testMode);
            }

            routeTrackRequest.longConnection = false;
            response = (RouteResponse) routeTrackRequest.execute();
            if (response != null) {
                result = response.code;
            }
        } catch (ExchangeException e) {
            response = new RouteResponse();
            // The error response always carries 1000, not the exception's own code, which is only
            // logged.
            response.code = 1000;
            response.message = e.getDesc();

            RouteLog.logWarn(testMode, orderId, "上传司机位置，失败！错误码：" + e.getCode());
        } catch (Throwable e) {
            ErrorReporter.report(e, "DriverNetManager", "uploadRouteTrackSync");
        } finally {
            // Reached on every path after the long-connection attempt, so 3002 is sent even with a
            // null response after an unexpected Throwable.
            sendResult(3002, response, false, 0);
        }

        if (result != 0) {
            RouteLog.logWarn(true, orderId, "上传司机位置，失败！错误码：" + result);
        }
    }

    /**
     * 同步上传轨迹/路况数据
     *
     * @param trackInfo 位置信息对象
     * @return 返回是否上传成功
     */
    public boolean uploadRouteTrackSync(RouteTrackInfo trackInfo) {
        // resultCode picks the result channel: non-empty points give 3003, otherwise non-null
        // roadConditions give 3004, otherwise it stays 3002 with an empty desc, so the info log is
        // skipped. A null trackInfo throws inside the try, so it still sends 3002 with an error
        // response and returns false. The method returns true only for a response code of 0.
        int result = 1000;
        RouteResponse response = null;
        String desc = "";
        int resultCode = 3002;

        try {
            if (trackInfo == null) {
                throw new ExchangeException("无效的参数 - IllegalArgumentException");
            }

            if (trackInfo.getTrackData().points != null && trackInfo.getTrackData().points.size() > 0) {
                resultCode = 3003;
                desc = "上传轨迹数据";
            } else if (trackInfo.getTrackData().roadConditions != null) {
                resultCode = 3004;
                desc = "上传路况数据";
            }

            if (!TextUtils.isEmpty(desc)) {
                RouteLog.logInfo(testMode, orderId, desc);
            }

            // Unlike uploadRouteTrack, this never tries the long connection.
            RouteTrackRequest2 routeTrackRequest = new RouteTrackRequest2(context, trackInfo);
            response = (RouteResponse) routeTrackRequest.execute();
            if (response != null) {
                result = response.code;
            }
        } catch (ExchangeException e) {
            response = new RouteResponse();
            response.code = 1000;
            response.message = e.getDesc();

            RouteLog.logWarn(testMode, orderId, desc + "失败！错误码：" + e.getCode());
        } catch (Throwable e) {
            ErrorReporter.report(e, "DriverNetManager", "uploadRouteTrackSync");
        } finally {
            sendResult(resultCode, response, false, 0);
        }

        if (result != 0) {
            RouteLog.logWarn(true, orderId, desc + "失败！错误码：" + result);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 司机端，查询当前乘客的位置信息
     */
    public void uploadPassengerLocation(final PassengerLocationQuery para) {
        try {
            TaskExecutor.getInstance().execute(new Runnable(){
                @Override
                public void run() {
                    PassengerLocationResponse result = null;

                    try {
                        if (RouteLog.debugEnabled) {
                            RouteLog.logDebug("司机端，请求乘客位置", testMode);
                        }

                        PassengerLocationRequest request = new PassengerLocationRequest(context, para);
                        result = (PassengerLocationResponse) request.execute();
                    } catch (ExchangeException e) {
                        result = new PassengerLocationResponse();
                        result.code = e.getCode();
                        result.message = e.getDesc();

                        RouteLog.logWarn(testMode, orderId, "司机端，请求乘客位置失败，错误码：" + e.getCode());
                    } catch (Throwable e) {
                        RouteLog.logWarn(testMode, orderId, "司机端，请求乘客位置失败， 异常信息：" + e.getMessage());
                    } finally {
                        sendResult(3000, result, false, 0);
                    }
                }
            });
        } catch (Throwable e) {
            // A failure to queue the task is only logged, and no result is sent.
            RouteLog.logError(testMode, orderId, "DriverNetManager",
                    "uploadOrderInfo", "", e);
        }
    }
}
