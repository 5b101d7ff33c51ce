/*
 * Starts APM monitoring for an Android app and offers static calls to record startup time, page
 * load, network diagnosis, caught exceptions and custom logs. initialize must run first, in the
 * main process. It stores the config in a static field, then sets up the HTTP poster, logging, the
 * event recorder, the optional network, crash and native crash monitors, the Matrix trace plugin,
 * page analysis and the log uploader. The recording methods check that stored config and return
 * early while it is null or reports everything disabled; otherwise they hand data to the
 * APMEventRecorder singleton. isAppFirstInto and logUploader are static state shared with a
 * process lifecycle observer.
 */
package com.cytavel.apm.matrix;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.log.LogManager;

import activitymonitor.ActivityAnalyzer;

import com.cytavel.apm.matrix.Constants.IEnvironment;
import com.cytavel.apm.matrix.Constants.Startup;
import com.cytavel.apm.matrix.bean.APMGlobalInfoConfig;
import com.cytavel.apm.matrix.bean.LaunchInfo;
import com.cytavel.apm.matrix.config.APMConfig;
import com.cytavel.apm.matrix.config.MatrixDynamicConfig;
import com.cytavel.apm.matrix.crash.APMCrashHandler;
import com.cytavel.apm.matrix.crash.CatchException;
import com.cytavel.apm.matrix.listener.APMPluginListener;
import com.cytavel.apm.matrix.listener.ApmHttpCallListener;
import com.cytavel.apm.matrix.listener.ProbeEventListener;
import com.cytavel.apm.matrix.record.APMEventRecorder;
import com.cytavel.apm.matrix.upload.APMPostManager;
import com.cytavel.apm.matrix.upload.HLogUploader;
import com.cytavel.apm.matrix.util.APMFunction;
import com.cytavel.apm.nativemonitor.NativeCrashInfo;
import com.cytavel.apm.nativemonitor.NativeCrashMonitor;
import com.cytavel.apm.nativemonitor.NativeCrashMonitorCallback;
import com.cytavel.apm.nativemonitor.NativeCrashMonitorConfig;
import com.cytavel.apm.proto.Model;
import com.cytavel.networking.http.core.NetworkManager;
import com.tencent.matrix.Matrix;
import com.tencent.matrix.plugin.Plugin;
import com.tencent.matrix.trace.TracePlugin;
import com.tencent.matrix.trace.config.TraceConfig;
import com.tencent.matrix.util.MatrixLog;

import java.util.HashMap;
import java.util.Map;

/*
 * 工具类
 */
public class HuskyAPM {

    static final String TAG = "HuskyAPM";

    /**
     * Delay in milliseconds before the log upload that is scheduled on process ON_CREATE, here
     * 5000 ms.
     */
    private static final int DURATION_UPLOAD_LOG_AFTER_APP_CREATE = 5 * 1000;

    /**
     * Cleared by the first ON_START, so the first time the app comes to the foreground does not
     * start an upload; only later returns do.
     */
    private static boolean isAppFirstInto = true;
    private static HLogUploader logUploader;
    /**
     * Stays null until initialize passes the main-process check, and the public record methods use
     * null to mean not initialized.
     */
    private static APMConfig apmConfig;

    /**
     * 初始化APMGlobal
     * 不可删除
     */
    private static void initAPMGlobal(Application app, APMConfig config) {
        APMGlobalInfoConfig apm_app_ssid = new APMGlobalInfoConfig();

        String ssId;
        //先从app的单独的shared刚中去ssid
        ssId = APMFunction.getSPString(app, "sp_app_ssid");
        if (TextUtils.isEmpty(ssId)){
            ssId = APMFunction.getAPMSsidString(app, "sp_app_ssid");
        }
        apm_app_ssid.setSsid(ssId)
                .setEnvTag(config.getEnvTag())
                .setInfoProvider(config.getInfoProvider());
        // Must run before the native crash monitor is set up, because its callback saves crashes
        // through this recorder.
        APMEventRecorder.getInstance().init(app, apm_app_ssid);

    }

