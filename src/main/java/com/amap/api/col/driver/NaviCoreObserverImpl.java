/*
 * Receives callbacks from the navigation core and moves each one onto a single background
 * HandlerThread, where it is forwarded to a route callback or a guide callback. It also runs the
 * network requests the core asks for on an executor and returns the response bytes to the core,
 * and it loads binary configuration assets when the core asks for them. Callbacks with one payload
 * pass it as the Message object. Callbacks with several values first store them in fields, then
 * post an empty message, and the handler reads the fields back. Both handlers use the worker
 * thread's looper, so deliveries and network replies run one at a time in posting order, until
 * destroy stops the thread.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.autonavi.ae.guide.model.CalcRouteInfo;
import com.autonavi.ae.guide.model.CrossImageInfo;
import com.autonavi.ae.guide.model.CruiseCongestionInfo;
import com.autonavi.ae.guide.model.CruiseFacilityInfo;
import com.autonavi.ae.guide.model.CruiseTimeAndDistInfo;
import com.autonavi.ae.guide.model.ExitDirectionInfo;
import com.autonavi.ae.guide.model.LaneInfo;
import com.autonavi.ae.guide.model.ManeuverInfo;
import com.autonavi.ae.guide.model.NaviFacility;
import com.autonavi.ae.guide.model.NaviInfo;
import com.autonavi.ae.guide.model.NaviTravelDistanceInfo;
import com.autonavi.ae.guide.model.SoundInfo;
import com.autonavi.ae.pos.LocInfo;
import com.autonavi.ae.pos.LocParallelRoads;
import com.autonavi.amap.navicore.AMapNaviCoreManager;
import com.autonavi.amap.navicore.AMapNaviCoreObserver;
import com.autonavi.amap.navicore.model.CoreNaviCongestionInfo;
import com.autonavi.amap.navicore.model.NaviCameraInfo;
import com.autonavi.amap.navicore.model.RouteNotifyData;
import com.autonavi.amap.navicore.model.SortRule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements the core observer interface. Every interface method hands off work instead of calling
 * the callbacks directly, except isPlaying, which calls the guide callback synchronously.
 */
public class NaviCoreObserverImpl implements AMapNaviCoreObserver {
  /**
   * Handler that receives network replies from RouteTask and GuideTask as what 1 (route) or 2
   * (guide). It is built on the same looper as observerHandler.
   */
  private Handler networkHandler = null;
  private Context appContext = null;
  private HandlerThread workerThread = null;
  /**
   * Handler that delivers core events. It is cleared by destroy, after which postMessage drops
   * every event.
   */
  private ObserverHandler observerHandler = null;
  private GuideCallback guideCallback;
  private RouteCallback routeCallback;
  private AMapNaviCoreManager coreManager;
  /**
   * Comma-separated weight list saved by RouteTask from a car-hailing route response and parsed by
   * onUpdateOnlineCarHailingPathSortRule.
   */
  private String carHailingSortRule = null;
  /**
   * Result code of the most recent route request, or -1 until one completes. It is passed along
   * with onNewRouteError.
   */
  private int routeResultCode = -1;
  private AMapNaviOnlineCarHailingType onlineCarHailingType = AMapNaviOnlineCarHailingType.NONE;
  /**
   * Latest values from onUpdateNaviInfo. They are read when message 9 is handled, so delivery uses
   * whatever is stored at that moment.
   */
  private NaviInfo[] naviInfos;
  private ExitDirectionInfo exitDirectionInfo;
  private NaviTravelDistanceInfo travelDistanceInfo;
  private ManeuverInfo maneuverInfo;
  private boolean maneuverFlag;
  /**
   * Latest arguments of onUpdateNotMutiRouteData, in the same order; they are read by message 31.
   */
  private int notMultiRouteCode1;
  private int notMultiRouteCode2;
  private int notMultiRouteCode3;
  /**
   * Latest interval-camera pair and type, read by message 20.
   */
  private NaviCameraInfo intervalCameraFirst;
  private NaviCameraInfo intervalCameraSecond;
  private int intervalCameraType;
  /**
   * Latest onSuggestChangePath arguments in call order. Message 23 passes them back in the same
   * order, so the callback receives the original values.
   */
  private long changePathFirstId;
  private long changePathSecondId;
  private int changePathIndex;
  private String changePathReason;
  /**
   * Latest multi-route index and flag, read by message 30.
   */
  int mutiRouteIndex = 0;
  boolean mutiRouteFlag = true;
  /**
   * Latest current-route index and flag, read by message 28.
   */
  private int currentRouteIndex;
  private boolean currentRouteFlag;

