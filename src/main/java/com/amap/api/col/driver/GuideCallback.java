/*
 * Receives guidance-engine callbacks and turns most of them into numbered messages on the
 * GuideHandler, converting engine model objects into API-level ones such as AMapNaviCross,
 * AMapLaneInfo, AMapNaviLocation and AMapNaviCameraInfo. A shared NaviInfo is filled piece by
 * piece: locations set speed and indices, exit-direction updates attach exit info, maneuver
 * callbacks set icons, and cameras set the speed limit. onUpdateNaviInfo then posts that NaviInfo
 * together with an InnerNaviInfo and a per-path summary array. Two flags pair the show and hide
 * messages of the two cross-image kinds. The last location, navi infos and parallel roads are
 * cached so resendLastState and resendParallelRoads can replay them, and resetNaviInfo,
 * clearLocation and release drop different parts of that state. Most callbacks catch Throwable and
 * pass it to ErrorReporter, so a bad engine object ends that one callback.
 */
package com.amap.api.col.driver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapExitDirectionInfo;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapNotAvoidInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.ae.guide.model.CrossImageInfo;
import com.autonavi.ae.guide.model.CruiseCongestionInfo;
import com.autonavi.ae.guide.model.CruiseFacilityInfo;
import com.autonavi.ae.guide.model.CruiseTimeAndDistInfo;
import com.autonavi.ae.guide.model.ExitDirectionInfo;
import com.autonavi.ae.guide.model.LaneInfo;
import com.autonavi.ae.guide.model.ManeuverInfo;
import com.autonavi.ae.guide.model.NaviCongestionInfo;
import com.autonavi.ae.guide.model.NaviFacility;
import com.autonavi.ae.guide.model.NaviInfo;
import com.autonavi.ae.guide.model.NaviTravelDistanceInfo;
import com.autonavi.ae.guide.model.SoundInfo;
import com.autonavi.ae.pos.LocInfo;
import com.autonavi.ae.pos.LocMatchInfo;
import com.autonavi.ae.pos.LocParallelRoads;
import com.autonavi.amap.navicore.model.CoreNaviCongestionInfo;
import com.autonavi.amap.navicore.model.NaviCameraInfo;

public class GuideCallback {

    /**
     * Log tag passed to every Log2.log call. It is a non-final static, so any assignment to it
     * changes the tag for all instances.
     */
    private static String TAG = "SinkGuideObserver";
    /**
     * Shared aggregate that several callbacks write into. The same reference is posted with
     * message 1, so the handler receives an object this class keeps changing. resetNaviInfo
     * replaces it and release sets it to null.
     */
    private com.amap.api.navi.model.NaviInfo naviInfo;
    private NaviController naviController;
    private GuideHandler handler;
    /**
     * True while a type 1 cross image (message 2) is taken to be on screen. It starts true, so the
     * first type 3 show also sends the hide message 3.
     */
    private boolean crossIconShown = true;
    /**
     * True while a type 3 model cross (message 24) is taken to be on screen. It starts true, so
     * the first type 1 show also sends the hide message 25.
     */
    private boolean crossImageReady = true;
    /**
     * Last exit-direction info, stamped with the segment index and path id that naviInfo held when
     * it arrived. onUpdateNaviInfo compares these stamps to the next update and drops the info
     * once either one differs.
     */
    private ExitDirectionInfo exitDirectionInfo;
    /**
     * Kept even when null, so resendParallelRoads can repost the latest roads or post nothing.
     */
    private LocParallelRoads parallelRoads;
    /**
     * Last non-empty array given to onUpdateNaviInfo. resendLastState rebuilds message 60 from it.
     */
    private NaviInfo[] naviInfos;

    /**
     * Reads the handler from the controller once, so naviController must not be null. If
     * getGuideHandler returns null, every handler-guarded post in this class is skipped for the
     * object's lifetime.
     */
    public GuideCallback(NaviController naviController) {
        this.naviController = naviController;
        handler = naviController.getGuideHandler();
        naviInfo = new com.amap.api.navi.model.NaviInfo();
        innerNaviInfo = new InnerNaviInfo();
    }

    /**
     * Companion to naviInfo that holds the icon bitmaps, cross icon type, drive distance and time.
     * resetNaviInfo does not replace it; only release sets it to null.
     */
    private InnerNaviInfo innerNaviInfo;

    public com.amap.api.navi.model.NaviInfo getNaviInfo() {
        return naviInfo;
    }

