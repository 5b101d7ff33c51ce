/*
 * Records analytics events as protobuf LoggerModel records and gets them to the server through
 * UBTPostManager. track queues an EventTask on one shared worker thread. The task builds the
 * record, hands it to every UbtLogSink in listeners, and appends its bytes to LogStorage. After
 * every tenth stored event it flushes storage and uploads all stored files as one encoded request,
 * deleting them only if the upload succeeds. The synchronous dispatch path instead uploads a
 * single record at once and stores it only when that upload fails. UTM and PTM maps set through
 * the public setters are attached to every event built after they are set.
 */
package com.cytavel.hiubt.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.protobuf.Any;
import com.google.protobuf.Timestamp;
import com.cytavel.hiubt.DynamicProperties;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.HiUBTConfig;
import com.cytavel.hiubt.HiUBTConfigurer;
import com.cytavel.hiubt.UBTExtraGlobalProperties;
import com.cytavel.hiubt.UbtLogSink;
import com.cytavel.hiubt.event.CtmExtraInfo;
import com.cytavel.hiubt.lifecycle.AppActivation;
import com.cytavel.hiubt.proto.JYUbtPb;
import com.cytavel.hiubt.storage.LogBatch;
import com.cytavel.hiubt.storage.LogStorage;
import com.cytavel.hiubt.upload.DataRequestEncoder;
import com.cytavel.hiubt.upload.UBTPostManager;
import com.cytavel.hiubt.utils.LoggerModelFormatter;
import com.cytavel.hiubt.utils.MapUtils;
import com.cytavel.hiubt.utils.NamedThreadFactory;