  /**
   * If context or coreManager is null the constructor returns early and leaves both handlers and
   * the thread null, so every posted event is later dropped.
   */
  public NaviCoreObserverImpl(Context context, AMapNaviCoreManager coreManager, RouteCallback routeCallback, GuideCallback guideCallback) {
    if (context == null || coreManager == null) {
      return;
    }
    appContext = context;
    this.coreManager = coreManager;
    this.routeCallback = routeCallback;
    this.guideCallback = guideCallback;
    // The thread must be started before getLooper, which returns null for a thread that is not
    // alive.
    workerThread = new HandlerThread("AMapNaviCoreObserverImpl Thread");
    workerThread.start();
    observerHandler = new ObserverHandler(workerThread.getLooper());
    createHandler();
  }

  private void playRing(int type) {
    Log2.b("AMapNaviCoreObserverImpl", "onPlayRing type==> " + type);
    if (guideCallback != null) {
      guideCallback.f(type);
    }
  }

  /**
   * Only errorCode and detailCode reach the route callback.
   */
  private void dispatchRouteEvent(int type, int errorCode, int detailCode) {
    if (routeCallback != null) {
      routeCallback.a(errorCode, detailCode);
    }
  }

  /**
   * Synchronized with destroy, so a message is never obtained from a handler while it is being
   * cleared. The key becomes msg.what and obj becomes msg.obj.
   */
  synchronized private void postMessage(int key, Object obj) {
    if (observerHandler != null) {
      Message message = observerHandler.obtainMessage(key, obj);
      message.sendToTarget();
    }
  }

  /**
   * Always reports the index. The second route-callback call happens only when renew is true.
   */
  private void notifyRouteState(int index, boolean renew) {
    if (routeCallback != null) {
      routeCallback.a(index);
    }

    if (renew) {
      if (routeCallback != null) {
        routeCallback.f();
      }
    }
  }

  private void notifyViaPass(long index) {
    if (guideCallback != null) {
      guideCallback.c((int) index);
    }
  }

  private void notifySuggestChangePath(long routeId, long reason, int roadClass, String tollGateName) {
    if (guideCallback != null) {
      guideCallback.a(routeId, reason, roadClass, tollGateName);
    }
  }

  /**
   * Sends the event together with routeResultCode as last set by a RouteTask. It is -1 if no route
   * request has finished.
   */
  private void notifyNewRouteError(CalcRouteInfo calcRouteInfo) {
    if (routeCallback != null) {
      routeCallback.a(calcRouteInfo, routeResultCode);
    }
  }

  private void notifyCrossImage(CrossImageInfo crossImageInfo) {
    if (guideCallback != null) {
      guideCallback.a(crossImageInfo);
    }
  }

  private void notifyCruiseCongestion(CruiseCongestionInfo cruiseCongestionInfo) {
    if (guideCallback != null) {
      guideCallback.a(cruiseCongestionInfo);
    }
  }

  private void notifyCruiseTimeAndDist(CruiseTimeAndDistInfo cruiseTimeAndDistInfo) {
    if (guideCallback != null) {
      guideCallback.a(cruiseTimeAndDistInfo);
    }
  }

  private void notifyLaneInfo(LaneInfo naviLaneInfo) {
    if (guideCallback != null) {
      guideCallback.a(naviLaneInfo);
    }
  }

  private void notifyManeuver(ManeuverInfo naviManeuverInfo, boolean showFlag) {
    if (guideCallback != null) {
      guideCallback.a(naviManeuverInfo, showFlag);
    }
  }

  private void notifySound(SoundInfo soundInfo) {
    if (guideCallback != null) {
      guideCallback.a(soundInfo);
    }
  }

  private void notifyLocation(LocInfo locInfo) {
    if (guideCallback != null) {
      guideCallback.a(locInfo);
    }
  }

  private void notifyParallelRoads(LocParallelRoads locParallelRoads) {
    if (guideCallback != null) {
      guideCallback.a(locParallelRoads);
    }
  }