    /**
     * Type 1 sends message 3 and type 3 sends message 25, each clearing its own flag so a later
     * show of the other kind does not hide it again. Any other type is ignored.
     */
    public void onHideCrossImage(int type) {
        try {
            Log2.log(TAG, "MyGuideObserver-->onHideCrossImage() type is " + type);
            if (handler != null) {
                if (type == 1) {
                    handler.obtainMessage(3).sendToTarget();
                    crossIconShown = false;
                } else if (type == 3) {
                    // Same version and API-level guard as in onShowCrossImage. On those devices
                    // type 3 is neither shown nor hidden, and crossImageReady is left unchanged.
                    if ("6.4.0".equals(MapsInitializer.getVersion()) &&  Build.VERSION.SDK_INT  < 21) {
                        return;
                    }
                    handler.obtainMessage(25).sendToTarget();
                    crossImageReady = false;
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "MyGuideObserver", "onHideCrossImage");
        }
    }

    /**
     * Packs the two path ids, the reason and the road name into a Bundle under fixed keys and
     * posts it as message 50. The Bundle is built even when there is no handler.
     */
    public void onSuggestChangePath(long newPathId,
                                    long oldPathId,
                                    int reason,
                                    String roadName) {
        Log2.log(TAG, "MyGuideObserver-->onSuggestChangePath()");
        try {

            Bundle bundle = new Bundle();
            bundle.putLong("newpathid", newPathId);
            bundle.putLong("oldpathid", oldPathId);
            bundle.putInt("reason", reason);
            bundle.putString("roadName", roadName);
            if (handler != null) {
                handler.obtainMessage(50,
                        bundle).sendToTarget();
            }

        } catch (Throwable e) {
            ErrorReporter.report(e, "gObserver", "onSuggestChangePath");
        }
    }

    /**
     * Before showing one kind of cross image, this hides the other kind if its flag says it is up.
     * For example, type 1 arriving while crossImageReady is true posts 25, then 2, and ends with
     * crossIconShown true and crossImageReady false. A null argument throws in the log line, and
     * the catch reports it.
     */
    public void onShowCrossImage(CrossImageInfo crossImageInfo) {
        try {
            Log2.log(TAG, "MyGuideObserver-->onShowCrossImage() type is " + crossImageInfo.type);
            if (handler != null) {
                if (crossImageInfo.type == 1) {
                    if (crossImageReady) {
                        handler.obtainMessage(25).sendToTarget();
                        crossImageReady = false;
                    }
                    AMapNaviCross aMapNaviCross = new AMapNaviCross(crossImageInfo.type,
                            crossImageInfo.dataBuf, crossImageInfo.arrowDataBuf);
                    handler.obtainMessage(2, aMapNaviCross)
                            .sendToTarget();
                    crossIconShown = true;

                } else if (crossImageInfo.type == 3) {
                    // On this SDK version string with API level below 21, type 3 returns before
                    // any message, so no model cross is posted and neither flag changes.
                    if ("6.4.0".equals(MapsInitializer.getVersion()) &&  Build.VERSION.SDK_INT  < 21) {
                        return;
                    }
                    // The planar cross icon is hidden first so the model cross (message 24) is not
                    // shown on top of it.
                    if (crossIconShown) {
                        handler.obtainMessage(3)
                                .sendToTarget();
                        crossIconShown = false;
                    }
                    AMapModelCross modelCross =
                            new AMapModelCross(crossImageInfo.dataBuf);
                    handler.obtainMessage(24, modelCross)
                            .sendToTarget();
                    crossImageReady = true;
                }
            }

        } catch (Throwable e) {
            ErrorReporter.report(e, "MyGuideObserver", "onShowCrossImage");
            e.printStackTrace();
        }
    }

    /**
     * Posts message 20 with a converted object only when isCongestion is set. Otherwise the
     * message carries null, so the receiver gets null when there is no congestion.
     */
    public void onUpdateNoNaviCongestionInfo(CruiseCongestionInfo cruiseCongestionInfo) {
        Log2.log(TAG, "MyGuideObserver-->onUpdateNoNaviCongestionInfo()");
        try {
            AimLessModeCongestionInfo aimLessModeCongestionInfo = null;
            if (cruiseCongestionInfo.isCongestion) {
                aimLessModeCongestionInfo = new AimLessModeCongestionInfo(cruiseCongestionInfo);
            }

            if (handler != null) {
                handler.obtainMessage(20,
                        aimLessModeCongestionInfo).sendToTarget();
            }
        } catch (Throwable e) {
            CrashHelper.record(e);
            ErrorReporter.report(e, "gObserver", "onUpdateCruiseCongestionInfo");
        }
    }

    /**
     * Wraps the engine's cruise time and distance in an AimLessModeStat and posts it as message
     * 19.
     */
    public void onUpdateCruiseTimeAndDist(CruiseTimeAndDistInfo cruiseTimeAndDistInfo) {
        Log2.log(TAG, "MyGuideObserver-->onUpdateCruiseTimeAndDist()");
        try {
            AimLessModeStat aimLessModeStat = new AimLessModeStat(cruiseTimeAndDistInfo);
            if (handler != null) {
                handler.obtainMessage(19, aimLessModeStat)
                        .sendToTarget();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "gObserver", "onUpdateCruiseTimeAndDist");
            e.printStackTrace();
        }
    }

    /**
     * Posts nothing itself. The exit info only reaches the handler inside naviInfo with the next
     * message 1. The field is assigned before the null-sensitive reads, so a null argument leaves
     * it null and the catch reports the exception.
     */
    public void onUpdateExitDirectionInfo(ExitDirectionInfo exitDirectionInfo) {
        try {
            Log2.log(TAG, "MyGuideObserver-->onUpdateExitDirectionInfo()");
            this.exitDirectionInfo = exitDirectionInfo;
            AMapExitDirectionInfo aMapExitDirectionInfo = new AMapExitDirectionInfo();
            aMapExitDirectionInfo.setExitNameInfo(exitDirectionInfo.exitNameInfo);
            aMapExitDirectionInfo.setDirectionInfo(exitDirectionInfo.directionInfo);
            // After release naviInfo is null, so the info is stored without the segment and path
            // stamps that onUpdateNaviInfo compares against.
            if (naviInfo != null) {
                this.exitDirectionInfo.curSegIdx = naviInfo.m_CurSegNum;
                this.exitDirectionInfo.pathid = naviInfo.pathID;
                naviInfo.setExitDirectionInfo(aMapExitDirectionInfo);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "gObserver", "onUpdateExitDirectionInfo");
        }
    }


    /**
     * Sends the engine lane info as message 39, then sends message 4 with two 8-slot byte arrays
     * (back and front lane codes) and the lane objects parsed from them. Null input or a missing
     * handler returns before either message.
     */
    public void onShowNaviLaneInfo(LaneInfo laneInfo) {
        try {
            if (laneInfo == null || handler == null) {
                return;
            }
            Log2.log(TAG, "MyGuideObserver-->onShowNaviLaneInfo()");

            AMapLaneInfo aMapLaneInfo = new AMapLaneInfo(laneInfo);
            handler.obtainMessage(39, aMapLaneInfo).sendToTarget();

            // Every slot starts at 15, which findLaneCount treats as the first unused lane. With
            // fewer than 8 real lanes, a 15 therefore always follows them.
            byte[] back = new byte[8];
            byte[] front = new byte[8];

            for (int i = 0; i < 8; ++i) {
                back[i] = 0xF;
                front[i] = 0xF;
            }

            // Codes above 15 are clamped to 15, which also ends the lane count at that slot. An
            // array longer than 8 throws ArrayIndexOutOfBoundsException, which the catch reports
            // after message 39 has already gone out.
            for (int i = 0; i < laneInfo.backLane.length; ++i) {
                back[i] = laneInfo.backLane[i] > 15 ? 15 : (byte) laneInfo.backLane[i];
            }

            for (int i = 0; i < laneInfo.frontLane.length; ++i) {
                front[i] = laneInfo.frontLane[i] > 15 ? 15 : (byte) laneInfo.frontLane[i];
            }

            // Returns null when parsing throws, so payload.third can be null while first and
            // second still hold the arrays.
            AMapLaneInfo[] aMapLaneInfos = parseLaneInfo(back, front, laneInfo.pointLat, laneInfo.pointLon);

            GuideHandler.Payload payload = new GuideHandler.Payload();
            payload.first = back;
            payload.second = front;
            payload.third = aMapLaneInfos;

            handler.obtainMessage(4, payload).sendToTarget();
        } catch (Throwable e) {
            ErrorReporter.report(e, "MyGuideObserver", "onShowNaviLaneInfo");
            e.printStackTrace();
        }

    }

    /**
     * Returns the index of the first 15. For example, {3,1,15,...} gives 2. If no slot holds 15
     * the result is 0, not the array length.
     */
    private int findLaneCount(byte[] lane) {
        int laneCount = 0;
        for (int i = 0; i < lane.length; ++i) {
            if (lane[i] == 15) {
                laneCount = i;
                break;
            }
        }

        return laneCount;
    }

    /**
     * Puts laneType in the high nibble and arrowType in the low one, so 4 and 1 give 65.
     */
    private int combineLaneType(int laneType, int arrowType) {
        return laneType * 16 + arrowType;
    }

    /**
     * Repeats laneType in both nibbles and ignores the arrow, so 3 gives 51. The exception is an
     * arrow of 15, which is packed as is: 3 and 15 give 63.
     */
    private int singleLaneType(int laneType, int arrowType) {
        int state = laneType + laneType * 16;
        if (arrowType == 15) {
            int neededcolor = combineLaneType(laneType, arrowType);
            state = neededcolor;
        }
        return state;
    }


    /**
     * The lane count comes from the back array only. Lanes whose back code is in the special set
     * keep their own front code, and the others go through singleLaneType. Every lane gets the
     * same coordinate. For example, back {9,3,15} and front {1,15} give 2 lanes: 9*16+1=145 and
     * 3*16+15=63.
     */
    private AMapLaneInfo[] parseLaneInfo(byte[] back,
                                         byte[] front,
                                         double lat,
                                         double lon) {
        try {
            int laneCount = findLaneCount(back);

            AMapLaneInfo[] laneInfo = createLaneInfos(laneCount);

            for (int i = 0; i < laneCount; ++i) {
                int state = 0;
                if (isSpecialLaneType(back[i])) {
                    state = combineLaneType(back[i], front[i]);
                } else {
                    state = singleLaneType(back[i], front[i]);
                }
                laneInfo[i].pointLatitude = lat;
                laneInfo[i].pointLongitude = lon;
                laneInfo[i].setLaneTypeId(state);
            }

            return laneInfo;
        } catch (Throwable e) {
            ErrorReporter.report(e, "MyGuideObserver", "parseLaneInfoByte");
            return null;
        }
    }

    /**
     * Returns true for a fixed set of nine back-lane codes. Those lanes are encoded with their
     * front code in parseLaneInfo.
     */
    private boolean isSpecialLaneType(int laneType) {
        if (laneType == 14 || laneType == 2 || laneType == 4 || laneType == 9 || laneType == 10
                || laneType == 11 || laneType == 12 || laneType == 6 || laneType == 7) {
            return true;
        }

        return false;
    }

    /**
     * Fills the array with new objects so parseLaneInfo can set their fields directly. A count of
     * 0 gives an empty array.
     */
    private AMapLaneInfo[] createLaneInfos(int laneCount) {
        AMapLaneInfo[] laneInfo = new AMapLaneInfo[laneCount];
        for (int i = 0; i < laneInfo.length; ++i) {
            laneInfo[i] = new AMapLaneInfo();
        }
        return laneInfo;
    }

    /**
     * A type 1 maneuver with a decodable image gets that image as a bitmap, stored as the next
     * cross icon or as the current icon, which also goes on naviInfo. In every other case isSingle
     * stays true and the matching bitmap is cleared. For next, the maneuver id becomes the cross
     * icon type; the current icon type is set by onUpdateNaviInfo instead.
     */
    public void onShowNaviManeuver(ManeuverInfo info, boolean next) {
        boolean isSingle = true;
        Log2.log(TAG, "MyGuideObserver-->onShowNaviManeuver() : next = " + next + "; type = " + info.type);
        try {

            if (info.type == 1) {

                if (info.dataBuf != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(info.dataBuf, 0, info.dataBuf.length);
                    if (bitmap != null) {
                        isSingle = false;

                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        // make black pixels transparent
                        int[] colors = new int[width * height];
                        // Copies the pixels with a row stride equal to the width. Only exact
                        // opaque black matches Color.BLACK, so near-black pixels keep their alpha.
                        bitmap.getPixels(colors, 0, width, 0, 0, width, height);
                        for (int i = 0; i < colors.length; i++) {
                            int currentColor = colors[i];
                            if (currentColor == Color.BLACK) {
                                colors[i] = Color.argb(0, Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor));
                            }
                        }
                        // The decoded bitmap is recycled once its pixels are copied, and an
                        // ARGB_8888 bitmap is built from the edited array so the alpha change is
                        // kept.
                        bitmap.recycle();
                        bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
                        if (next) {
                            innerNaviInfo.setCrossIconBitmap(bitmap);
                        } else {
                            innerNaviInfo.setIconBitmap(bitmap);
                            naviInfo.setIconBitmap(bitmap);
                        }
                    }
                }
            }


            if (isSingle) {
                if (next) {
                    innerNaviInfo.setCrossIconBitmap(null);
                    // Ids above 20 collapse to 9, the same mapping onUpdateNaviInfo uses for the
                    // main icon. For example, 25 becomes 9 and 20 stays 20.
                    if (info.maneuverID > 20) {
                        innerNaviInfo.setCrossIconType(9);
                    } else {
                        innerNaviInfo.setCrossIconType(info.maneuverID);
                    }
                } else {
                    innerNaviInfo.setIconBitmap(null);
                    naviInfo.setIconBitmap(null);
                }
            }

        } catch (Throwable e) {
            ErrorReporter.report(e, "MyGuideObserver", "onShowNaviManeuver");
            e.printStackTrace();
        }
    }

