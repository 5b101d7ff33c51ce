/*
 * Sends one request over a shared SocketChannelManager and reports its outcome to a
 * RequestTaskCallback. enqueue registers the task as a listener for "0002" data, connection state
 * and channel state, then queues the request and arms a watchdog. Each watchdog expiry either
 * resends the request, while retries remain, or fails with ERROR_TIMEOUT. A response whose service
 * code and sequence both match completes the task, and a channel close cancels it. success, failed
 * and finish return early once isFinished is set, so later responses or timeouts after the first
 * outcome are ignored.
 */
package com.talrelia.cknetworking.tcp;

import androidx.annotation.NonNull;

import com.talrelia.cknetworking.executor.GTaskScheduleThread;
import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.ProtocolFactory;
import com.talrelia.cknetworking.protocol.RequestProtocol;
import com.talrelia.cknetworking.protocol.ResponseProtocol;
import com.talrelia.cknetworking.tcp.channel.ChannelStateListener;
import com.talrelia.cknetworking.tcp.channel.ConnectionStateListener;
import com.talrelia.cknetworking.tcp.channel.SocketChannelManager;
import com.talrelia.cknetworking.tcp.channel.SocketDataReceiveListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TcpRequestTask implements IRequestTask, SocketDataReceiveListener, ConnectionStateListener, ChannelStateListener {

    private static final String TAG = "TcpRequestTask";

    private final SocketChannelManager channel;
    private final RequestProtocol request;
    private long timeout;
    private int maxRetryCount;
    /**
     * These flags are volatile because the watchdog scheduler's thread and the channel's listener
     * callbacks read and write them alongside the caller.
     */
    private volatile boolean isFinished = false;
    private volatile boolean isCanceled = false;
    private volatile int retryCount = 0;

    public static final int ERROR_TIMEOUT = -1;
    public static final int ERROR_NETWORK_ERROR = -2;
    public static final int ERROR_NETWORK_CLOSE = -3;

    private RequestTaskCallback callback;
    /**
     * Holds one future per send, including each resend; the list is never emptied, and
     * removeWatchDog cancels only the entries still pending.
     */
    private List<ScheduledFuture> scheduledFutures = new ArrayList<>();


    public TcpRequestTask(@NonNull SocketChannelManager channel,
                          @NonNull String serviceCode,
                          @NonNull String body, long timeout, int maxRetryCount) {
        this.channel = channel;
        this.timeout = timeout;
        this.maxRetryCount = maxRetryCount;
        this.request = ProtocolFactory.createRequest(serviceCode, body);
    }

    @Override
    public void enqueue(RequestTaskCallback callback) {
        this.callback = callback;
        // With no network the callback fails at once; nothing has been registered or queued yet,
        // so finish is not needed.
        if (!channel.isNetworkConnect()) {
            Logger.d(TAG, "network is not work!");
            callback.onFailed(ERROR_NETWORK_CLOSE, getErrorMsg(ERROR_NETWORK_CLOSE));
            return;
        }
        // Only frames with command "0002" reach onDataReceive, which then filters them by service
        // code and sequence.
        channel.addDataReceiveListener("0002", this);
        channel.addConnectionListener(this);
        channel.addChannelStateListener(this);
        sendRequest();
    }

    @Override
    public void cancel() {
        if (isCanceled) return;
        Logger.d(TAG, "cancel seq: " + request.getSequence());
        isCanceled = true;
        callback.onCancel();
        finish();
    }

    private void sendRequest() {
        this.channel.addRequest(request);
        addWatchDog();
    }

    private void postRequest() {
        if (isFinished) return;
        Logger.d(TAG, "post request seq: " + request.getSequence());
        sendRequest();
    }

    private void addWatchDog() {
        Logger.d(TAG, "add watch dog seq: " + request.getSequence());
        // Every send gets a fresh watchdog that calls timeoutAction after timeout milliseconds.
        ScheduledFuture scheduledFuture = GTaskScheduleThread.getInstance().getWatchDog().schedule(new Runnable() {
            @Override
            public void run() {
                timeoutAction();
            }
        }, timeout, TimeUnit.MILLISECONDS);
        scheduledFutures.add(scheduledFuture);
    }

    private void removeWatchDog() {
        for (ScheduledFuture f : scheduledFutures) {
            if (!f.isDone() && !f.isCancelled()) {
                f.cancel(true);
            }
        }
    }

    private boolean retry() {
        // With maxRetryCount 2: the first timeout resends and sets retryCount to 1, the second
        // resends and sets it to 2, and the third finds 2 < 2 false and fails. That makes three
        // sends in all; with 0, the first timeout fails.
        if (retryCount < maxRetryCount) {
            postRequest();
            retryCount++;
            Logger.d(TAG, "retry to send request: " + retryCount + " seq: " + request.getSequence());
            return true;
        } else {
            return false;
        }
    }

    private void success(boolean isOk, String data) {
        if (isFinished) return;
        Logger.d(TAG, "success seq: " + request.getSequence());
        callback.onSuccess(isOk, data);
        finish();
    }

    private void failed(int callbackCode) {
        if (isFinished) return;
        Logger.d(TAG, "failed seq: " + request.getSequence());
        callback.onFailed(callbackCode, getErrorMsg(callbackCode));
        finish();
    }

    private void finish() {
        if (isFinished) return;
        Logger.d(TAG, "finish seq: " + request.getSequence());
        // The flag is set before cleanup, so a success, failure or timeout that arrives during
        // cleanup returns early.
        isFinished = true;
        this.channel.removeRequest(request);
        channel.removeDataReceiveListener(this);
        channel.removeConnectionListener(this);
        channel.removeChannelStateListener(this);
        removeWatchDog();
    }

    private void timeoutAction() {
        if (isFinished) return;
        if (!retry()) {
            Logger.d(TAG, "timeout seq: " + request.getSequence());
            failed(ERROR_TIMEOUT);
            return;
        }
    }

    private String getErrorMsg(int errorCode) {
        // Codes other than the three constants keep this default message.
        String msg = "unknow error";
        switch (errorCode) {
            case ERROR_NETWORK_CLOSE:
            case ERROR_NETWORK_ERROR:
                msg = "network failed!";
                break;
            case ERROR_TIMEOUT:
                msg = "timeout";
                break;
        }
        return msg;
    }

    @Override
    public void onDataReceive(Protocol data) {
        if (data instanceof ResponseProtocol) {
            ResponseProtocol responseProtocol = (ResponseProtocol) data;
            if (responseProtocol.getServiceCode().equals(request.getServiceCode()) && responseProtocol.getSequence() == request.getSequence()) {
                Logger.d(TAG, "data receive seq: " + request.getSequence());
                // A matching response always ends the task as a success; only response code 0
                // gives isOk true, and any other code passes false together with the body.
                if (!isFinished) success(responseProtocol.getResponseCode() == 0, responseProtocol.getBody());
            }
        }
    }

    @Override
    public void onConnectionStateChange(String state) {
        if ("socket_connect_err".equals(state)) {
            Logger.d(TAG, "connection error");
            // A socket error skips the remaining wait: pending watchdogs are cancelled and the
            // timeout path runs now, resending or failing exactly as an expired watchdog would.
            removeWatchDog();
            timeoutAction();
        }
    }

    @Override
    public void onChannelStateChange(String state) {
        if ("channel_manager_close".equals(state)) {
            // Closing the channel manager cancels the task, which reports onCancel and unregisters
            // it from the channel.
            cancel();
        }
    }
}
