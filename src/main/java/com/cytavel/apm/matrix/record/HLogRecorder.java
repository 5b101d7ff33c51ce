/*
 * Converts monitoring events into protobuf log records and hands their bytes to ApmLogger. Each
 * save method fills a type-specific model builder from its input, sometimes adding the last
 * ActivityAnalyzer scene as pageName. It then passes the built message to buildLoggerModel, which
 * wraps it with a timestamp, a random log id and base params drawn from the config's InfoProvider,
 * the device and the network. Crash records go to writeHighPriority and the rest to
 * writeMediumPriority. Network diagnoses are the exception: they are uploaded first and written
 * locally only when the upload does not succeed.
 */
package com.cytavel.apm.matrix.record;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.log.ApmLogger;

import com.google.protobuf.Any;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.Timestamp;
import com.cytavel.apm.matrix.bean.APMGlobalInfoConfig;
import com.cytavel.apm.matrix.bean.HBLayerInfo;
import com.cytavel.apm.matrix.bean.NetMonitorBean;
import com.cytavel.apm.matrix.crash.APMException;
import com.cytavel.apm.matrix.crash.CatchException;
import com.cytavel.apm.matrix.provide.InfoProvider;
import com.cytavel.apm.matrix.upload.APMPostManager;
import com.cytavel.apm.matrix.util.APMFunction;
import com.cytavel.apm.matrix.util.IDGenerator;
import com.cytavel.apm.matrix.util.NetworkUtil;
import com.cytavel.apm.nativemonitor.NativeCrashInfo;
import com.cytavel.apm.proto.Model;
import com.cytavel.apm.proto.RootModel;