    /**
     * Sound type -200 is posted with style 4 and every other type with style 1. The style goes in
     * arg1 of message 17, with arg2 set to 0 and the text as obj.
     */
    public void onPlayTTS(SoundInfo soundInfo) {
        try {
            if (handler != null) {
                int styleID;
                if (soundInfo.type == -200) {
                    styleID = 4;
                } else {
                    styleID = 1;
                }
                handler.obtainMessage(17, styleID, 0, soundInfo.text).sendToTarget();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "gObserver", "onPlayTTS");
            e.printStackTrace();
        }
    }

    /**
     * Only the first match info is read. Raw coordinates are divided by 3,600,000, so a raw
     * latitude of 143,640,000 becomes 39.9. Speed and course are truncated to int, and the result
     * is cached and posted as message 22.
     */
    public void updateLocationInfo(LocInfo locInfo) {
        Log2.print("GuideObserver-->onLocationInfoUpdate");

        try {
            LocMatchInfo locMatchInfo = locInfo.MatchInfos[0];
            double lat = locMatchInfo.stPos.lat / 3600000.0;
            double lon = locMatchInfo.stPos.lon / 3600000.0;
            float accuracy = (float) locInfo.posAcc;
            float altitude = (float) locInfo.alt;
            int bearing = (int) locMatchInfo.course;
            int speed = (int) locInfo.speed;
            byte isMatched = locMatchInfo.isOnGuideRoad;

            naviInfo.setCurrentSpeed(speed);
            naviInfo.setCurPoint(locMatchInfo.posCur);
            naviInfo.setCurLink(locMatchInfo.linkCur);
            // A negative segment index is set to 0 on the engine's own object, so naviInfo and the
            // location both receive 0.
            if (locMatchInfo.segmCur < 0) {
                locMatchInfo.segmCur = 0;
            }
            naviInfo.setCurStep(locMatchInfo.segmCur);
            AMapNaviLocation naviLocation = new AMapNaviLocation();
            naviLocation.setAccuracy(accuracy);
            naviLocation.setAltitude(altitude);
            naviLocation.setBearing(bearing);
            naviLocation.setSpeed(speed);
            naviLocation.setCurStepIndex(locMatchInfo.segmCur);
            naviLocation.setCurLinkIndex(locMatchInfo.linkCur);
            naviLocation.setCurPointIndex(locMatchInfo.posCur);
            naviLocation.setType(0);
            // isOnGuideRoad values 1 and 2 count as matched (1), and every other value as
            // unmatched (0).
            naviLocation.setMatchStatus(isMatched == 1 || isMatched == 2 ? 1 : 0);
            naviLocation.setCoord(new NaviLatLng(lat, lon));
            naviLocation.setTime(System.currentTimeMillis());
            // Has its own try so a failure here does not stop the location from being cached and
            // posted.
            try {
                naviLocation.setLocationType(locInfo.sourType);
            } catch (Throwable throwable) {
                // ignored
            }
            // Only for navi type 1, the values are also handed to AMapNavi as a JSON string in
            // which every value is quoted. For example:
            // {"lat":"39.9","lng":"116.4",...,"time":"<millis>"}.
            if (naviController.getNaviType() == 1) {
                StringBuffer buffer = new StringBuffer(50);
                buffer.append("{\"lat\":\"").append(lat);
                buffer.append("\",\"lng\":\"").append(lon);
                buffer.append("\",\"accuracy\":\"").append(accuracy);
                buffer.append("\",\"altitude\":\"").append(altitude);
                buffer.append("\",\"bearing\":\"").append(bearing);
                buffer.append("\",\"speed\":\"").append(speed);
                buffer.append("\",\"time\":\"").append(naviLocation.getTime());
                buffer.append("\"}");
                String offlineLocation = buffer.toString();
                AMapNavi aMapNavi = AMapNavi.getInstance(naviController
                        .getContext());
                aMapNavi.setNaviLocation(offlineLocation);
            }

            // Cached before posting so resendLastState can repeat message 22 even when the handler
            // was missing here.
            lastLocation = naviLocation;
            if (handler != null) {
                handler.obtainMessage(22, naviLocation).sendToTarget();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "gObserver", "updateNaviInfo");
            e.printStackTrace();
        }

    }