  private void notifyTmcCongestion(CoreNaviCongestionInfo coreNaviCongestionInfo) {
    if (guideCallback != null) {
      guideCallback.a(coreNaviCongestionInfo);
    }
  }

  private void notifyIntervalCamera(NaviCameraInfo firstCameraInfo, NaviCameraInfo secondCameraInfo, int type) {
    if (guideCallback != null) {
      guideCallback.a(firstCameraInfo, secondCameraInfo, type);
    }
  }

  private void notifyRouteData(RouteNotifyData data) {
    if (routeCallback != null) {
      routeCallback.a(data);
    }
  }

  private void notifyBackupRoute(long[] backupRouteIds) {
    if (routeCallback != null) {
      routeCallback.a(backupRouteIds);
    }
  }

  private void notifyCruiseFacility(CruiseFacilityInfo[] cruiseFacilitys) {
    if (guideCallback != null) {
      guideCallback.a(cruiseFacilitys);
    }
  }

  private void notifySapa(NaviFacility[] facilitys) {
    if (guideCallback != null) {
      guideCallback.a(facilitys);
    }
  }

  /**
   * Makes two guide-callback calls: the navi infos with the travel distance, then the exit
   * direction on its own.
   */
  private void notifyNaviInfo(NaviInfo[] infos, ExitDirectionInfo directionInfo, NaviTravelDistanceInfo distanceInfo) {
    if (guideCallback != null) {
      guideCallback.a(infos, distanceInfo);
      guideCallback.a(directionInfo);
    }
  }

  private void notifyCameras(NaviCameraInfo[] naviCameraInfos) {
    if (guideCallback != null) {
      guideCallback.a(naviCameraInfos);
    }
  }

