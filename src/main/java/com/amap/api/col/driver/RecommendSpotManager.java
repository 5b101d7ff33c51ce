/*
 * Runs pickup-spot recommendation queries and reverse geocoding in the background and hands the
 * results back on the main thread. loadRecommendSpot resets the RequestCacheManager for the
 * query's id on a pool thread. It then runs a local query through the spot provider, a network
 * request through RecommendSpotRequest, or both, depending on whether a provider is set and on
 * requestMode. Both paths give their RecommendData to the cache manager, and its ResultSender
 * posts data to mainHandler, which calls the RecommendCallback. Reverse geocoding runs on its own
 * HandlerThread and replies through the same handler. destroy stops both threads and clears the
 * listeners, so it must be the last call.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.amap.pickupspot.AsyncSpotSource;
import com.amap.pickupspot.RecommendSpotInfo;
import com.amap.pickupspot.RecommendSpotSource;
import com.amap.pickupspot.SpotLoadListener;
import com.amap.pickupspot.SpotTask;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 推荐点查询
 */
public class RecommendSpotManager {
    /**
     * 逆地理编码
     * @param requestId 请求Id
     * @param result 逆地理编码结果
     */
    public interface ReverseGeocodeCallback {
        public void onReverseGeocoded(int requestId, ReverseGeocodeResult result);
    }

    /**
     * 查询回调接口
     */
    public interface RecommendCallback {
        void onRecommendResult(RecommendData data, int errorCode, String errorMessage);
    }

    //结果回调
    private class ResultSender implements RequestCacheManager.ResultListener {

        /**
         * Called by the cache manager on whichever thread it uses. It always reports the fixed
         * success code and "ok". The main handler calls the resultListener field as it stands at
         * delivery time and does not use message.obj.
         */
        @Override
        public void sendResult(RecommendData data) {
            Message message = new Message();
            message.what = MSG_RECOMMEND_RESULT;
            message.arg1 = MSG_ARG_RECOMMEND;
            Bundle bundle = new Bundle();
            message.obj = resultListener;
            bundle.putInt("errorCode", SUCCESS_CODE);
            bundle.putString("errorMessage", "ok");
            bundle.putParcelable(resultKey, data);
            message.setData(bundle);
            mainHandler.sendMessage(message);
        }
    }