    /**
     * Stores the argument even if it is null, but posts message 6 only for non-null roads.
     */
    public void updateParallelRoad(LocParallelRoads parallelRoads) {
        try {
            Log2.log(TAG, "MyGuideObserver-->updateParallelRoad()");
            this.parallelRoads = parallelRoads;
            if (parallelRoads != null && handler != null) {
                handler.obtainMessage(6, parallelRoads).sendToTarget();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "MyGuideObserver", "updateParallelRoad");
            e.printStackTrace();
        }
    }


    /**
     * Copies only the remaining distance and time, cast to int, into a new NaviCongestionInfo and
     * posts it as message 42.
     */
    public void onUpdateTMCCongestionInfo(CoreNaviCongestionInfo congestionInfo) {
        Log2.log(TAG, "MyGuideObserver-->onUpdateTMCCongestionInfo()");
        try {
            NaviCongestionInfo naviCongestionInfo = new NaviCongestionInfo();
            naviCongestionInfo.totalRemainDist = (int) congestionInfo.remainDistance;
            naviCongestionInfo.totalTimeOfSeconds = (int) congestionInfo.remainTime;
            if (handler != null) {
                handler.obtainMessage(42,
                        naviCongestionInfo).sendToTarget();
            }
        } catch (Throwable e) {
            CrashHelper.record(e);
            ErrorReporter.report(e, "gObserver", "updateNoNaviCongestionInfo");
        }
    }