  /**
   * Reads the whole asset into memory in 1024-byte chunks. It returns null for a null or empty
   * name, and also for any exception or OutOfMemoryError. Both streams are closed in finally on
   * every path.
   */
  private byte[] readAssetFile(String fileName) {
    if (TextUtils.isEmpty(fileName)) {
      return null;
    }
    InputStream is = null;
    ByteArrayOutputStream byteArrayOutputStream = null;
    try {
      is = appContext.getAssets().open(fileName);
      byteArrayOutputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len = 0;
      // read returns -1 at end of stream. The loop also stops on a zero-length read.
      while ((len = is.read(buffer, 0, buffer.length)) > 0) {
        byteArrayOutputStream.write(buffer, 0, len);
      }
      byte[] result = byteArrayOutputStream.toByteArray();
      Log2.b("AMapNaviCoreObserverImpl", "readAssets===>fileName:" + fileName + ", result success!!!!");

      return result;
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (byteArrayOutputStream != null) {
        try {
          byteArrayOutputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return null;
  }

  /**
   * Builds the reply handler on the worker looper. Each route or guide reply calls
   * coreManager.networkCallback with the request id, 100 when the body is non-null or 6 when it is
   * null, and the body. For example, a NetworkResult(7, null) becomes networkCallback(7, 6, null).
   */
  synchronized private void createHandler() {
    networkHandler = new Handler(workerThread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        try {
          switch (msg.what) {
            case 1:
            case 2:
              try {
                if (msg.obj != null) {
                  if (coreManager != null) {
                    NetworkResult result = (NetworkResult) msg.obj;
                    coreManager.networkCallback(result.a, result.b != null ? 100 : 6, result.b);
                  }
                }
              } catch (Throwable e) {
                e.printStackTrace();
              }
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

  private void hideCrossImage(int crossId) {
    if (guideCallback != null) {
      guideCallback.a(crossId);
    }
  }

  private void notifyMutiRouteState(int getMutiPathIndex, boolean forceDrawType) {
    if (routeCallback != null) {
      routeCallback.a(getMutiPathIndex, forceDrawType);
    }
  }

  private void notifyElecCameraInfo(CruiseFacilityInfo[] elecMsg) {
    if (guideCallback != null) {
      guideCallback.b(elecMsg);
    }
  }

  private void hideLaneInfo() {
    if (guideCallback != null) {
      guideCallback.b();
    }
  }

  /**
   * Adds one to the stop id before forwarding, so a core value of 0 reaches the guide callback as
   * 1.
   */
  private void notifyNaviStop(int naviStopId) {
    if (guideCallback != null) {
      guideCallback.b(naviStopId + 1);
    }
  }

  private void notifyTmcLightBar() {
    if (guideCallback != null) {
      guideCallback.c();
    }
  }

  private void notifyReroute(int type) {
    if (guideCallback != null) {
      guideCallback.d(type);
    }
  }

  private void notifyGpsSignal(int type) {
    if (guideCallback != null) {
      guideCallback.e(type);
    }
  }

  /**
   * Removing pending messages and nulling observerHandler makes later postMessage calls no-ops.
   * quitSafely, on API 18 and up, still runs messages already due, including queued network
   * replies. The older quit drops all pending messages.
   */
  public synchronized void destroy() {
    try {
      if (observerHandler != null) {
        observerHandler.removeCallbacksAndMessages(null);
        observerHandler = null;
      }

      if (workerThread != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
          workerThread.quitSafely();
        } else {
          workerThread.quit();
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Route request run on the shared executor. Its requestType is the core's seNum, and requestId
   * ties the reply back to the core's request.
   */
  class RouteTask implements Runnable {
    int requestType;
    int requestId;
    final byte[] requestBody;

    public RouteTask(int type, int id, byte[] body) {
      requestType = type;
      requestId = id;
      requestBody = body;
    }

    @Override
    public void run() {
      HttpResponse response = null;
      try {
        // The body is decoded as UTF-8 and re-encoded as UTF-8 before sending.
        String routeBody = new String(requestBody, "UTF-8");
        String url = RequestUtils.a(requestType);
        // Type 102 is sent with the plain body, and its result code comes from
        // RouteResultHelper.c.
        if (requestType == 102) {
          response = RequestUtils.a(appContext, url, requestType, routeBody.getBytes("UTF-8"));
          routeResultCode = RouteResultHelper.c(url, response);
        } else {
          // Unless NaviConfig.a is set and a car-hailing type is chosen, the body is wrapped by
          // RequestUtils.a(2, "1.0", ...) before sending, and the code comes from
          // RouteResultHelper.a.
          if (!NaviConfig.a || onlineCarHailingType == AMapNaviOnlineCarHailingType.NONE) {
            byte[] requestBytes = RequestUtils.a(2, "1.0", routeBody.getBytes("UTF-8"));
            response = RequestUtils.a(appContext, url, requestType, requestBytes);
            routeResultCode = RouteResultHelper.a(url, response);
          } else {
            // PICKUP selects one fixed car-hailing endpoint. Every other non-NONE type selects the
            // trip endpoint.
            if (onlineCarHailingType == AMapNaviOnlineCarHailingType.PICKUP) {
              url = "https://tsapi.amap.com/v1/route/pickup/driving";
            } else {
              url = "https://tsapi.amap.com/v1/route/trip/driving";
            }
            response = RequestUtils.a(appContext, url, requestType, routeBody.getBytes("UTF-8"));
            RouteParseResult parseResult = RouteResultHelper.b(url, response);
            // With no response at all the result code is set to 2. Otherwise it is derived from
            // the response fields and the parse result.
            if (response != null) {
              routeResultCode = RouteResultHelper.b(url, response.d, response.c, parseResult);
            } else {
              routeResultCode = 2;
            }
            // The sort rule is only replaced when parsing produced a result, so a failed parse
            // keeps the previous rule.
            if (parseResult != null) {
              carHailingSortRule = parseResult.a();
            }
          }
        }

        // Whenever networkHandler exists, each run ends with one what-1 reply. The catch branch
        // sends null bytes, which reaches the core as status 6.
        byte[] result = response != null ? response.a : null;
        if (networkHandler != null) {
          Message msg = networkHandler.obtainMessage(1, new NetworkResult(requestId, result));
          msg.sendToTarget();
        }
      } catch (Throwable e) {
        e.printStackTrace();
        ErrorReporter.c(e, "rObserver", "RouteTask run");
        if (networkHandler != null) {
          Message msg = networkHandler.obtainMessage(1, new NetworkResult(requestId, null));
          msg.sendToTarget();
        }
      }
    }
  }

  /**
   * Dispatches core events by msg.what. Payload cases cast msg.obj to the type their poster used.
   * Cases 9, 14, 20, 23, 28, 30 and 31 read the stored fields instead. Unlisted codes are ignored.
   */
  class ObserverHandler extends Handler {
    public ObserverHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      try {
        switch (msg.what) {
          // Same network-reply path as networkHandler, in case a reply arrives with this handler's
          // codes.
          case 1:
          case 2:
            try {
              if (msg.obj != null) {
                if (coreManager != null) {
                  NetworkResult result = (NetworkResult) msg.obj;
                  coreManager.networkCallback(result.a, result.b != null ? 100 : 6, result.b);
                }
              }
            } catch (Throwable e) {
              e.printStackTrace();
            }
            break;
          case 3: {
            LocInfo locInfo = (LocInfo) msg.obj;
            notifyLocation(locInfo);
            break;
          }
          case 4: {
            LocParallelRoads locParallelRoads = (LocParallelRoads) msg.obj;
            notifyParallelRoads(locParallelRoads);
            break;
          }
          case 5: {
            CalcRouteInfo calcRouteInfo = (CalcRouteInfo) msg.obj;
            notifyNewRouteError(calcRouteInfo);
            break;
          }
          case 6: {
            RouteNotifyData data = (RouteNotifyData) msg.obj;
            notifyRouteData(data);
            break;
          }
          case 7: {
            SoundInfo soundInfo = (SoundInfo) msg.obj;
            notifySound(soundInfo);
            break;
          }
          case 8: {
            // Unboxes the Integer posted by onPlayRing. A wrong type or null would throw and be
            // caught at the end.
            int type = (Integer) msg.obj;
            playRing(type);
            break;
          }
          case 9: {
            notifyNaviInfo(naviInfos, exitDirectionInfo, travelDistanceInfo);
            break;
          }
          case 10: {
            CrossImageInfo crossImageInfo = (CrossImageInfo) msg.obj;
            notifyCrossImage(crossImageInfo);
            break;
          }
          case 11: {
            int crossId = (Integer) msg.obj;
            hideCrossImage(crossId);
            break;
          }
          case 12: {
            LaneInfo naviLaneInfo = (LaneInfo) msg.obj;
            notifyLaneInfo(naviLaneInfo);
            break;
          }
          case 13: {
            hideLaneInfo();
            break;
          }
          case 14: {
            notifyManeuver(maneuverInfo, maneuverFlag);
            break;
          }
          case 15: {
            notifyTmcLightBar();
            break;
          }
          case 16: {
            NaviFacility[] sapaInfos = (NaviFacility[]) msg.obj;
            notifySapa(sapaInfos);
            break;
          }
          case 17: {
            int naviStopId = (Integer) msg.obj;
            notifyNaviStop(naviStopId);
            break;
          }
          case 18: {
            // Unboxes the Long from onUpdateViaPass. notifyViaPass narrows it to int.
            long index = (Long) msg.obj;
            notifyViaPass(index);
            break;
          }
          case 19: {
            NaviCameraInfo[] naviCameraInfos = (NaviCameraInfo[]) msg.obj;
            notifyCameras(naviCameraInfos);
            break;
          }
          case 20: {
            notifyIntervalCamera(intervalCameraFirst, intervalCameraSecond, intervalCameraType);
            break;
          }
          case 21: {
            CoreNaviCongestionInfo coreNaviCongestionInfo = (CoreNaviCongestionInfo) msg.obj;
            notifyTmcCongestion(coreNaviCongestionInfo);
            break;
          }
          case 22: {
            int type = (Integer) msg.obj;
            notifyReroute(type);
            break;
          }
          case 23: {
            notifySuggestChangePath(changePathFirstId, changePathSecondId, changePathIndex, changePathReason);
            break;
          }
          case 24: {
            CruiseFacilityInfo[] cruiseFacilitys = (CruiseFacilityInfo[]) msg.obj;
            notifyCruiseFacility(cruiseFacilitys);
            break;
          }
          case 25: {
            CruiseTimeAndDistInfo cruiseTimeAndDistInfo = (CruiseTimeAndDistInfo) msg.obj;
            notifyCruiseTimeAndDist(cruiseTimeAndDistInfo);
            break;
          }
          case 26: {
            CruiseCongestionInfo cruiseCongestionInfo = (CruiseCongestionInfo) msg.obj;
            notifyCruiseCongestion(cruiseCongestionInfo);
            break;
          }
          case 27: {
            CruiseFacilityInfo[] elecMsg = (CruiseFacilityInfo[]) msg.obj;
            notifyElecCameraInfo(elecMsg);
            break;
          }
          case 28: {
            notifyRouteState(currentRouteIndex, currentRouteFlag);
            break;
          }
          case 29: {
            long[] backupRouteIds = (long[]) msg.obj;
            notifyBackupRoute(backupRouteIds);
            break;
          }
          case 30: {
            notifyMutiRouteState(mutiRouteIndex, mutiRouteFlag);
            break;
          }
          case 31: {
            dispatchRouteEvent(notMultiRouteCode1, notMultiRouteCode2, notMultiRouteCode3);
            break;
          }
          case 32: {
            int type = (Integer) msg.obj;
            notifyGpsSignal(type);
            break;
          }
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The requested type is always stored, but the core receives NONE unless NaviConfig.a is set.
   * For example, PICKUP with the flag off is stored as PICKUP while the core gets NONE's value.
   * RouteTask also checks the flag, so the stored type has no effect then.
   */
  public void setCarHailingType(AMapNaviOnlineCarHailingType type) {
    try {
      onlineCarHailingType = type;
      if (!NaviConfig.a) {
        type = AMapNaviOnlineCarHailingType.NONE;
      }
      coreManager.setOnlineCarHailingType(type.getValue());
    } catch (Throwable e) {
      ErrorReporter.c(e, "AMapNaviCoreObserverImpl", "setAMapNaviOnlineCarHailingType");
      e.printStackTrace();
    }
  }


  /**
   * Non-route request run on the executor. It replies with what 2 so the core can match it to
   * requestId.
   */
  class GuideTask implements Runnable {
    int requestType;
    int requestId;
    final byte[] requestBody;

    public GuideTask(int type, int id, byte[] body) {
      requestType = type;
      requestId = id;
      this.requestBody = body;
    }

    @Override
    public void run() {
      try {
        byte[] responseBody = null;
        byte[] requestBytes = requestBody;
        String url = RequestUtils.b(requestType);
        // Types 3, 106 and 107 are sent with the raw body. All others are wrapped by
        // RequestUtils.a(2, "1.0", ...) first.
        if (3 != requestType && 106 != requestType && 107 != requestType) {
          requestBytes = RequestUtils.a(2, "1.0", requestBody);
        }
        // With no URL for this type the task returns without posting any reply.
        if (url == null || url.length() == 0) {
          return;
        }
        HttpResponse response = RequestUtils.a(requestType, appContext, url, requestBytes);
        responseBody = response != null ? response.a : null;
        if (networkHandler != null) {
          Message msg = networkHandler.obtainMessage(2, new NetworkResult(requestId, responseBody));
          msg.sendToTarget();
        }
      } catch (Throwable e) {
        e.printStackTrace();
        ErrorReporter.c(e, "gObserver", "GuideTask run(" + requestType + "," + requestId + ")");
        if (networkHandler != null) {
          Message msg = networkHandler.obtainMessage(2, new NetworkResult(requestId, null));
          msg.sendToTarget();
        }
      }
    }
  }

  /**
   * seNum, not type, becomes the task's request type. isRouteRequest alone chooses between
   * RouteTask and GuideTask.
   */
  @Override
  public void onRequestSend(boolean isRouteRequest, int type, int seNum, int requestId, byte[] data) {
    if (isRouteRequest) {
      ExecutorProvider.a().execute(new RouteTask(seNum, requestId, data));
    } else {
      ExecutorProvider.a().execute(new GuideTask(seNum, requestId, data));
    }
  }

  /**
   * Maps a resource type to an asset path and reads it through AssetReader first. It falls back to
   * readAssetFile when that yields null or an empty array. For a type without a mapping, name
   * stays null, and the fallback returns null for it. Any Throwable is reported and null is
   * returned.
   */
  @Override
  public byte[] readRescourceAssetsFile(int type) {
    Log2.b("AMapNaviCoreObserverImpl", "readRescourceAssetsFile===>type:" + type);
    byte[] file = null;
    try {
      String name = null;
      switch (type) {
        case 32: {
          name = "navi/changeplay.bin";
          break;
        }
        case 34: {
          name = "navi/default_config.bin";
          break;
        }
        case 35: {
          name = "navi/odd_config.bin";
          break;
        }
        case 36: {
          name = "navi/default_config_eng.bin";
          break;
        }
        case 37: {
          name = "navi/default_config_truck.bin";
          break;
        }
        case 38: {
          name = "navi/odd_config_truck.bin";
          break;
        }
        case 33:{
          name = "navi/GSafeConfig.bin";
          break;
        }
        case 64: {
          name = "navi/road_config.bin";
          break;
        }
      }

      long start = System.currentTimeMillis();
      AssetReader reader = AssetReader.a();
      file = reader.b(name, true);
      long end = System.currentTimeMillis();
      Log2.c("TEST", "readFileContentsFromAssets ex ");
      if (file != null) {
        Log2.c("TEST", "readFileContentsFromAssets ex  result length =" + file.length);
      }
      Log2.c("TEST", "readFileContentsFromAssets time for " + name + " : " + (end - start) + " , " + (file == null));
      // The fallback runs for an empty array too, so a zero-length read is treated like a miss.
      if (file == null || file.length <= 0) {
        file = readAssetFile(name);
      }
    } catch (Throwable e) {
      ErrorReporter.c(e, "AMapNaviCoreObserverImpl", "readRescourceAssetsFile");
      e.printStackTrace();
      return null;
    }
    return file;
  }

  @Override
  public boolean isPlaying() {
    // Answered synchronously on the caller's thread. It is false when no guide callback was given.
    return guideCallback != null ? guideCallback.g() : false;
  }

  @Override
  public void onPlayRing(int type) {
    postMessage(8, type);
  }

  @Override
  public void onPlayTTS(SoundInfo info) {
    postMessage(7, info);
  }

  @Override
  public void onParallelRoadUpdate(LocParallelRoads locParallelRoads) {
    postMessage(4, locParallelRoads);
  }

  @Override
  public void onLocInfoUpdate(LocInfo locInfo) {
    postMessage(3, locInfo);
  }

  /**
   * Builds the sort rule synchronously. It is valid only when NaviConfig.a is set and the type is
   * TRANSPORT or PICKUP. Weights come from the saved comma list in the order time, distance, toll,
   * light. For example, "0.5,0.3,0.2" sets time 0.5, distance 0.3 and toll 0.2 and leaves light at
   * its SortRule default. Entries beyond four are ignored.
   */
  @Override
  public SortRule onUpdateOnlineCarHailingPathSortRule() {
    try {
      boolean isCarHailing = false;
      if (NaviConfig.a) {
        isCarHailing = (onlineCarHailingType == AMapNaviOnlineCarHailingType.TRANSPORT || onlineCarHailingType == AMapNaviOnlineCarHailingType.PICKUP);
      }

      SortRule rule = new SortRule();
      rule.isValid = isCarHailing;
      String[] values = null;
      if (carHailingSortRule != null && isCarHailing) {
        values = carHailingSortRule.split(",");
      }
      if (values != null && values.length > 0) {
        for (int i = 0; i < values.length; i++) {
          // A non-numeric or empty entry, such as the middle of "1,,2", throws here. The catch
          // then makes the method return null.
          float sortRuleValue = Float.parseFloat(values[i]);
          switch (i) {
            case 0:
              rule.timeWeight = sortRuleValue;
              break;
            case 1:
              rule.distanceWeight = sortRuleValue;
              break;
            case 2:
              rule.tollWeight = sortRuleValue;
              break;
            case 3:
              rule.lightWeight = sortRuleValue;
              break;
          }
        }
      }
      return rule;
    } catch (Throwable e) {
      ErrorReporter.c(e, "AMapNaviCoreObserverImpl", "onUpdateOnlineCarHailingPathSortRule");
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public void onNewRouteError(CalcRouteInfo info) {
    postMessage(5, info);
  }

  @Override
  public void onShowCrossImage(CrossImageInfo crossImageInfo) {
    postMessage(10, crossImageInfo);
  }

  @Override
  public void onHideCrossImage(int crossId) {
    postMessage(11, crossId);
  }

  @Override
  public void onShowNaviLaneInfo(LaneInfo naviLaneInfo) {
    postMessage(12, naviLaneInfo);
  }

  @Override
  public void onHideNaviLaneInfo() {
    postMessage(13, null);
  }

  /**
   * The four values are stored before posting because message 23 carries no payload.
   */
  @Override
  public void onSuggestChangePath(long routeId, long reason, int roadClass, String tollGateName) {
    changePathFirstId = routeId;
    changePathSecondId = reason;
    changePathIndex = roadClass;
    changePathReason = tollGateName;
    postMessage(23, null);
  }

  @Override
  public void onUpdateCruiseFacility(CruiseFacilityInfo[] cruiseFacilityInfos) {
    postMessage(24, cruiseFacilityInfos);
  }

  @Override
  public void onUpdateCruiseTimeAndDist(CruiseTimeAndDistInfo cruiseTimeAndDistInfo) {
    postMessage(25, cruiseTimeAndDistInfo);
  }

  @Override
  public void onUpdateCruiseCongestionInfo(CruiseCongestionInfo cruiseCongestionInfo) {
    postMessage(26, cruiseCongestionInfo);
  }

  @Override
  public void onUpdateElecCameraInfo(CruiseFacilityInfo[] elecMsg) {
    postMessage(27, elecMsg);
  }

  /**
   * The index and flag are stored before posting. If another call arrives before the handler runs,
   * the newer values are delivered.
   */
  @Override
  public void onUpdateCurrentRoute(int getCurrentPathIndex, boolean forceDrawType) {
    currentRouteIndex = getCurrentPathIndex;
    currentRouteFlag = forceDrawType;
    postMessage(28, null);
  }

  @Override
  public void onUpdateBackupRoute(long[] backupRouteIds) {
    postMessage(29, backupRouteIds);
  }

  /**
   * Values are stored for message 31, which passes only the last two to the route callback.
   */
  @Override
  public void onUpdateNotMutiRouteData(int type, int errorCode, int detailCode) {
    notMultiRouteCode1 = type;
    notMultiRouteCode2 = errorCode;
    notMultiRouteCode3 = detailCode;
    postMessage(31, null);
  }

  @Override
  public void onUpdateMutiRouteData(int getMutiPathIndex, boolean forceDrawType) {
    mutiRouteIndex = getMutiPathIndex;
    mutiRouteFlag = forceDrawType;
    postMessage(30, null);
  }

  @Override
  public void onNewRouteNotifyData(RouteNotifyData data) {
    postMessage(6, data);
  }

  /**
   * All three values are stored together so message 9 delivers a matching set when no newer update
   * has replaced them.
   */
  @Override
  public void onUpdateNaviInfo(NaviInfo[] naviInfoArr, ExitDirectionInfo outInfo, NaviTravelDistanceInfo travelInfo) {
    naviInfos = naviInfoArr;
    exitDirectionInfo = outInfo;
    travelDistanceInfo = travelInfo;
    postMessage(9, null);
  }

  /**
   * The maneuver and flag are stored because message 14 has no payload.
   */
  @Override
  public void onShowNaviManeuver(ManeuverInfo naviManeuverInfo, boolean showFlag) {
    maneuverInfo = naviManeuverInfo;
    maneuverFlag = showFlag;
    postMessage(14, null);
  }

  @Override
  public void onHasUpdateTMCLightBar() {
    postMessage(15, null);
  }

  @Override
  public void onUpdateSAPA(NaviFacility[] sapaInfoArr) {
    postMessage(16, sapaInfoArr);
  }

  /**
   * The status is boxed as Integer. The handler adds one before forwarding it.
   */
  @Override
  public void onNaviStop(int stopStatus) {
    postMessage(17, stopStatus);
  }

  @Override
  public void onUpdateViaPass(long index) {
    postMessage(18, index);
  }

  @Override
  public void onShowNaviCamera(NaviCameraInfo[] naviCameraInfo) {
    postMessage(19, naviCameraInfo);
  }

  /**
   * Both cameras and the type are stored for message 20, which passes them in the same order.
   */
  @Override
  public void onShowNaviIntervalCamera(NaviCameraInfo firstCameraInfo, NaviCameraInfo secondCameraInfo, int type) {
    intervalCameraFirst = firstCameraInfo;
    intervalCameraSecond = secondCameraInfo;
    intervalCameraType = type;
    postMessage(20, null);
  }

  @Override
  public void onUpdateTMCCongestionInfo(CoreNaviCongestionInfo coreNaviCongestionInfo) {
    postMessage(21, coreNaviCongestionInfo);
  }

  @Override
  public void onUpdateGPSSignalStrength(int signalStrength) {
    postMessage(32, signalStrength);
  }

  @Override
  public void onReroute(int type) {
    postMessage(22, type);
  }
}
