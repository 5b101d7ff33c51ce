/*
 * Turns navigation text from the navigation listener callbacks into speech. It uses either the
 * online AliTts engine, whose audio chunks go into a shared TtsPlayer, or the offline pair of
 * Speaker and OfflinePlayer. The singleton picks the engine once in its constructor and falls back
 * to the offline one when the engine class, a device id or initialization fails. The engine's
 * result callback configures the engine, registers a connectivity receiver and uploads a usage
 * record. release2 tears down the active engine under the same lock, so a late callback does
 * nothing.
 */
package com.amap.api.col.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.mit.alitts.AliTts;
import com.alibaba.mit.alitts.CommonUtils;
import com.alibaba.mit.alitts.ICallback;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.NaviSetting;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.AmapCarLocation;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;
import com.autonavi.ae.guide.model.NaviCongestionInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsController
        implements MyNaviListener, AudioDecoder {

    private static TtsController instance = null;
    private Context context;
    /**
     * True only while the online engine is in use. Every speak, stop and release path branches on
     * it.
     */
    private boolean useOnlineTts = false;
    private Speaker speaker = null;

    /**
     * Holds the online engine instance. It is cast to AliTts at each use and is set only by
     * initAliTts.
     */
    private Object aliTts;

    private TtsPlayer player;

    private boolean playEnabled = true;

    private String deviceId = "";

    private OfflinePlayer offlinePlayer;

    /**
     * Records whether the last phrase went to offlinePlayer, so that switching players stops the
     * other one first.
     */
    private boolean offlineSpeaking = false;

    /**
     * Registered only after the online engine reports its result, and unregistered in release2
     * when receiverRegistered is set.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // 监听网络变化，若网络恢复或发生变化，更改aliTTS中的网络状态参数
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                onNetworkChanged();
            }
        }
    };

    private TtsController(Context context) {
        // Keeps the application context, because the singleton outlives any activity that passes
        // its own context in.
        this.context = context.getApplicationContext();
        player = new TtsPlayer(this.context);
        // Loads TtsConfig before choosing the engine, so the credentials used by buildTtsParams
        // are already resolved.
        TtsConfig.loadConfig(this.context);
        boolean isNewTtsAble = Preferences.getBoolean(context, "tts_new_able", true);

        released = false;
        // The assignment runs only when the stored switch is on, because of short-circuit
        // evaluation. isTtsAvailable also fills deviceId, which buildTtsParams needs later.
        if (isNewTtsAble && (useOnlineTts = isTtsAvailable())) {
            initAliTts();
        } else {
            initOfflineTts();
        }
    }

    /**
     * Creates the instance lazily without synchronization. release2 clears it, so the next call
     * builds a fresh controller and engine.
     */
    public static TtsController getInstance(Context context) {
        if (instance == null) {
            instance = new TtsController(context);
        }

        return instance;
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    /**
     * Speaks s when playback is enabled, and always when i is 4, even after disablePlay.
     */
    @Override
    public void onGetNavigationText(int i, String s) {
        Log2.debug("TtsController", "mUserAliTTs = " + useOnlineTts
                + "; isPlayTTS = " + playEnabled + "; start play:" + s);
        if (playEnabled || i == 4) {
            // The online START event starts the playback loop only when this flag is set, and stop
            // or release clears it.
            player.playing = true;
            if (useOnlineTts) {
                // The phrase is sent only while the quota flag is false. composeCount grows either
                // way, so every phrase counts toward the next report.
                if (!TtsConfig.canUseOnlineTts(context)) {
                    ((AliTts) aliTts).startTts("1", "101", s);
                }
                TtsConfig.composeCount++;
            } else if (speaker != null && offlinePlayer != null) {
                // Uses offlinePlayer only when it is available and all three navigation settings
                // allow it; otherwise speaker takes the phrase.
                if (offlinePlayer.isAvailable() && NaviSetting.isUseOfflineVoice() && NaviConfig.isDataReady() && NaviConfig.isVoiceEnabled()) {
                    if (!offlineSpeaking){
                        // When switching from speaker to offlinePlayer, stops the shared player so
                        // the two do not overlap.
                        player.stop();
                    }
                    offlinePlayer.play(s);
                    offlineSpeaking = true;
                } else {
                    if (offlineSpeaking) {
                        offlinePlayer.stop();
                    }
                    speaker.speak(s);
                    offlineSpeaking = false;
                }
            }
        }
    }

    @Override
    public void onGetNavigationText(String s) {
    }

    @Override
    public void onEndEmulatorNavi() {
        try {
            // Called for its side effect: it starts a usage report if the count has reached the
            // rate. The returned flag is ignored.
            TtsConfig.canUseOnlineTts(context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onArriveDestination() {
        try {
            TtsConfig.canUseOnlineTts(context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onCalculateRouteFailure(int i) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int i) {
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }

    @Override
    public void onUpdateNaviPath() {
    }

    @Override
    public void onUpdateTmcStatus(NaviCongestionInfo naviCongestionInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    @Deprecated
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void updateBackupPath(NaviPath[] naviPaths) {
    }

    @Override
    public void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {
    }

    @Override
    public void onInnerNaviInfoUpdate(InnerNaviInfo[] arrInnerNaviInfo) {
    }

    @Override
    public void onSelectRouteId(int i) {
    }

    @Override
    public void onSuggestChangePath(long l, long l1,
                                    int i, String s) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo,
                                         AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
    }

    @Override
    public void carProjectionChange(AmapCarLocation amapCarLocation) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    /**
     * Returns true only if the engine class can be loaded and a device id is found. The id is
     * taken from device id, then IMEI, then MAC address, each tried only if the previous one is
     * empty.
     */
    private boolean isTtsAvailable() {
        try {
            Class.forName("com.alibaba.mit.alitts.AliTts");
            deviceId = DeviceInfo.getDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceInfo.getImei(context);
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceInfo.getMacAddress(context);
            }

            return !TextUtils.isEmpty(deviceId);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private void initOfflineTts() {
        // The offline speaker shares the same TtsPlayer and reports back through this controller
        // as its listener.
        speaker = new Speaker(context);
        speaker.setPlayer(player);
        speaker.setListener(this);
        offlinePlayer = OfflinePlayer.getInstance(context);
        StatsRecord record = null;
        try {
            // Uploads a usage record with engine version 1. The online path uploads version 2 once
            // its engine reports a result.
            record = new StatsRecord(context, "navi", "7.1.0", "O009");
            JSONObject logData = new JSONObject();
            logData.put("amap_navi_ttsversion", "1");
            record.setExtra(logData.toString());
            StatsUploader.upload(record, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAliTts() {
        try {
            aliTts = AliTts.GetInstance();
            final String aliVersion = ((AliTts) aliTts).getVersion();
            final String curAliVersion = Preferences.getString(context,
                    "tts_version", null);

            // Assets are copied only when the engine version differs from the stored one. The
            // version is saved only after a successful copy, so a failed copy is retried on the
            // next start.
            if (!TextUtils.equals(aliVersion, curAliVersion)) {
                if (!CommonUtils.copyAssetsData(context)) {
                    Log2.warn("TtsController",
                            "copy assets failed");
                } else {
                    //存储TTS版本信息
                    Preferences.putString(context, "tts_version",
                            aliVersion);
                }
            }

            // The model path is also where the cache list used by the result callback lives.
            final String modelPath = CommonUtils.getModelPath(context)
                    + "/tts";
            ((AliTts) aliTts).initialize(
                    new ICallback() {
                        @Override
                        public void onTtsVolCallback(int i) {

                        }

                        @Override
                        public void onTtsResultCodeCallback(int code) {
                            try {
                                // Holds the lock shared with release2. If release has already
                                // happened, the callback returns before configuring the engine or
                                // registering the receiver.
                                synchronized (lock) {
                                    if (released) {
                                        return;
                                    }

                                    if (100000 != code) {
                                        Log2.warn("TtsController",
                                                "tts create failed :" + code);
                                        // Clears the stored version for these two codes, so the
                                        // next start copies the assets again.
                                        if (140900 == code || 140902 == code) {
                                            Preferences.putString(context,
                                                    "tts_version", null);
                                        }

                                        // only this code switches to the offline engine; other failures still configure the online one
                                        if (140008 == code) {
                                            // For this code only, builds the offline engine and
                                            // leaves the online one unconfigured. useOnlineTts is
                                            // cleared afterwards, so later speak and release calls
                                            // take the offline path.
                                            initOfflineTts();
                                            useOnlineTts = false;
                                            return;
                                        }
                                    }

                                    // For other results, including failures other than the one
                                    // above, configures the engine. Its mode follows the
                                    // offline-voice navigation setting.
                                    if (NaviSetting.isUseOfflineVoice()) {
                                        ((AliTts) aliTts).setparamTts("mode_type", "0");
                                    } else {
                                        ((AliTts) aliTts).setparamTts("mode_type", "1");
                                    }
                                    ((AliTts) aliTts).setparamTts("volume", "2.6");
                                    ((AliTts) aliTts).setparamTts("encode_type", "mp3");
                                    ((AliTts) aliTts).setparamTts("localdns_timeout", "200");
                                    ((AliTts) aliTts).setparamTts("recv_timeout", "500");
                                    ((AliTts) aliTts).setparamTts("cache", "2000000:" + context.getFilesDir().toString() + "/ttscache/");
                                    String cacheList = modelPath + "/cache.list";
                                    // aliVersion and curAliVersion were captured when
                                    // initialization started. A version change refreshes the cache
                                    // list; otherwise the list is only added to.
                                    if (!TextUtils.equals(aliVersion, curAliVersion)) {
                                        ((AliTts) aliTts).startTts("1", "101",
                                                "<cache>:<refreshlist>:"
                                                        + cacheList);
                                    } else {
                                        ((AliTts) aliTts).startTts("1", "101",
                                                "<cache>:<addlist>:" + cacheList);
                                    }

                                    IntentFilter netWorkStateIntentFilter = new IntentFilter(
                                            ConnectivityManager.CONNECTIVITY_ACTION);
                                    context.registerReceiver(connectivityReceiver,
                                            netWorkStateIntentFilter);
                                    // release2 checks this flag, so it never unregisters a
                                    // receiver that was not registered.
                                    receiverRegistered = true;
                                    StatsRecord record = new StatsRecord(context, "navi", "7.1.0", "O009");
                                    JSONObject logData = new JSONObject();
                                    logData.put("amap_navi_ttsversion", "2");
                                    record.setExtra(logData.toString());
                                    StatsUploader.upload(record, context);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onTtsEventCallback(ICallback.TtsEvent event) {
                            // START launches the playback loop and marks speech active. END only
                            // wakes the loop to drain the queue. CANCEL and ERROR clear the
                            // speaking state without waking it, and other events are ignored.
                            if (event == ICallback.TtsEvent.TTS_EVENT_START) {
                                if (player.playing){
                                    player.startPlayback();
                                }
                                TtsStatus.setSpeaking(true);
                            } else if (event == ICallback.TtsEvent.TTS_EVENT_END) {
                                // end of synthesis: only wake the player below
                            } else if (event == ICallback.TtsEvent.TTS_EVENT_CANCEL) {
                                TtsStatus.setSpeaking(false);
                                return;
                            } else if (event == ICallback.TtsEvent.TTS_EVENT_ERROR) {
                                TtsStatus.setSpeaking(false);
                                return;
                            } else {
                                return;
                            }
                            player.wakePlayer();
                        }

                        @Override
                        public void onTtsDataCallback(byte[] infoData,
                                                      int infoSize, byte[] objData) {
                            // Non-empty audio chunks go straight onto the player queue for the
                            // playback loop.
                            if (objData.length > 0) {
                                player.enqueue(objData);
                            }
                        }
                    }, modelPath, buildTtsParams());
        } catch (Exception e) {
            // Any failure while starting the online engine falls back to the offline engine.
            e.printStackTrace();
            useOnlineTts = false;
            initOfflineTts();
        }
    }

    /**
     * These fields are initialized before the constructor body runs, so lock exists before
     * initAliTts registers its callback.
     */
    boolean released = false;
    boolean receiverRegistered = false;
    Object lock = new Object();

    private void onNetworkChanged() {
        try {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = conn.getActiveNetworkInfo();
            boolean isConnected = true;
            // A missing active network counts as disconnected, just like one that is not
            // connected.
            if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                isConnected = false;
            }

            ((AliTts) aliTts).setparamTts("networkstatus", isConnected ? "good" : "broken");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the engine's JSON start parameters. It must run after isTtsAvailable has set
     * deviceId. On a JSONException it still returns the fields added before the failure.
     */
    private String buildTtsParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("url",
                    "wss://nls-gateway-inner.aliyuncs.com:443/ws/v1");
            params.put("ak_id", Crypto.decrypt(TtsConfig.appKey));
            params.put("ak_secret", Crypto.decrypt(TtsConfig.appSecret));
            params.put("app_key", "YOUR_APP_KEY");
            params.put("sdk_code", "nui_sdk_inc");
            params.put("token", "YOUR_TOKEN");
            // The target host is added only in proxy mode 1.
            if (ProxySettings.proxyMode == 1) {
                params.put("targetHost", ProxySettings.targetHost);
            }

            params.put("device_id", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params.toString();
    }

    /**
     * Always stops the shared player, then cancels online synthesis or stops the offline player.
     */
    private void stopTts() {
        player.stop();

        if (useOnlineTts) {
            ((AliTts) aliTts).cancelTts("");
        } else {
            if (offlinePlayer != null) {
                offlinePlayer.stop();
            }
        }
    }

    public void enablePlay() {
        this.playEnabled = true;
    }

    public void setAudioStream(int audioStream) {
        if (speaker != null) {
            speaker.setAudioStream(audioStream);
        }
    }

    /**
     * Stops any speech now. onGetNavigationText still lets type 4 through.
     */
    public void disablePlay() {
        this.playEnabled = false;
        stopTts();
    }

    @Override
    public void onStopNavi() {
        stopTts();
    }

    /**
     * Runs under the same lock as the engine's result callback. The released flag, set last, makes
     * any later callback return without touching the engine.
     */
    public void release2() {
        synchronized (lock) {
            player.release();
            if (useOnlineTts) {
                ((AliTts) aliTts).startTts("1", "101",
                        "<cache>:<cancel>");
                ((AliTts) aliTts).release();
                if (receiverRegistered) {
                    context.unregisterReceiver(connectivityReceiver);
                }
                receiverRegistered = false;
            } else {
                if (speaker != null) {
                    speaker.release();
                    speaker = null;
                }

                if (offlinePlayer != null) {
                    offlinePlayer.release();
                    offlinePlayer = null;
                }
            }
            released = true;
        }

        // Clears the singleton so getInstance creates a new controller next time.
        instance = null;

        // Saves the compose count so that TtsConfig.loadConfig restores it on the next start.
        Preferences.putInt(context, "tts_compose_count",
                TtsConfig.composeCount);
    }
}