    /**
     * Wraps the current and passed interval cameras and posts both, with pointNum, as a
     * three-field payload in message 37.
     */
    public void onShowNaviIntervalCamera(NaviCameraInfo callCam,
                                         NaviCameraInfo passedCam, int pointNum) {
        try {
            Log2.log(TAG, "MyGuideObserver-->onShowNaviIntervalCamera()");
            if (handler != null) {

                AMapNaviCameraInfo aMapCCam = new AMapNaviCameraInfo();
                aMapCCam.update(callCam);
                AMapNaviCameraInfo aMapPCam = new AMapNaviCameraInfo();
                aMapPCam.update(passedCam);

                GuideHandler.Payload payload = new GuideHandler.Payload();
                payload.first = aMapCCam;
                payload.second = aMapPCam;
                payload.third = pointNum;

                handler.obtainMessage(37, payload)
                        .sendToTarget();

            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "gObserver", "onShowNaviIntervalCamera");
        }
    }

    /**
     * A null input posts message 18 with a null array, while an empty input posts an empty array,
     * so receivers can see either.
     */
    public void onUpdateCruiseFacility(CruiseFacilityInfo[] cruiseFacilityInfos) {
        Log2.log(TAG, "MyGuideObserver-->onTrafficFacilityUpdate()");
        try {
            AMapNaviTrafficFacilityInfo[] facilitys = null;
            if (cruiseFacilityInfos != null) {
                facilitys = new AMapNaviTrafficFacilityInfo[cruiseFacilityInfos.length];
                for (int i = 0; i < facilitys.length; i++) {
                    facilitys[i] = new AMapNaviTrafficFacilityInfo(cruiseFacilityInfos[i]);
                }
            }
            if (handler != null) {
                handler.obtainMessage(18,
                        facilitys).sendToTarget();
            }
        } catch (Throwable e) {
            CrashHelper.record(e);
            ErrorReporter.report(e, "gObserver", "onUpdateCruiseFacility");
        }
    }