import env.log.LoggerRegistry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HiUBTImpl {

    /**
     * This executor is static, so it is shared by every instance. It has one thread and an
     * unbounded queue, so queued events are built and stored one at a time, in submission order.
     * Because of that, pendingCount is only ever touched from that single thread.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(1, 1,
            5L, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("HiUbtRecordExecutor"));

    private Context context;
    private HiUBTConfig config;
    private UBTPostManager postManager;
    private LogStorage logStorage;
    private boolean debug = false;

    //配置，业务数据
    private UBTExtraGlobalProperties globalProperties; //全局配置
    private DynamicProperties extraProperties; //动态配置
    private HashMap<String, String> utmParams; //外链参数
    private HashMap<String, String> ptmParams;
    //控制字段
    private boolean enabled = true;

    /**
     * Counts the events stored since the last flush; EventTask resets it to 0 once it reaches
     * flushThreshold.
     */
    private int pendingCount = 0;
    private int flushThreshold = 10;

    /**
     * A CopyOnWriteArrayList, so notifyListeners can iterate over a snapshot without locking while
     * the list is changed.
     */
    private List<UbtLogSink> listeners = new CopyOnWriteArrayList<>();


    public HiUBTImpl(HiUBTConfig config) {
        init(config);
    }

    /**
     * Builds a TrackModel from the session, sequence and event id plus the detail, business,
     * extra, UTM and PTM maps. It packs that model into Any inside a LoggerModel, whose base
     * params come from the configured provider merged with baseParams.
     */
    private JYUbtPb.LoggerModel buildLoggerModel(String eventId,
                                                  HashMap<String, String> baseParams,
                                                  HashMap<String, String> originParams,
                                                  HashMap<String, String> extraParams,
                                                  long timestamp) {

        long buildStartTime = System.currentTimeMillis();
        JYUbtPb.TrackModel.Builder trackModelBuilder = null;

        // The session id must be fetched before the sequence id. After 40 idle minutes,
        // getSessionId resets the counter, so the first event of a new session gets sequence "1".
        String sessionId = SessionTracker.INSTANCE.getSessionId();
        String sequenceId = SessionTracker.INSTANCE.nextSequenceId();

        trackModelBuilder = JYUbtPb.TrackModel.newBuilder()
                    .setSessionId(sessionId)
                    .setSequenceId(sequenceId)
                    .setEventId(eventId);

            //详细属性
            if (originParams != null) {
                MapUtils.sanitize(originParams);
            }
            // A null map is replaced by an empty one instead of being handed to the protobuf
            // builder.
            trackModelBuilder.putAllDetailProperties(originParams == null? Collections.<String,String>emptyMap() : originParams);
            //业务信息
            if (extraParams != null) {
                MapUtils.sanitize(extraParams);
            }
            trackModelBuilder.putAllBusinessInfo(extraParams == null ? Collections.<String, String>emptyMap() : extraParams);


        //基础信息
        HashMap<String, String> baseInfo = config.getBasicInfoProvider().asMap();
        MapUtils.sanitize(baseInfo);
        // baseParams are added after the provider's map has been sanitized, so they are not
        // sanitized themselves and win on any key that both maps hold.
        if(baseParams != null && baseParams.size() > 0 ){
            baseInfo.putAll(baseParams);
        }
        //全局配置
        HashMap<String, String> extraInfo = buildExtraProperties();
        // buildExtraProperties returns null only when neither the global nor the dynamic
        // properties are configured.
        if(null != extraInfo){
            MapUtils.sanitize(extraInfo);
            trackModelBuilder.putAllExtraProperties(extraInfo);
        }
        //动态链接，参数
        if (null != utmParams) {
            trackModelBuilder.putAllUtm(utmParams);
        }

        if (null != ptmParams) {
            trackModelBuilder.putAllPtm(ptmParams);
        }

        //详细日志数据
        JYUbtPb.LoggerModel loggerModel =
                JYUbtPb.LoggerModel.newBuilder()
                        .setLogerType("ubt")
                        .setTimestamp(Timestamp.newBuilder().setSeconds(timestamp / 1000).setNanos((int) ((timestamp % 1000) * 1000000)).build())
                        .setLogid(SessionTracker.INSTANCE.newRequestId())
                        .setInfo(Any.pack(trackModelBuilder.build()))
                        .putAllBaseparams(baseInfo).build();

        long buildEndTime = System.currentTimeMillis();
        if(HiUBT.getInstance().isRunning()){
            LoggerRegistry.debug("UBTLog_PERFORMANCE","构造loggerModel耗时" + (buildEndTime-buildStartTime) );
        }
        return loggerModel;
    }


    private void init(HiUBTConfig config) {
        this.context = config.getContext();
        // The storage is created before the post manager because UBTPostManager is given
        // logStorage.
        this.logStorage = new HLogStorageImpl(config.getContext());
        this.config = config;
        this.postManager = new UBTPostManager(context, config.getServerUrl(), logStorage);
        this.debug = config.isDebug();
        this.globalProperties = config.getUbtExtraGlobalProperties();
        this.extraProperties = config.getUbtDynamicGlobalProperties();
    }


    private void notifyListeners(JYUbtPb.LoggerModel loggerModel) {
        for (UbtLogSink listener : listeners) {
            listener.write(loggerModel);
        }
    }

    private void dispatch(String eventId,
                          HashMap<String, String> baseParams,
                          HashMap<String, String> originParams,
                          HashMap<String, String> extraParams,
                          boolean run){
        // While disabled, events are dropped silently, before any work is done or queued.
        if(!enabled){
            return;
        }
        if(run){//同步线程
            writeLog(eventId,baseParams,originParams,extraParams);
        }else{ //异步线程
            // The timestamp is taken at submission, so the record carries the time of the call,
            // not the time the queued task runs.
            EXECUTOR.submit(new EventTask(eventId, System.currentTimeMillis(), baseParams, originParams, extraParams));
        }
    }

    /**
     * The synchronous path builds the record on the caller's thread, notifies listeners, and
     * uploads the single record right away. It never changes pendingCount, so it never triggers a
     * batch upload.
     */
    private void writeLog(String eventId,
                          HashMap<String, String> baseParams,
                          HashMap<String, String> originParams,
                          HashMap<String, String> extraParams){
        long startTime = System.currentTimeMillis();
        JYUbtPb.LoggerModel loggerModel = buildLoggerModel(eventId,baseParams, originParams, extraParams, System.currentTimeMillis());
        long buildLoggerTime = System.currentTimeMillis();
        LoggerRegistry.debug("UBTLog_PERFORMANCE","构造loggerModel耗时" + (buildLoggerTime-startTime));
        byte[] logBytes = loggerModel.toByteArray();
        long endTime = System.currentTimeMillis();
        LoggerRegistry.debug("UBTLog_PERFORMANCE","转成字节耗时" + (endTime-buildLoggerTime));
        LoggerRegistry.debug("UBTLog","写入日志==============>\n"+ LoggerModelFormatter.formatLoggerModel(loggerModel) + "\n                                                                 <================");
        notifyListeners(loggerModel);
        // 直接上传，失败时写入存储
        postManager.upload(logBytes, new UBTPostManager.UploadCallback() {
            @Override
            public void onUploadFailed() {
                // Only a failed upload puts the record into storage, where a later batch upload
                // from EventTask can pick it up.
                logStorage.write(logBytes);
            }
            @Override
            public void onUploadSuccess() {

            }
        });
    }

    /**
     * Returns a new map, so sanitizing it never alters the configured property objects. Dynamic
     * values go in last and override global ones: global {a:1} with dynamic {a:2,b:3} gives
     * {a:2,b:3}.
     */
    private HashMap<String, String> buildExtraProperties() {
        if (globalProperties == null && extraProperties == null) {
            return null;
        }
        HashMap<String, String> extraInfo = globalProperties != null?new HashMap<>(globalProperties) : new HashMap<String,String>();
        if (extraProperties != null) {
            extraInfo.putAll(extraProperties.getProperties());
        }
        return extraInfo;
    }



    /**
     * Work item that runs on EXECUTOR for each asynchronous event and holds the timestamp captured
     * in dispatch.
     */
    private class EventTask implements Runnable {
        private String eventName;
        private long timestamp;

        private HashMap<String, String> baseParams;
        private HashMap<String, String> originParams;
        private HashMap<String, String> extraParams;

        public EventTask(String eventName,
                         long timestamp,
                         HashMap<String, String> baseParams,
                         HashMap<String, String> originParams,
                         HashMap<String, String> extraParams) {
            this.eventName = eventName;
            this.timestamp = timestamp;
            this.baseParams = baseParams;
            this.originParams = originParams;
            this.extraParams = extraParams;
        }

        @Override
        public void run() {

            JYUbtPb.LoggerModel loggerModel = buildLoggerModel(eventName, baseParams, originParams, extraParams, timestamp);
            byte[] logBytes = loggerModel.toByteArray();
            if(HiUBT.getInstance().isRunning()){
                LoggerRegistry.debug("UBTLog","写入日志==============>\n"+ LoggerModelFormatter.formatLoggerModel(loggerModel) + "\n                                                                 <================");
            }

            notifyListeners(loggerModel);
            // Every asynchronous event is stored first; it reaches the server only through a later
            // batch upload.
            logStorage.write(logBytes);

            pendingCount++;
            // With flushThreshold 10, events 1 to 9 are only stored, and event 10 resets the
            // counter and starts a flush and upload.
            if (pendingCount >= flushThreshold) {//写入部分日志
                pendingCount = 0;
                // Flushing before reading closes the current file, the one that has just received
                // this event's bytes.
                logStorage.flush();
                final LogBatch logBatch = logStorage.readBatch(-1);
                int count = logBatch.count();
                if(debug) {
                    LoggerRegistry.debug("UBTLog", "当前日志数量" + count);
                }
                // 当前正在上传时跳过
                final long postStartTime = System.currentTimeMillis();
                // If an upload is already running, or nothing is stored, the records stay in
                // storage. The counter has already been reset, so they wait until another ten
                // events have been stored.
                if (!postManager.isUploading() && count > 0) {

                    byte[] content = DataRequestEncoder.encode(logBatch);
                    if(debug){
                        LoggerRegistry.debug("UBTLog","开始上传--》字节大小" + content.length);
                        LoggerModelFormatter.logDataRequest(content);
                    }

                    postManager.upload(content, new UBTPostManager.UploadCallback() {
                        @Override
                        public void onUploadFailed() {
                            if(debug){
                                LoggerRegistry.debug("UBTLog","上传失败");
                            }
                        }

                        @Override
                        public void onUploadSuccess() {
                            if(debug){
                                LoggerRegistry.debug("UBTLog","上传成功，删除chunk");
                                LoggerRegistry.debug("UBTLog_PERFORMANCE","上传日志api调用耗时" +  (System.currentTimeMillis() - postStartTime));
                            }
                            // Deletes only the files listed when the batch was read. After a
                            // failed upload they remain and are sent again at a later threshold.
                            logBatch.delete();
                        }
                    });
                }
            }
        }
    }

    /**************************************对外提供的接口**************************************/

    public void trackWithParams(@NonNull String eventId,@NonNull String page,@NonNull String category,@NonNull String element,@NonNull CtmExtraInfo extraInfo){
        // Does not record an event. It only replaces the PTM parameters, with extraInfo turned
        // into JSON, which later events will carry.
        setPtm(eventId,page,category,element,extraInfo == null ? null : extraInfo.toJson());
    }

    public void setUtm(@NonNull String medium, @NonNull String source, @NonNull String content, @NonNull String campaign, @NonNull String term) {
        // The map is reused and cleared, so each call replaces all five values. A LinkedHashMap
        // keeps the insertion order of the keys.
        if (this.utmParams == null) {
            utmParams = new LinkedHashMap<>();
        } else {
            utmParams.clear();
        }
        utmParams.put("utm_medium", medium);
        utmParams.put("utm_source", source);
        utmParams.put("utm_content", content);
        utmParams.put("utm_campaign", campaign);
        utmParams.put("utm_term", term);
    }

    /**
     * 上报接口
     * @param eventId 事件id
     * @param baseParams 基础参数
     * @param originParams 详细参数
     * @param extraParams 业务参数
     */
    public void track(String eventId,
                      HashMap<String, String> baseParams,
                      HashMap<String, String> originParams,
                      HashMap<String, String> extraParams) {
        // Always takes the asynchronous path through EXECUTOR.
        dispatch(eventId , baseParams, originParams , extraParams , false);
    }


    public boolean isDebug() {
        return debug;
    }


    public void setPtm(@NonNull String eventId,@NonNull String page,@NonNull String category,@NonNull String element,@NonNull String extra) {
        if(null == ptmParams){
            ptmParams = new LinkedHashMap<>();
        }else{
            // Clearing first means a call with a null extra also removes any ptm_content left by
            // an earlier call.
            ptmParams.clear();
        }
        // eventId is stored under ptm_category, category under ptm_block and element under
        // ptm_point.
        ptmParams.put("ptm_category", eventId);
        ptmParams.put("ptm_page", page);
        ptmParams.put("ptm_block", category);
        ptmParams.put("ptm_point", element);
        if(extra != null)
            ptmParams.put("ptm_content", extra);
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void trackAppStart() {
        // Sends the init event only the first time the persisted activation flag is set, not on
        // every start.
        if(AppActivation.markActivated(context)){
            HiUBTConfigurer.sendInitEvent(context);
        }
    }

    /**
     * Marker annotation with no members; SOURCE retention keeps it out of compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EVENT_LEVEL {
    }
}
