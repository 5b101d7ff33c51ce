/*
 * Uploads locally stored log bundles to the metrics gateway when the network is suitable. upload
 * checks connectivity and network type, asks ApmLogger for the log file entries, decodes each
 * bundle's records into one protobuf DataRequest and posts it through APMPostManager. A
 * CountDownLatch sized to the bundle count makes the retrieval callback wait until every bundle
 * has been skipped, failed or answered. Only then does it clear isUploading and report success.
 * Bundles are deleted only when they are empty or the server replies with code 200, so the rest
 * stay for a later run.
 */
package com.cytavel.apm.matrix.upload;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.log.ApmLogger;
import app.log.LogFileEntry;
import app.log.LogRetrievalCallback;
import env.log.LoggerRegistry;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cytavel.apm.matrix.util.NetworkUtil;
import com.cytavel.apm.proto.RootModel;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HLogUploader {

    private static final String TAG = "HLogUploader";
    private Application app;

    private Handler handler;
    private String userGuid;
    private String envTag;
    private String channelId;
    /**
     * Guards against overlapping uploads. It is set before retrieval starts and cleared only after
     * the latch wait, or when there is nothing to send.
     */
    private AtomicBoolean isUploading = new AtomicBoolean(false);

    public HLogUploader(Application app, String userGuid, String envTag, String channelId) {
        this.app = app;
        handler = new Handler(Looper.getMainLooper());
        this.envTag = envTag;
        this.channelId = channelId;
        this.userGuid = userGuid;
    }

    public void upload(Callback callback) {
        if (!NetworkUtil.isNetworkConnected(app)) {
            if (null != callback) {
                callback.onError(new Throwable("network is disconnected"));
            }
            return;
        }

        // getNetWorkTypeString returns "3G", "4G" and "Wifi", so the case-insensitive checks below
        // accept exactly those. "2G", "wap" and "unknown" are rejected through onError.
        String networkType = NetworkUtil.getNetWorkTypeString(app);
        LoggerRegistry.info(TAG, "->start upload, network type: " + networkType);

        //if use mobile netwrok, only upload file while network type is 4g and 3g
        if (!"3g".equalsIgnoreCase(networkType)
                && !"4g".equalsIgnoreCase(networkType)
                && !"wifi".equalsIgnoreCase(NetworkUtil.getNetWorkTypeString(app))) {
            if (null != callback) {
                callback.onError(new Throwable("slow mobile network do not upload log files"));
            }
            return;
        }

        // A call made while an upload is running returns without invoking the callback at all.
        if (isUploading.get()) return;
        isUploading.getAndSet(true);

        ApmLogger.retrieveLogs(new LogRetrievalCallback() {
            @Override
            public void onLogsRetrieved(List<LogFileEntry> logFileEntries) {
                int bundleCount = logFileEntries.size();

                if (0 == bundleCount) {
                    isUploading.getAndSet(false);
                    if (null != callback) {
                        callback.onSuccess();
                    }
                    return;
                }
                // Every bundle must count down exactly once, either on one of the skip paths below
                // or in the HTTP callback, or await would block forever.
                final CountDownLatch latch = new CountDownLatch(logFileEntries.size());

                LoggerRegistry.info(TAG, "upload bundle size: " + bundleCount);
                for (int i = 0; i < bundleCount; i++) {
                    final LogFileEntry bundle = logFileEntries.get(i);
                    //read all data from the bundle file
                    List<byte[]> dataList = bundle.readAll();
                    if (dataList == null || dataList.size() == 0) {
                        latch.countDown();
                        //data is empty, delete the bundle file
                        bundle.delete();
                        continue;
                    }
                    RootModel.DataRequest.Builder builder = RootModel.DataRequest.newBuilder();

                    // Records that fail to parse are logged and dropped, so a bundle in which none
                    // decode can produce an empty request.
                    for (byte[] data : dataList) {
                        try {
                            RootModel.LoggerModel loggerModel = RootModel.LoggerModel.parseFrom(data);
                            builder.addData(loggerModel);
                            LoggerRegistry.info(TAG, "decode apmmodel:\n" + loggerModel);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                            LoggerRegistry.info(TAG, "decode apmmodel err:\n" + e.getMessage());
                        }
                    }
                    final RootModel.DataRequest request = builder.build();
                    byte[] requestData = request.toByteArray();
                    // an empty payload is never sent, so its callback would never count down
                    if (requestData.length == 0) {
                        latch.countDown();
                        continue;
                    }

                    //post request to backend
                    APMPostManager.uploadHlog(requestData, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A transport failure leaves the bundle file in place, so it is sent
                            // again on the next upload.
                            latch.countDown();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            latch.countDown();

                            if (null == response || !response.isSuccessful()
                                    || null == response.body()) {
                                return;
                            }

                            String data = response.body().string();
                            // Stays 500 when the body is not JSON or lacks an integer "code", and
                            // the bundle is then kept. An HTTP 2xx whose body code is 500 still
                            // keeps the file; only a body code of 200 deletes it.
                            int code = 500;
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                code = jsonObject.getInt("code");

                                LoggerRegistry.info(TAG, String.format("upload req: %s,\nresp: %s", call.request(), jsonObject));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            //code is ok, delete the bundle file
                            if (code == 200) {
                                LoggerRegistry.info(TAG, "upload log bundle success, delete bundle file, req:\n");
                                for (RootModel.LoggerModel logger : request.getDataList()) {
                                    LoggerRegistry.info(TAG, "logger model: " + logger);
                                }
                                bundle.delete();
                            } else {
                                LoggerRegistry.info(TAG, "upload log failed, req:\n" + request);
                            }

                        }
                    });
                }
                try {
                    // Blocks the thread running this retrieval callback until all bundles are
                    // accounted for. An interrupt ends the wait early and still falls through to
                    // onSuccess.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                LoggerRegistry.info(TAG, "<-upload log bundles done");
                isUploading.getAndSet(false);

                // onSuccess means the pass finished, not that every bundle was accepted; failed
                // bundles are only logged.
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void uploadDelayed(long delayMillis, final Callback callback) {
        // The handler is bound to the main looper, so the delayed upload starts on the main
        // thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                upload(callback);
            }
        }, delayMillis);
    }

    /**
     * Receives the outcome of upload: onError when the network state refuses the upload, and
     * onSuccess once a pass finishes or finds no bundles.
     */
    public interface Callback {
        void onSuccess();

        void onError(Throwable exception);
    }

}