    /**
     * Same conversion pattern as the facility callbacks. Null input posts null in message 8, and
     * each NaviFacility becomes one AMapServiceAreaInfo.
     */
    public void onUpdateSAPA(NaviFacility[] naviFacilities) {
        Log2.log(TAG, "MyGuideObserver-->onUpdateSAPA()");

        try {
            AMapServiceAreaInfo[] aMapServiceAreaInfos = null;
            if (naviFacilities != null) {
                aMapServiceAreaInfos = new AMapServiceAreaInfo[naviFacilities.length];
                for (int i = 0; i < naviFacilities.length; i++) {
                    aMapServiceAreaInfos[i] = new AMapServiceAreaInfo(naviFacilities[i]);
                }
            }
            if (handler != null) {
                handler.obtainMessage(8,
                        aMapServiceAreaInfos).sendToTarget();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "gObserver", "onUpdateSAPA");
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input is ignored entirely, and the previous naviInfos stay cached. Only the
     * first entry fills naviInfo and innerNaviInfo. Every entry becomes a slim InnerNaviInfo
     * holding remaining distance and time, path id, step and link, and that array goes out as
     * message 60.
     */
    public void onUpdateNaviInfo(NaviInfo[] result, NaviTravelDistanceInfo naviTravelDistanceInfo) {
        try {
            if (result != null && result.length > 0) {
                Log2.log(TAG, "SinkGuideObserver-->doUpdateNaviInfo " + result.length);
                naviInfos = result;

                naviInfo.setCurrentRoadName(result[0].curRouteName);
                naviInfo.setNextRoadName(result[0].nextRouteName);
                naviInfo.setCurStep(result[0].curSegIdx);
                naviInfo.setPathRetainDistance(result[0].routeRemainDist);
                naviInfo.setPathRetainTime(result[0].routeRemainTime);
                naviInfo.setCurStepRetainDistance(result[0].segmentRemainDist);
                naviInfo.setCurStepRetainTime(result[0].segmentRemainTime);
                naviInfo.setRouteRemainLightCount(result[0].routeRemainLightCount);
                naviInfo.notAvoidInfo = new AMapNotAvoidInfo(result[0].notAvoidInfo);
                naviInfo.pathID = result[0].pathID;

                // Same mapping as the cross icon: for example, maneuver id 33 gives icon type 9.
                if (result[0].maneuverID > 20) { // 泛化的规划图标
                    naviInfo.setIconType(9);
                } else {
                    naviInfo.setIconType(result[0].maneuverID);
                }
                if (naviController != null) {
                    naviInfo.setNaviType(naviController.getNaviType());
                }

                innerNaviInfo.setDriveDist(result[0].driveDist);
                innerNaviInfo.setDriveTime(result[0].driveTime);
                innerNaviInfo.setInnerNaviInfo(naviInfo);
                // Travel lengths are copied only when the info exists with a non-zero selected
                // path id. Otherwise innerNaviInfo keeps the lengths from an earlier update.
                if (naviTravelDistanceInfo != null && naviTravelDistanceInfo.selectedPathID != 0) {
                    innerNaviInfo.setTravelRealPathLength(naviTravelDistanceInfo.travelRealPathLength);
                    innerNaviInfo.setTravelDrivedRealLength(naviTravelDistanceInfo.travelDrivedRealLength);
                }
                InnerNaviInfo[] innerNaviInfoswithoutNextRoad = new InnerNaviInfo[result.length];
                int i = 0;
                for (NaviInfo info : result) {
                    innerNaviInfoswithoutNextRoad[i] = new InnerNaviInfo();
                    innerNaviInfoswithoutNextRoad[i].setPathRetainDistance(info.routeRemainDist);
                    innerNaviInfoswithoutNextRoad[i].setPathRetainTime(info.routeRemainTime);
                    innerNaviInfoswithoutNextRoad[i].setPathId(info.pathID);
                    innerNaviInfoswithoutNextRoad[i].setCurStep(info.curSegIdx);
                    innerNaviInfoswithoutNextRoad[i].setCurLink(info.curLinkIdx);
                    i++;
                }
                // Drops the exit info once the route moves on. For example, info stamped with
                // segment 4 and path 7 is cleared from innerNaviInfo and naviInfo when result[0]
                // reports segment 5 or another path.
                if (exitDirectionInfo != null) {
                    if (exitDirectionInfo.curSegIdx != result[0].curSegIdx ||
                            exitDirectionInfo.pathid != result[0].pathID) {
                        Log2.log(TAG, "MyGuideObserver-->onUpdateNaviInfo -->>> info.getCurStep() != naviInfos[0].curSegIdx");
                        innerNaviInfo.setExitDirectionInfo(null);
                        naviInfo.setExitDirectionInfo(null);
                        exitDirectionInfo = null;
                    }
                }
                // Posted in the same order that resendLastState uses: 1, then 27, then 60.
                if (handler != null) {
                    handler.obtainMessage(1, naviInfo).sendToTarget();
                    handler.obtainMessage(27, innerNaviInfo).sendToTarget();
                    handler.obtainMessage(60,
                            innerNaviInfoswithoutNextRoad).sendToTarget();
                }

            }

        } catch (Throwable e) {
            ErrorReporter.report(e, "MyGuideObserver", "onUpdateNaviInfo");
            e.printStackTrace();
        }
    }


    /**
     * Null or empty input posts message 11 with an empty array rather than null. Otherwise each
     * camera is converted and the array goes out as message 11.
     */
    public void onShowNaviCamera(NaviCameraInfo[] result) {
        try {
            if (result == null || result.length == 0) {
                // no cameras: send an empty array
                handler.obtainMessage(11, new AMapNaviCameraInfo[0])
                        .sendToTarget();
                return;
            }

            AMapNaviCameraInfo[] cameraInfos = new AMapNaviCameraInfo[result.length];
            for (int i = 0; i < result.length; i++) {
                cameraInfos[i] = new AMapNaviCameraInfo(result[i]);
            }

            if (naviInfo != null) {
                // Only the first camera's speed becomes naviInfo's limit speed; the later cameras
                // do not affect it.
                naviInfo.setLimitSpeed(cameraInfos[0].getCameraSpeed());
            }

            handler.obtainMessage(11, cameraInfos).sendToTarget();

        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "gObserver", "onShowNaviCamera");
        }
    }

    /**
     * Posts message 5 with no data.
     */
    public void hideLaneInfo() {
        try {
            Log2.log(TAG, "MyGuideObserver-->hideLaneInfo()");
            if (handler != null) {
                handler.obtainMessage(5).sendToTarget();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "MyGuideObserver", "onHideNaviLaneInfo");
            e.printStackTrace();
        }
    }

    /**
     * Replaces naviInfo and clears the exit info, sets navi type -1 on the controller, then posts
     * message 9 with the stop type. innerNaviInfo, lastLocation and naviInfos are kept;
     * clearLocation drops the caches.
     */
    public void onNaviStop(int type) {
        try {
            Log2.log(TAG, "MyGuideObserver-->navigationEnd(" + type + ")");
            resetNaviInfo();
            if (naviController != null) {
                naviController.setNaviType(-1);
            }
            if (handler != null) {
                handler.obtainMessage(9, type).sendToTarget();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "gObserver", "onNaviStop");
            e.printStackTrace();
        }
    }

    /**
     * Same conversion as onUpdateCruiseFacility but posts message 64, and its errors are reported
     * under the name onUpdateCruiseFacility.
     */
    public void onUpdateElecCameraInfo(CruiseFacilityInfo[] elecCameraInfos) {
        Log2.log(TAG, "MyGuideObserver-->onUpdateElecCameraInfo()");
        try {
            AMapNaviTrafficFacilityInfo[] facilitys = null;
            if (elecCameraInfos != null) {
                facilitys = new AMapNaviTrafficFacilityInfo[elecCameraInfos.length];
                for (int i = 0; i < facilitys.length; i++) {
                    facilitys[i] = new AMapNaviTrafficFacilityInfo(elecCameraInfos[i]);
                }
            }
            if (handler != null) {
                handler.obtainMessage(64,
                        facilitys).sendToTarget();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "gObserver", "onUpdateCruiseFacility");
            e.printStackTrace();
        }
    }

    /**
     * Calls updateTrafficStatus on the controller before posting the empty message 63, so the
     * message is queued only after that call returns.
     */
    public void onUpdateTMCLightBar() {
        Log2.log(TAG, "MyGuideObserver-->onUpdateTMCLightBar()");
        try {
            naviController.updateTrafficStatus();
            if (handler != null) {
                handler.sendEmptyMessage(63);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "MyGuideObserver", "onUpdateTMCLightBar");
            e.printStackTrace();
        }
    }

    /**
     * Posts message 10 with the point number boxed as obj.
     */
    public void onUpdateViaPass(int pointnum) {
        try {
            Log2.log(TAG, "MyGuideObserver-->arrayViaPoint(" + pointnum + ")");
            if (handler != null) {
                handler.obtainMessage(10, pointnum).sendToTarget();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "gObserver", "onUpdateViaPass");
            e.printStackTrace();
        }
    }

    /**
     * Posts message 36 with the handler's enabled value, the same code onUpdateGPSSignalStrength
     * uses. There is no try block here.
     */
    public void onUpdateNaviStatus() {
        if (handler != null) {
            handler.obtainMessage(36, handler.enabled).sendToTarget();
        }
    }

    /**
     * Reroute type 2 posts message 30 and type 5 posts message 31. Any other type posts nothing.
     */
    public void onReroute(int type) {
        try {
            if (handler != null) {
                if (type == 2) {
                    handler.obtainMessage(30).sendToTarget();
                } else if (type == 5) {
                    handler.obtainMessage(31).sendToTarget();
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "gObserver", "onReroute");
            e.printStackTrace();
        }
    }

    /**
     * Replays cached state in the original order: message 22 for the last location, then 1, 27 and
     * 60 rebuilt from naviInfos, and finally 63. It uses the current naviInfo and innerNaviInfo,
     * which after onNaviStop is a fresh naviInfo even if naviInfos is still cached.
     */
    public void resendLastState() {
        if (handler == null) {
            return;
        }

        if (lastLocation != null) {
            handler.obtainMessage(22, lastLocation).sendToTarget();
        }
        if (naviInfos != null && naviInfos.length > 0) {
            InnerNaviInfo[] innerNaviInfoswithoutNextRoad = new InnerNaviInfo[naviInfos.length];
            int i = 0;
            for (NaviInfo info : naviInfos) {
                innerNaviInfoswithoutNextRoad[i] = new InnerNaviInfo();
                innerNaviInfoswithoutNextRoad[i].setPathRetainDistance(info.routeRemainDist);
                innerNaviInfoswithoutNextRoad[i].setPathRetainTime(info.routeRemainTime);
                innerNaviInfoswithoutNextRoad[i].setPathId(info.pathID);
                innerNaviInfoswithoutNextRoad[i].setCurStep(info.curSegIdx);
                innerNaviInfoswithoutNextRoad[i].setCurLink(info.curLinkIdx);
                i++;
            }

            handler.obtainMessage(1, naviInfo).sendToTarget();
            handler.obtainMessage(27, innerNaviInfo).sendToTarget();
            handler.obtainMessage(60,
                    innerNaviInfoswithoutNextRoad).sendToTarget();

        }
        if (handler != null) {
            handler.sendEmptyMessage(63);
        }
    }

    /**
     * Only 1 marks GPS as available on the controller, and only 2 posts true with message 36. For
     * example, 0 gives available false and message false, while 2 gives available false and
     * message true.
     */
    public void onUpdateGPSSignalStrength(int canLocation) {
        try {
            naviController.setGpsAvailable(canLocation == 1);
            if (handler != null) {
                handler.obtainMessage(36, canLocation == 2).sendToTarget();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "gObserver", "onUpdateGPSSignalStrength");
            e.printStackTrace();
        }
    }

    /**
     * Goes through updateParallelRoad, which stores the value again and posts only when it is
     * non-null.
     */
    public void resendParallelRoads() {
        updateParallelRoad(parallelRoads);
    }


    /**
     * Posts message 23 with the ring type boxed as obj. It logs through Log2.trace rather than
     * Log2.log.
     */
    public void onPlayRing(int type){
        try {
            Log2.trace(TAG,"MyGuideObserver-->onPlayRing(" + type + ")");
            if (handler != null) {
                handler.obtainMessage(23,type).sendToTarget();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "gObserver", "onPlayRing");
            e.printStackTrace();
        }
    }

    /**
     * Returns the current value of CrashHelper.enabled.
     */
    public boolean isDebug() {
        return CrashHelper.enabled;
    }

    /**
     * Creates a new naviInfo rather than clearing the old one, so objects already sent to the
     * handler keep their old values. innerNaviInfo is not touched.
     */
    public void resetNaviInfo() {
        naviInfo = new com.amap.api.navi.model.NaviInfo();
        exitDirectionInfo = null;
    }

    /**
     * Drops every replay cache. After this, resendLastState posts only message 63 and
     * resendParallelRoads posts nothing.
     */
    public void clearLocation() {
        lastLocation = null;
        naviInfos = null;
        exitDirectionInfo = null;
        parallelRoads = null;
    }

    /**
     * The handler is kept. Callbacks that later use the controller, naviInfo or innerNaviInfo
     * throw NullPointerException inside their try, and the catch reports it.
     */
    public void release() {
        naviController = null;
        naviInfo = null;
        innerNaviInfo = null;
    }

    /**
     * Public cache set by updateLocationInfo, replayed by resendLastState and cleared by
     * clearLocation.
     */
    public AMapNaviLocation lastLocation;
}