    private static void initCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new APMCrashHandler());
    }

    private static void initHLog(Application application) {
        LogManager.init(application);
    }

    /**
     * 初始化日志上传
     *
     * @param application
     * @param config
     */
    private static void initLogUploader(Application application, APMConfig config) {
        // userId and channelId are read once here and passed to the uploader.
        logUploader = new HLogUploader(application,
                config.getInfoProvider().userId(),
                config.getEnvTag(),
                config.getInfoProvider().channelId());
        // ProcessLifecycleOwner sends ON_CREATE once per process and ON_START each time the app
        // returns to the foreground. For example, at launch an upload is scheduled 5000 ms later
        // and the first ON_START only clears the flag; after going to the background and coming
        // back, ON_START uploads right away.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            void onAppCreate(){
                logUploader.uploadDelayed(DURATION_UPLOAD_LOG_AFTER_APP_CREATE,null);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            void onAppStart() {
                if (isAppFirstInto) {
                    isAppFirstInto = false;
                } else {
                    logUploader.upload(null);
                }
            }
        });
    }

    /**
     * 初始化APM服务
     */
    private static void initMatrixTrace(Application application, APMConfig config) {
        // Below KITKAT the Matrix trace is skipped entirely, so FPS, startup, evil method and ANR
        // tracing are all off on such devices.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        startMatrixTrace(application, config);


    }

    private static void initNativeCrashMonitor(Application app, NativeCrashMonitorConfig config) {
        NativeCrashMonitor.init(app, config);

        NativeCrashMonitor.getInstance().addNativeCrashMonitorCallback(new NativeCrashMonitorCallback() {

            @Override
            public boolean onCrashCatch(NativeCrashInfo nativeCrashInfo) {
                // Native crashes go into the same recorder as the other events.
                APMEventRecorder.getInstance().saveNativeException(nativeCrashInfo);
                return true;
            }
        });
    }


    private static void initNetMonitor() {

        // setEventListener sets one event listener, while addCallListener adds the APM call
        // listener alongside any others.
        NetworkManager.INSTANCE.setEventListener(ProbeEventListener.create());
        NetworkManager.INSTANCE.addCallListener(ApmHttpCallListener.create());
    }

    /**
     * 初始化
     */
    public static void initialize(Application application , APMConfig apmConfig) {
        Log.i("HuskyAPM","initialize()被调用了");
        // Other processes return before apmConfig is stored, so every record method stays a no-op
        // there.
        if (!APMFunction.isMainProcess(application)) {
            return;
        }
        //校验参数
        if (TextUtils.isEmpty(apmConfig.getEnvTag())) {
            throw new IllegalArgumentException("APMConfig evnTag cannot been null");
        }

        HuskyAPM.apmConfig = apmConfig;
        //正式环境不打印日志
        if (IEnvironment.PRO.equals(apmConfig.getEnvTag())) {
            // Matrix logging is turned off in the production environment before the all-disable
            // check, so it also applies when APM is disabled.
            MatrixLog.setMatrixLogImp(null);
        }

        //全部关闭测试
        if (apmConfig.isAllDisable()) {
            return ;
        }

        // The poster and the recorder are set up before the monitors that produce events.
        APMPostManager.init(apmConfig.getOkHttpClient(), apmConfig.getEnvTag());
        initHLog(application);
        initAPMGlobal(application, apmConfig);
        if (apmConfig.isEnableNetwork()) {
            initNetMonitor();
        }

        if (apmConfig.isEnableCrash()) {
            initCrashHandler();
        }

        // Native crash monitoring is enabled only when a native crash config object is supplied,
        // with no separate flag.
        if (apmConfig.nativeCrashConfig() != null) {
            initNativeCrashMonitor(application, apmConfig.nativeCrashConfig());
        }
        initMatrixTrace(application, apmConfig);
        // Only page load install and log uploader setup are guarded, so a failure there is printed
        // and swallowed while the earlier steps already stay in effect.
        try {
            if (apmConfig.isEnablePageLoad()) {
                ActivityAnalyzer.install(application);
            }
            initLogUploader(application, apmConfig);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 启动matrix卡顿监控
     */
    private static void startMatrixTrace(Application application, APMConfig config) {
        // The Matrix instance gets one patch listener and a single TracePlugin, configured from
        // the APM flags.
        Matrix.Builder builder = new Matrix.Builder(application);
        APMPluginListener listener = new APMPluginListener(application);
        listener.setEnableColdStartup(config.isEnableColdStartup());
        builder.patchListener(listener);
        MatrixDynamicConfig dynamicConfig = new MatrixDynamicConfig();
        // The evil method flag feeds two builder options.
        TraceConfig traceConfig = new TraceConfig.Builder()
                .dynamicConfig(dynamicConfig)
                .enableFPS(config.isEnableFps())
                .enableStartup(config.isEnableStartup())
                .enableEvilMethodTrace(config.isEnableEvilMethod())
                .enableAnrTrace(config.isEnableEvilMethod())
                .splashActivities(config.getSplashActivity())
                .isDebug(false)
                .isDevEnv(false)
                .build();

        TracePlugin tracePlugin = new TracePlugin(traceConfig);
        builder.plugin(tracePlugin);
        //初始化
        Matrix.init(builder.build());
        //开启
        Plugin plugin = Matrix.with().getPluginByClass(TracePlugin.class);
        // Starts the trace plugin only when it is not started yet, so a second call does not
        // restart it.
        if (!plugin.isPluginStarted()) {
            MatrixLog.i(TAG, "plugin-trace start");
            com.tencent.matrix.util.MatrixHandlerThread.getDefaultHandlerThread();
            plugin.start();


        }

    }

    /**
     * 手动记录启动耗时
     *
     * @param info
     */
    public static void saveLaunchInfo(LaunchInfo info) {
        // A null apmConfig means initialize did not run or returned early, so nothing is recorded.
        if (apmConfig == null || apmConfig.isAllDisable()) {
            return;
        }

        if (info == null) {
            return;
        }
        Model.StartupModel.Builder builder = Model.StartupModel.newBuilder();
        // With applicationBeginMillis 1000 and launchEndMillis 3500, total is 2500 and the launch
        // is saved; a total of 12000 is dropped by the filter below.
        long total = info.launchEndMillis - info.applicationBeginMillis;
        builder.putTimeMetric(Startup.KEY_TOTAL, total);
        long firstPage = 0;
        // firstActivityEndMillis is boxed; when it is null or not positive, firstPage stays 0, and
        // a negative difference is clamped to 0.
        if (info.firstActivityEndMillis != null && info.firstActivityEndMillis > 0) {
            firstPage = Math.max(0, info.firstActivityEndMillis - info.applicationBeginMillis);
        }
        builder.putTimeMetric(Startup.KEY_FIRST_PAGE, firstPage);
        // Unlike firstPage, the app-create time is not clamped and can be negative.
        builder.putTimeMetric(Startup.KEY_APP_CREATE, info.applicationEndMillis - info.applicationBeginMillis);
        builder.putTimeMetric(Startup.KEY_STARTUP_TYPE, Startup.VAL_COLD);
        // The model is built fully before this filter, and it is saved only when 0 < total < 10000
        // ms.
        if (total > 0 && total < 10 * 1000) { // 过滤非法的时间计算，防止出现负值
            APMEventRecorder.getInstance().saveManualLaunchInfo(builder);
        }
    }

    /**
     * 页面进入时
     */
    public static void pageLoadStartTime(Activity activity) {
        // The page load methods forward straight to ActivityAnalyzer without the apmConfig check
        // that the record methods use.
        ActivityAnalyzer.startPage(activity);
    }

    /**
     * 页面进入时
     */
    public static void pageLoadStartTime(Fragment fragment) {
        ActivityAnalyzer.startPage(fragment);
    }

    /**
     * 页面onViewCreated
     */
    public static void pageLoadFinishTime(Activity activity) {
        ActivityAnalyzer.endPage(activity);
    }

    /**
     * 页面onViewCreated
     */
    public static void pageLoadFinishTime(Fragment fragment) {
        ActivityAnalyzer.endPage(fragment);
    }

    /**
     * 记录网络诊断
     */
    public static void recordNetDiagnose(String orderNumber, String url, String orderStatus) {
        if (apmConfig == null || apmConfig.isAllDisable()) {
            return;
        }
        APMEventRecorder.getInstance().saveNetDiagnose(orderNumber, url, orderStatus);
    }

    /**
     * 记录业务异常
     */
    public static void saveCatchException(CatchException catchException) {
        if (apmConfig == null || apmConfig.isAllDisable()) {
            return;
        }
        APMEventRecorder.getInstance().saveCatchException(catchException);
    }

    /**
     * 记录自定义日志
     * @param eventName eventName不能为空
     */
    public static void saveCustomLog(String eventName) {
        saveCustomLog(eventName, null);
    }

    /**
     * 记录自定义日志
     * @param map 自定义日志
     */
    public static void saveCustomLog(Map<String, String> map) {
        saveCustomLog(null, map);
    }

    /**
     * 记录自定义日志
     * @param map 自定义日志
     */
    public static void saveCustomLog(String eventName, Map<String, String> map) {
        // Cases: empty name and null map records nothing; empty name with a map records the map as
        // given; a name with a null map records a new map holding only eventName.
        if (apmConfig == null || apmConfig.isAllDisable()) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            if (map == null) {
                return;
            }
        } else {
            if (map == null) {
                map = new HashMap<>();
            }
            // Writes into the caller's map, replacing any existing eventName entry; for example,
            // {"eventName":"a"} with eventName "b" is recorded as {"eventName":"b"}.
            map.put("eventName", eventName);
        }
        APMEventRecorder.getInstance().saveCustomLog(map);
    }


}