    private SpotLoadListener loadListener;
    private RecommendCallback resultListener;
    private final int MSG_RECOMMEND_RESULT = 10001;
    private final int MSG_ARG_RECOMMEND = 10002;
    private final int MSG_REGEO_REQUEST  =10003;
    private final int MSG_REGEO_RESULT = 10004;
    private final String resultKey = "RESULT_KEY";
    private final int SUCCESS_CODE = 10000;
    private Context appContext;
    private RequestCacheManager cacheManager;
    private RecommendSpotSource spotProvider;
    //逆地理
    private Handler regeoHandler;
    private HandlerThread regeoThread;
    //请求线程池
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(2,5,1, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(),new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable,"RecommendRequestThread");
        }
    });
    /**
     * Mode used when a spot provider is set. Mode 2 also runs the network request next to the
     * local query; any other value runs only the local query. When there is no provider, the cache
     * manager gets mode 0 instead.
     */
    private int requestMode = 1;
    //主线程Handler
    private Handler mainHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what){
                    //推荐结果通知
                    case MSG_RECOMMEND_RESULT:
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            int errorCode = bundle.getInt("errorCode");
                            String errorMessage = bundle.getString("errorMessage");
                            RecommendData recommendData = msg.getData().getParcelable(resultKey);
                            resultListener.onRecommendResult(recommendData,errorCode,errorMessage);
                        }
                        break;
                    //逆地理
                    case MSG_REGEO_RESULT:
                        // The result may be null when the geocoder found nothing or failed; it is
                        // passed on to the listener as is.
                        if(reverseGeocodeListener != null){
                            reverseGeocodeListener.onReverseGeocoded(msg.arg1,(ReverseGeocodeResult)msg.obj);
                        }
                        break;
                }
            }catch (Throwable e){
                ErrorReporter.reportError(e,getClass().getSimpleName(),"handleMessage");
            }
        }
    };

    /**
     * Keeps the application context rather than the passed one. Creates the cache manager and
     * starts the geocoding HandlerThread at once, so each instance owns a live thread until
     * destroy.
     */
    public RecommendSpotManager(Context context) {
        appContext = context.getApplicationContext();
        this.cacheManager = new RequestCacheManager();
        cacheManager.setResultListener(new ResultSender());
        startRegeoThread();
    }

    //逆地理编码线程
    private void startRegeoThread() {
        regeoThread = new HandlerThread("RegeoRequestThread");
        regeoThread.start();
        regeoHandler = new Handler(regeoThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                try{
                    // Any throwable is printed, so one failed lookup does not stop the thread from
                    // handling later requests.
                    handleRegeoRequest(msg);
                }catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
    }

    //进行逆地理编码请求，并切换到主线程将结果返回到主线程显示
    private void handleRegeoRequest(Message msg) {
        // mainHandler is null after destroy, and then the lookup is skipped.
        if(mainHandler == null){
            return;
        }
        LatLng location = (LatLng)msg.obj;
        // Blocks this HandlerThread while the lookup runs; arg2 holds the radius. arg1, the
        // caller's request id, is copied onto the reply so the callback can match it.
        ReverseGeocodeResult result = ReverseGeocoder.getInstance(appContext).reverseGeocode(location,msg.arg2);
        Message message = mainHandler.obtainMessage();
        message.what = MSG_REGEO_RESULT;
        message.arg1 = msg.arg1;
        message.obj = result;
        message.sendToTarget();
    }

    /**
     * Runs the local load as its own pool task, so it does not wait for a network request started
     * on the calling task.
     */
    private void runLocalQuery(final RecommendQuery query){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                asyncTask:
                {
                    try {
                        RecommendData localData = new RecommendData();
                        localData.requestId = query.getRequestId();
                        // An async source that returns a task loads through that task and breaks
                        // out of the block, so onLocalResult is not called here. If it returns a
                        // null task, the code falls through and reports the empty localData.
                        if(spotProvider instanceof AsyncSpotSource){
                            SpotTask spotTask = ((AsyncSpotSource)spotProvider).loadAsync(query.getLocation());
                            if(spotTask != null){
                                spotTask.load();
                                break asyncTask;
                            }
                        }else if(spotProvider instanceof RecommendSpotSource){
                            List<RecommendSpotInfo> localSpots = spotProvider.loadSpots(query.getLocation());
                            // A null or empty list leaves count 0 and spots null. The empty
                            // result, tagged with the query's id, still goes to the cache manager.
                            if(localSpots != null && localSpots.size() > 0){
                                localData.count = localSpots.size();
                                localData.spots = CodecUtils.toRecommendSpots(localSpots);
                            }
                        }
                        if(cacheManager != null) {
                            cacheManager.onLocalResult(localData);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    return;
                }
            }
        });
    }

    //网络请求
    private void handleRecommendRequest(RecommendQuery query){
        RecommendResponse response = null;
        int responseCode = 0;
        String responseMsg = null;
        RecommendData recommendData = null;

        try {
            response = requestRecommendSync(query);
        } catch (AmapApiException e) {
            e.printStackTrace();
            response = null;
        }
        if(response != null){
            responseCode  = response.errorCode;
            responseMsg = response.errorMessage;
            recommendData = response.data;
        }
        if(cacheManager != null){
            if(recommendData == null){
                recommendData = new RecommendData();
            }
            recommendData.requestId = query.getRequestId();
            cacheManager.onNetworkResult(recommendData);
        }

        if (loadListener != null) {
            try {
                loadListener.onLoadFinished(responseCode, responseMsg);
            }catch (Throwable e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Rethrows AmapApiException to handleRecommendRequest. Any other throwable is reported, and
     * the method then returns null.
     */
    private RecommendResponse requestRecommendSync(RecommendQuery query) throws AmapApiException {
        RecommendResponse response = null;

        if(DebugLog.debugEnabled) {
            DebugLog.debugLog("RequestMananger  doRequest");
        }
        try{
            RecommendSpotRequest request = new RecommendSpotRequest(appContext,query);
            response = (RecommendResponse)request.doRequest();
        }catch (AmapApiException e){
            throw e;
        }catch (Throwable e){
            ErrorReporter.reportError(e,RecommendSpotManager.class.getSimpleName(),"loadRecommendSportSync");
        }
        return response;
    }

    //线程池运行
    public synchronized void loadRecommendSpot(final RecommendQuery query){
        try{
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        if (query == null || query.getLocation() == null) {
                            throw new AmapApiException("无效的参数 - IllegalArgumentException");
                        }
                        if(cacheManager != null) {
                            // Resets the cache manager and sets the new id before either path
                            // starts; both paths copy query.getRequestId() into the data they
                            // produce.
                            cacheManager.reset();
                            cacheManager.setRequestId(query.getRequestId());
                            // Without a provider only the network request runs, in mode 0. With a
                            // provider the local query always runs, and the network request runs
                            // too only in mode 2.
                            if(spotProvider == null){
                                cacheManager.setRequestMode(0);
                                handleRecommendRequest(query);
                            }else{
                                cacheManager.setRequestMode(requestMode);
                                runLocalQuery(query);
                                if(requestMode == 2){
                                    handleRecommendRequest(query);
                                }
                            }
                        }
                    }catch (Throwable e){
                        ErrorReporter.reportError(e,getClass().getSimpleName(),"loadRecommendSpot");
                    }
                }
            });
        }catch (Throwable e){
            ErrorReporter.reportError(e,getClass().getSimpleName(),"loadRecommendSpot");
        }

    }

    //设置推荐点数据源
    public void setSpotProvider(RecommendSpotSource spotProvider) {
        this.spotProvider = spotProvider;
    }

    //设置监听事件
    public void setLoadListener(SpotLoadListener listener){
        loadListener = listener;
    }

    private ReverseGeocodeCallback reverseGeocodeListener;
    //结果回调
    public void setResultListener(RecommendCallback listener){
        this.resultListener = listener;
    }

    public void setReverseGeocodeListener(ReverseGeocodeCallback listener) {
        this.reverseGeocodeListener = listener;
    }

    public void setCacheTimeout(long timeout){
        if (cacheManager != null) {
            cacheManager.setTimeout(timeout);
        }
    }

    //逆地理编码请求
    public void requestRegeo(int requestId,LatLng location,int radius) {
        if(regeoHandler == null){
            return;
        }
        regeoHandler.removeMessages(MSG_REGEO_REQUEST);
        Message message = regeoHandler.obtainMessage();
        message.what = MSG_REGEO_REQUEST;
        message.arg1 = requestId;
        message.arg2 = radius;
        message.obj = location;
        message.sendToTarget();
    }

    public RecommendSpotSource getSpotProvider() {
        return spotProvider;
    }

    /**
     * Takes effect on the cache manager at once and on the next loadRecommendSpot, which sets the
     * mode again for each request.
     */
    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
        if(cacheManager != null) {
            cacheManager.setRequestMode(requestMode);
        }
    }

    //释放资源
    public void destroy(){
        if(executor != null){
            try {
                this.executor.shutdownNow();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            executor = null;
        }
        if (regeoThread != null) {
            try {
                regeoThread.getLooper().quit();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            regeoThread = null;
        }
        if(cacheManager != null){
            cacheManager.destroy();
        }
        if(DebugLog.debugEnabled) {
            DebugLog.debugLog("RequestMananger  destroy");
        }

        regeoHandler = null;
        loadListener = null;
        resultListener = null;
        appContext = null;
        mainHandler = null;
    }
}
