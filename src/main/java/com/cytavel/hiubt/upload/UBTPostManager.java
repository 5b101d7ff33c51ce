/*
 * Uploads buffered analytics logs when the app's process goes to the background. The constructor
 * registers a process-wide lifecycle observer whose background hook calls uploadPendingLogs. That
 * method flushes storage, reads a batch, encodes it with DataRequestEncoder and hands the bytes to
 * the inner UploadClient for an asynchronous OkHttp POST. The batch is deleted only on the success
 * callback. The shared uploading flag is checked before a new upload starts, and UploadClient
 * clears it on every outcome.
 */
package com.cytavel.hiubt.upload;

import android.content.Context;
import android.os.Handler;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.HiUBTConfigurer;
import com.cytavel.hiubt.lifecycle.AppActivation;
import com.cytavel.hiubt.storage.LogBatch;
import com.cytavel.hiubt.storage.LogStorage;

import env.log.LoggerRegistry;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UBTPostManager {

    private Context context;

    /**
     * UploadClient sets this true just before a request is enqueued and false when it finishes;
     * uploadPendingLogs sends nothing while it is true.
     */
    private AtomicBoolean uploading = new AtomicBoolean(false);
    private UploadClient uploader;
    private LogStorage logStorage;

    private boolean firstLaunch = true;//端内用户第一次启动app
    /**
     * Starts true and upload sets it true again; the delayed first-launch check runs an upload
     * only while it is false.
     */
    private boolean uploadedRecently = true;//最近是否进行过日志上传
    /**
     * Written by lifecycle callbacks and read on the next foreground event to fill the config
     * event; volatile makes the latest write visible to any thread.
     */
    private volatile boolean backgrounded = false;

    public UBTPostManager(Context context, String url, LogStorage storage) {
        this.context = context;
        this.uploader = new UploadClient(url);
        this.logStorage = storage;
        // addObserver brings a new observer up to the current state, so ON_START can fire at once
        // if the app is already started.
        observeAppLifecycle();
    }

    /**
     * 上传日志数据
     */
    private void uploadPendingLogs() {
        if (!HiUBT.getInstance().isEnabled()) {
            return;
        }
        logStorage.flush();
        // Kept final so the success callback, which runs later on an OkHttp thread, deletes
        // exactly the records that were sent.
        final LogBatch batch = logStorage.readBatch(-1);
        int logCount = batch.count();
        // An empty batch or an upload already in flight ends the call without sending.
        if (!isUploading() && logCount > 0) {
            byte[] data = DataRequestEncoder.encode(batch);
            if (HiUBT.getInstance().isRunning()) {
                LoggerRegistry.debug("UBTLog", "开始上传:" + "日志数量" + logCount);
            }
            // Failure only logs and does not delete the batch, so its records can be sent by a
            // later call.
            upload(data, new UploadCallback() {
                @Override
                public void onUploadFailed() {
                    if (HiUBT.getInstance().isRunning()) {
                        LoggerRegistry.debug("ubt_dev", "上传失败");
                    }
                }

                @Override
                public void onUploadSuccess() {
                    if (HiUBT.getInstance().isRunning()) {
                        LoggerRegistry.debug("ubt_dev", "上传成功，删除chunk");
                    }
                    batch.delete();
                }
            });
        }
    }

    /**
     * 监听app生命周期
     */
    private void observeAppLifecycle() {
        AppLifecycleListener listener = new AppLifecycleListener() {

            @Override
            void onEnterForeground() {
                super.onEnterForeground();
                // Only this manager's first ON_START schedules the delayed check; later foreground
                // events skip it.
                if (firstLaunch) {
                    firstLaunch = false;
                    // new Handler() binds to the current thread's Looper, and lifecycle events
                    // arrive on the main thread, so the runnable runs there after 20 * 1000 ms =
                    // 20 seconds.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!uploadedRecently) {
                                uploadPendingLogs();
                            }
                        }
                    }, 20 * 1000);
                }

                //发送Ubt配置文件获取事件
                HiUBTConfigurer.sendConfigEvent(context,
                        AppActivation.isNewDay(context),
                        backgrounded);
                // Reset after the config event, so true only reports a return from the background
                // since the previous foreground event.
                backgrounded = false;
            }

            @Override
            void onEnterBackground() {
                super.onEnterBackground();
                // Set before uploading so the next ON_START tells sendConfigEvent that the app is
                // returning from the background.
                backgrounded = true;
                //程序进入后台后立马请求log上传
                uploadPendingLogs();
            }

        };
        ProcessLifecycleOwner.get().getLifecycle()
                .addObserver(listener);
    }

    public void upload(byte[] data, UploadCallback callback) {
        // Marked before posting, whatever the outcome, so the first-launch delayed check sees an
        // attempt was made.
        uploadedRecently = true;
        uploader.post(data, callback);
    }

    public boolean isUploading() {
        return uploading.get();
    }


    /**
     * Exactly one method is called per post: synchronously for empty data, otherwise on an OkHttp
     * thread.
     */
    public interface UploadCallback {
        void onUploadSuccess();

        void onUploadFailed();
    }


    private class UploadClient {

        private OkHttpClient client;
        private String url;
        private final MediaType mediaType = MediaType.parse("application/protobuf");

        public UploadClient(String url) {
            super();
            this.url = url;
        }

        /**
         * Builds the client on first use and reuses it afterwards; synchronized so concurrent
         * first calls create only one. Connect, read and write each time out after 10 seconds.
         */
        private synchronized Call.Factory getClient() {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .build();
            }
            return client;
        }

        public void post(byte[] data, final UBTPostManager.UploadCallback callback) {
            // The flag is set once the request is built, and cleared on every path: empty data,
            // network failure and response.
            // Empty or null data counts as success, so the caller deletes its batch.
            if (data == null || data.length == 0) {
                callback.onUploadSuccess();
                uploading.set(false);
                return;
            }

            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(mediaType, data))
                    .header("connection", "keep-alive")
                    .header("Content-Type", "application/protobuf")
                    .header("Accept-Charset", "utf-8")
                    .build();
            Call call = getClient().newCall(request);
            uploading.set(true);
            // enqueue returns at once, and the callbacks below run on an OkHttp worker thread, so
            // UploadCallback implementations must not assume the main thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The callback runs before the flag clears, so isUploading still returns true
                    // inside onUploadFailed.
                    callback.onUploadFailed();
                    if (HiUBT.getInstance().isRunning()) {
                        LoggerRegistry.warn("UBTLog", "数据上传失败");
                        e.printStackTrace();
                    }
                    uploading.set(false);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    boolean hasUploaded = false;
                    // Success needs both an HTTP 2xx status and a JSON body whose code is 200;
                    // optInt yields 0 for a missing or non-numeric code. For example, HTTP 200
                    // with {"code":500}, or a body that is not JSON, is reported as a failure.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                JSONObject result = new JSONObject(response.body().string());
                                if (result.optInt("code") == 200) {
                                    hasUploaded = true;
                                }
                            } catch (Exception e) {
                                if (HiUBT.getInstance().isRunning()) {
                                    LoggerRegistry.error("UBTLog", "ubt日志上传失败");
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    if (hasUploaded) {
                        callback.onUploadSuccess();
                    } else {
                        callback.onUploadFailed();
                    }
                    // Cleared after the callback, so a success handler's batch.delete finishes
                    // before another upload can pass the isUploading check.
                    uploading.set(false);
                }

            });

        }


    }
}