import activitymonitor.ActivityAnalyzer;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HLogRecorder implements Recorder{

    private static final String TAG="HLogRecorder";
    private Application app;
    private APMGlobalInfoConfig config;

    /**
     * Captured once in the constructor, so later display changes are not reflected in the
     * screenHeight and screenWidth base params.
     */
    private int screenHeight=0;
    private int screenWidth=0;

    /**
     * Upper bound on startup_duration in saveStartup: 10 * 1000 = 10000; larger durations are
     * discarded as invalid.
     */
    private static final long DURATION_INVALID_STARTUP_THRESHOLD =10*1000;

    /**
     * Prefix joined to a message's full descriptor name to form the Any type URL; see getTypeUrl.
     */
    private static final String PREFIX_TYPE_URL ="type.googleapis.com/JY";

    private final static String PAGE_NAME = "pageName";

    public HLogRecorder(final Context context,final APMGlobalInfoConfig config,final boolean fpsEnable){
        // Keeps the application context rather than the passed one; the cast throws
        // ClassCastException if getApplicationContext does not return an Application.
        this.app=(Application) context.getApplicationContext();
        this.config=config;
        screenHeight=app.getResources().getDisplayMetrics().heightPixels;
        screenWidth=app.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Maps null or empty to "unknown" so the wrapped base params never carry an empty value; any
     * other string, including placeholders such as "unknow", passes through unchanged.
     */
    private static String assertStringNotNull(String str){
        if(TextUtils.isEmpty(str)){
            return "unknown";
        }
        return str;
    }

    /**
     * Builds the envelope shared by every record from loggerType, the current wall-clock time, a
     * random UUID log id, the message packed as an Any, and the base params. Each InfoProvider
     * method is queried once per record.
     */
    private RootModel.LoggerModel buildLoggerModel(final String loggerType, final Message messageInfo){
        RootModel.LoggerModel.Builder loggerModelBuilder = RootModel.LoggerModel.newBuilder();
        long time = System.currentTimeMillis();
        // Splits epoch milliseconds into protobuf seconds and nanos; for 5123 ms, seconds = 5 and
        // nanos = 123 * 1000000 = 123000000.
        Timestamp timestamp = Timestamp.newBuilder().setSeconds(time / 1000).setNanos(((int) (time % 1000)) * 1000000).build();
        // Stores the serialized message bytes with a type URL made of PREFIX_TYPE_URL plus the
        // message's full name, so a reader can tell which model the bytes hold.
        Any anyInfo = Any.newBuilder().setTypeUrl(getTypeUrl(PREFIX_TYPE_URL, messageInfo.getDescriptorForType())).setValue(messageInfo.toByteString()).build();
        loggerModelBuilder.setLogerType(loggerType).setTimestamp(timestamp).setLogid(UUID.randomUUID().toString()).setInfo(anyInfo);
        InfoProvider infoProvider=config.getInfoProvider();
        // Coordinates are written as Java double strings, so DefaultInfoProvider's 0 becomes
        // "0.0"; ip and the browser and user-agent fields are always the literal "unknown".
        loggerModelBuilder.putBaseparams("appName", APMFunction.getApplicationName(app))
                .putBaseparams("appVersion", APMFunction.getAppVersion(app))
                .putBaseparams("appBuild", assertStringNotNull(infoProvider.buildCode()))
                .putBaseparams("carrier", assertStringNotNull(NetworkUtil.getProvidersName(app)))
                .putBaseparams("deviceModel", Build.MODEL)
                .putBaseparams("deviceId", assertStringNotNull(APMFunction.getImei(app)))
                .putBaseparams("ip", "unknown")
                .putBaseparams("manufacturer", Build.BRAND)
                .putBaseparams("network", NetworkUtil.getNetWorkTypeString(app))
                .putBaseparams("os", "Android")
                .putBaseparams("osVersion", Build.VERSION.RELEASE)
                .putBaseparams("platform", "Android")
                .putBaseparams("ssid", assertStringNotNull(config.getSsid()))
                .putBaseparams("screenHeight", String.valueOf(screenHeight))
                .putBaseparams("screenWidth", String.valueOf(screenWidth))
                .putBaseparams("sdkVersion", "0.7.6")
                // sdk版本号
                .putBaseparams("userGuid", assertStringNotNull(infoProvider.userId()))
                .putBaseparams("fingerPrint", assertStringNotNull(infoProvider.fingerprint()))
                .putBaseparams("adCode", assertStringNotNull(infoProvider.adCode()))
                .putBaseparams("cityCode", assertStringNotNull(infoProvider.cityCode()))
                .putBaseparams("cityName", assertStringNotNull(infoProvider.cityName()))
                .putBaseparams("latitude", String.valueOf(infoProvider.latitude()))
                .putBaseparams("longtitude", String.valueOf(infoProvider.longtitude()))
                .putBaseparams("channelId", assertStringNotNull(infoProvider.channelId()))
                .putBaseparams("alipayVersion", "unknown")
                .putBaseparams("wechatVersion", "unknown")
                .putBaseparams("browser", "unknown")
                .putBaseparams("browserVersion", "unknown")
                .putBaseparams("browserType", "unknown")
                .putBaseparams("userAgent", "unknown")
                .putBaseparams("appKey", assertStringNotNull(infoProvider.appKey()));
        return loggerModelBuilder.build();
    }

    /**
     * Plain concatenation of prefix and descriptor full name, with no separator added.
     */
    static String getTypeUrl(final String typePrefix,final Descriptors.Descriptor descriptor){
        return typePrefix + descriptor.getFullName();

    }

    /**
     * Adds the pageName extra only when ActivityAnalyzer has a last scene; a null scene leaves the
     * map without that key.
     */
    private void putPageName(Model.CrashModel.Builder builder) {
        String pageName = ActivityAnalyzer.getLastScene();
        if (pageName != null) {
            builder.putExtraParams(PAGE_NAME, pageName);
        }
    }

    @Override
    public void saveCatchException(final CatchException catchException){
        if(catchException==null){
            return;
        }
        Model.ExceptionModel.Builder builder=Model.ExceptionModel.newBuilder();
        // Builds a non-crash exception record typed "exception", logged as customException at
        // medium priority.
        builder.setEkey(catchException.getEkey()).setEmodule(catchException.getEmodule())
                .setExceptioType("exception");
        String key = ActivityAnalyzer.getLastScene();

        if (null != key) {
            builder.putExtraParams(PAGE_NAME, key);
        }
        try {
            // Content is set only when non-empty. If the put throws JSONException, it is printed
            // and the record is still written, without content.
            if(!TextUtils.isEmpty(catchException.getExceptionContent())) {
                JSONObject exceptionContent = new JSONObject();
                exceptionContent.put("message", catchException.getExceptionContent());
                builder.setExceptionContent(catchException.getExceptionContent());
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        ApmLogger.writeMediumPriority(buildLoggerModel("customException",builder.build()).toByteArray());
    }


    @Override
    public void saveCustomLog(final Map<String,String> customLog){
        // A null map writes nothing; otherwise every entry is copied into the common string info
        // map as is.
        if(customLog!=null){
            Model.CommonModel.Builder builder=Model.CommonModel.newBuilder();
            builder.putAllCommonStringInfo(customLog);
            ApmLogger.writeMediumPriority(buildLoggerModel("customLog",builder.build()).toByteArray());
        }
    }


    @Override
    public void saveEvilMethod(final JSONObject evilMethodDetail){
        if(evilMethodDetail==null){
            return;
        }
        // Every field is read by name through APMFunction.getStringFromJSON, and the lag record
        // takes its crash type from the "detail" value.
        String type=APMFunction.getStringFromJSON(evilMethodDetail,"detail");
        String stack=APMFunction.getStringFromJSON(evilMethodDetail,"stack");
        String key=APMFunction.getStringFromJSON(evilMethodDetail,"stackKey");
        String cost = APMFunction.getStringFromJSON(evilMethodDetail, "cost");
        String men = APMFunction.getStringFromJSON(evilMethodDetail, "mem");
        String menFree = APMFunction.getStringFromJSON(evilMethodDetail, "mem_free");
        String process = APMFunction.getStringFromJSON(evilMethodDetail, "process");
        String time = APMFunction.getStringFromJSON(evilMethodDetail, "time");
        // The metric keys "men" and "men_free" carry the "mem" and "mem_free" inputs. Each report
        // gets a fresh random UUID as its crash id, and stackKey is carried as a metric.
        Model.CrashModel.Builder builder = Model.CrashModel.newBuilder()
                .setCrashCategory("lag")
                .setCrashId(UUID.randomUUID().toString())
                .setCrashType(type)
                .setStackTrace(stack)
                .putCrashMetric("men", men)
                .putCrashMetric("men_free", menFree)
                .putCrashMetric("cost", cost)
                .putCrashMetric("stackKey", key)
                .putCrashMetric("process", process)
                .putCrashMetric("time", time);
        // Only the "anr" and "startup" types add extra metrics: cpuUsage from "usage" for anr, and
        // three memory values from the nested "memory" object for startup.
        if ("anr".equals(type)){
            builder.putCrashMetric("cpuUsage", APMFunction.getStringFromJSON(evilMethodDetail, "usage"));
        } else if ("startup".equals(type)) {
            // Any Throwable here is swallowed, for example the JSONException getJSONObject raises
            // when "memory" is absent, so the lag record is still written without these memory
            // metrics.
            try {
                JSONObject memory = evilMethodDetail.getJSONObject("memory");
                String dalvik_heap = APMFunction.getStringFromJSON(memory, "dalvik_heap");
                String native_heap = APMFunction.getStringFromJSON(memory, "native_heap");
                String vm_size = APMFunction.getStringFromJSON(memory, "vm_size");
                builder.putCrashMetric("dalvik_heap", dalvik_heap);
                builder.putCrashMetric("native_heap", native_heap);
                builder.putCrashMetric("vm_size", vm_size);
            } catch (Throwable throwable) {
            }
        }
        ApmLogger.writeMediumPriority(buildLoggerModel("lag",builder.build()).toByteArray());
    }

    @Override
    public void saveException(APMException apmException){

        // Crash id, stack and type come straight from the APMException; only deviceInfo is
        // null-guarded, defaulting to an empty string.
        String stack=apmException.getStackTrace();
        String type=apmException.getCrashType();
        String key=apmException.getIdentification();
        String deviceInfo = apmException.getDeviceInfo();
        if(deviceInfo==null){
            deviceInfo="";
        }
        Model.CrashModel.Builder builder=Model.CrashModel.newBuilder();
        builder.setCrashId(key)
                .setStackTrace(stack)
                .setCrashType(type)
                .setCrashCategory("crash")
                .putCrashMetric("deviceInfo",deviceInfo);
        putPageName(builder);
        // Java crashes use high priority, as does saveNativeCrash.
        ApmLogger.writeHighPriority(buildLoggerModel("crash",builder.build()).toByteArray());
    }



    @Override
    public void saveFPS(final String pageName,final Double fps,final String json){
        // Samples for the page named "default" are dropped; fps is narrowed from Double to float
        // for the model.
        if("default".equals(pageName)){
            return;
        }
        Model.FPSModel.Builder builder=Model.FPSModel.newBuilder();
        builder.setFpsPageName(pageName)
                .setFps(fps.floatValue());
        ApmLogger.writeMediumPriority(buildLoggerModel("fps",builder.build()).toByteArray());
    }


    @Override
    public void saveHBNet(NetMonitorBean netMonitorBean){
        // Response codes are stored as strings via String.valueOf, and a null errorMessage or
        // errorCode becomes an empty string. The six timing fields go into the time metric map
        // under network-prefixed keys.
        Model.NetworkModel.Builder builder=Model.NetworkModel.newBuilder();
        builder.setNetworkAction(netMonitorBean.action)
                .setHttpResponseCode(String.valueOf(netMonitorBean.httpResponseCode))
                .setNetworkUrl(netMonitorBean.url)
                .setBusinessCode(String.valueOf(netMonitorBean.responseCode))
                .setRequestId(netMonitorBean.signature)
                .setNetworkState(netMonitorBean.state)
                .setErrorMessage(netMonitorBean.errorMessage==null?"":netMonitorBean.errorMessage)
                .setErrorCode(netMonitorBean.errorCode==null?"":netMonitorBean.errorCode);

        builder.putTimeMetric("networkTotalTime",netMonitorBean.responseTime)
                .putTimeMetric("networkDNSTime",netMonitorBean.networkDNSTime)
                .putTimeMetric("networkCNNTime",netMonitorBean.networkCNNTime)
                .putTimeMetric("networkSSLTime",netMonitorBean.networkSSLTime)
                .putTimeMetric("networkWRRTime",netMonitorBean.networkWRRTime)
                .putTimeMetric("networkResponseTime",netMonitorBean.networkResponseTime);
        // Tags the record with the current scene when one is known, as saveCatchException and
        // saveNetDiagnose also do.
        String key = ActivityAnalyzer.getLastScene();
        if (null != key) {
            builder.putExtraParams(PAGE_NAME, key);
        }
        ApmLogger.writeMediumPriority(buildLoggerModel("network",builder.build()).toByteArray());
    }


    @Override
    public void saveLayerInfo(HBLayerInfo layerInfo){
        // Marks the caller's HBLayerInfo before writing, so that object is reported at most once
        // even if passed again; the flag changes the passed object itself.
        if(layerInfo.alreadyUploadRecord){
            return;
        }
        layerInfo.alreadyUploadRecord=true;
        Model.PageModel.Builder builder=Model.PageModel.newBuilder();
        builder.setPageName(layerInfo.scene).putTimeMetric("pageLoadTime",layerInfo.layerTime);
        ApmLogger.writeMediumPriority(buildLoggerModel("pageload",builder.build()).toByteArray());
    }

    @Override
    public void saveManualLaunchInfo(Model.StartupModel.Builder builder){
        // A null builder writes nothing. Otherwise the caller's builder is built as is, with no
        // metrics added here, and logged as a startup record like saveStartup's.
        if(builder==null){
            return;
        }
        Log.i(TAG,"saveManualLaunchInfo,builder:"+builder.toString());
        ApmLogger.writeMediumPriority(buildLoggerModel("startup",builder.build()).toByteArray());
    }

    @Override
    public void saveNativeCrash(NativeCrashInfo nativeCrashInfo){
        String stackTrace=nativeCrashInfo.getNativeStackTrace();
        String javaStackTrace=nativeCrashInfo.getJavaStackTrace();
        int sigCode=nativeCrashInfo.getSigCode();
        int signo=nativeCrashInfo.getSigno();
        String extraLog=nativeCrashInfo.getLog();
        Model.CrashModel.Builder builder=Model.CrashModel.newBuilder();
        // Native crashes get an id from IDGenerator and the fixed type nativeCrash. Signal fields
        // are added only when positive, and the log and Java stack only when non-empty, so absent
        // values leave no keys.
        builder.setCrashId(IDGenerator.getNextId())
                .setStackTrace(stackTrace)
                .setCrashCategory("crash");
        builder.setCrashType("nativeCrash");
        putPageName(builder);
        if(sigCode>0){
            builder.putExtraParams("sigCode",String.valueOf(sigCode));
        }
        if(signo>0){
            builder.putExtraParams("signo",String.valueOf(signo));
        }
        if(extraLog!=null&&extraLog.length()>0){
            builder.putExtraParams("log",extraLog);
        }
        if(javaStackTrace!=null&&javaStackTrace.length()>0){
            builder.putExtraParams("javaStackTrace",javaStackTrace);
        }
        ApmLogger.writeHighPriority(buildLoggerModel("crash",builder.build()).toByteArray());

    }

    @Override
    public void saveNetDiagnose(String operationId,String trace,String result) {
        Model.NetworkDiagnoseModel.Builder builder = Model.NetworkDiagnoseModel.newBuilder();
        builder.setDiagOperationId(operationId)
                .setDiagAction(trace)
                .setDiagResult(result);
        String key = ActivityAnalyzer.getLastScene();
        if (null != key) {
            builder.putExtraParams(PAGE_NAME, key);
        }
        // Serialized once so the same bytes can be uploaded and, on failure, written locally.
        final byte[] logBytes =buildLoggerModel("networkdiagnose", builder.build()).toByteArray();
        // The record is written to ApmLogger on network failure, on a null, unsuccessful or
        // bodiless response, or when the body's code is not 200.
        APMPostManager. uploadHlog(logBytes, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApmLogger.writeMediumPriority(logBytes);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response==null||!response.isSuccessful()||response.body()==null){
                    ApmLogger.writeMediumPriority(logBytes);
                    return;
                }
                String contentStr = response.body().string();
                // Defaults to 500, so a body that is not JSON or lacks an integer "code" counts as
                // a failure and the record is kept locally. For example, {"code":200} stores
                // nothing locally, while {"code":401} writes the bytes.
                int resultCode=500;
                try {
                    JSONObject contentObject = new JSONObject(contentStr);
                  resultCode= contentObject.getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(resultCode!=200){
                    //请求失败
                    ApmLogger.writeMediumPriority(logBytes);
                }

            }
        });
    }

    @Override
    public void saveStartup(final JSONObject startupInfo, final boolean isFirstLaunchPage){
        if(startupInfo==null){
            return;
        }
        // Durations are read as longs by key. Any negative value, or a total above 10000, rejects
        // the whole record; for example, startup_duration 12000 returns without writing.
        long startup_duration=APMFunction.getLongFromJSON(startupInfo,"startup_duration");
        long application_create=APMFunction.getLongFromJSON(startupInfo,"application_create");
        long activity_create=APMFunction.getLongFromJSON(startupInfo,"first_activity_create");
        if (startup_duration < 0 || activity_create < 0 || application_create < 0 || startup_duration> DURATION_INVALID_STARTUP_THRESHOLD){
            return;
        }
        // Warm starts are always recorded; a cold start (flag false) is recorded only when
        // isFirstLaunchPage is true.
        int isWarmStartup = APMFunction.getBooleanFromJSON(startupInfo, "is_warm_start_up") ? 1 : 0;
        if(isWarmStartup==0&&!isFirstLaunchPage){
            Log.i(TAG,"storageStartupInfo 冷启动 return");
            return;
        }
        Log.i(TAG,"storageStartupInfo 冷启动 保存成功");
        int application_create_scene = APMFunction.getIntegerFromJSON(startupInfo, "application_create_scene");
        // map the raw launch scene onto the reported scene value
        int realAppCreateScene = 1;
        // Raw scene 114 maps to 2, 113 maps to 3, and every other value maps to 1.
        if (application_create_scene == 114){
            realAppCreateScene = 2;
        } else if (application_create_scene == 113){
            realAppCreateScene = 3;
        }
        Model.StartupModel.Builder builder=Model.StartupModel.newBuilder();
        // All values, including the 0/1 warm flag and the mapped scene, go into the time metric
        // map as numbers.
        builder.putTimeMetric("startupTotal",startup_duration);
        builder.putTimeMetric("startupFirstPage",activity_create);
        builder.putTimeMetric("isWarmStartup",isWarmStartup);
        builder.putTimeMetric("startupAppCreate",application_create);
        builder.putTimeMetric("appCreateScene",realAppCreateScene);
        ApmLogger.writeMediumPriority(buildLoggerModel("startup",builder.build()).toByteArray());
    }


}
