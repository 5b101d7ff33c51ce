/*
 * Registers a socket channel by sending a register request and retrying until a RegisterProtocol
 * reply arrives or the adapter's try limit is reached. postRegister() resets the count, takes a
 * wake lock, creates two executors and subscribes to replies, then calls sendRegister(). Each
 * attempt runs registerTask on the single-thread executor; the task sends synchronously and
 * schedules watchDog after the adapter's retry delay. watchDog calls sendRegister() again, which
 * does nothing once the channel is registered. A reply reports success and a used-up try count
 * reports failure; both end in stop().
 */
package com.talrelia.cknetworking.tcp.register;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.RegisterProtocol;
import com.talrelia.cknetworking.tcp.channel.ISocketChannel;
import com.talrelia.cknetworking.tcp.channel.SocketDataReceiveListener;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.cknetworking.utils.WakeLockHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelRegister implements SocketDataReceiveListener {

    private static final String TAG = "ChannelRegister";

    private final Context context;
    private final ISocketChannel channel;
    private IRegisterAdapter adapter;
    private ExecutorService executorService;
    private RegisterFinishListener listener;
    private ScheduledThreadPoolExecutor stpe;

    private volatile boolean isRunning = false;
    /**
     * Set when a reply arrives; once it is true, a retry check that is still pending becomes a
     * no-op.
     */
    private volatile boolean isRegister = false;

    /**
     * Counts the attempts started in the current run. It is raised when each task begins, so
     * sendRegister() compares the attempts already made against the limit.
     */
    private volatile AtomicInteger tryCount = new AtomicInteger(0);

    private final Runnable registerTask = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) return;
            tryCount.incrementAndGet();

            try {
                Protocol protocol = adapter.createRegisterProtocol();

                // Both the send result and any exception are ignored. Only a reply that arrives
                // before the retry delay ends prevents the next check.
                channel.sendRequestSync(protocol);
            } catch (Exception e) {
            }

            // After stop(), stpe is null or shut down, so an attempt that finishes late schedules
            // no further check.
            if (stpe != null && !stpe.isShutdown()) {
                stpe.schedule(watchDog, adapter.getRetryMilliseconds(), TimeUnit.MILLISECONDS);
            }
        }
    };

    private Runnable watchDog = new Runnable() {
        @Override
        public void run() {
            // Runs on the scheduler thread once the retry delay has passed, whether or not the
            // send succeeded.
            sendRegister();
        }
    };

    public ChannelRegister(@NonNull final Context context, @NonNull final ISocketChannel channel, @NonNull final IRegisterAdapter adapter) {
        this.context = Preconditions.checkNotNull(context, "context can not be null!");
        this.channel = Preconditions.checkNotNull(channel, "channel can not be null!");
        this.adapter = Preconditions.checkNotNull(adapter, "register adapter can not be null!");
    }

    private void initExecutor() {
        stpe = new ScheduledThreadPoolExecutor(1);
        executorService = Executors.newSingleThreadExecutor();
    }

    private void listerToReceive() {
        channel.addDataReceiveListener("0005", this);
    }

    private void sendRegister() {
        if (isRegister) return;

        Logger.d(TAG, "send register");
        // With RegisterAdapter's limit of 1: the first call sees 0 < 1 and submits, and the task
        // raises the count to 1. The check 5000 ms later sees 1 < 1 as false and reports failure.
        if (tryCount.intValue() < adapter.getMaxTryCount()) {
            if (executorService != null && !executorService.isShutdown()) {
                Logger.d(TAG, "send register submit retry count: " + tryCount);
                executorService.submit(registerTask);
            }
        } else {
            Logger.d(TAG, "send register not retry, over max");
            failed();
            stop();
        }
    }

    @Override
    public void onDataReceive(Protocol protocol) {
        if (protocol instanceof RegisterProtocol) {
            Logger.d(TAG, "send register receiver data");
            // Once this is set, any later sendRegister() call returns at once instead of retrying.
            isRegister = true;
            success();
            stop();
        }
    }


    private void success() {
        Logger.d(TAG, "register channel success");
        if (listener != null) {
            listener.onRegisterSuccess();
        }
    }

    private void failed() {
        Logger.d(TAG, "register channel failed");
        if (listener != null) {
            listener.onRegisterFailed();
        }
    }

    public synchronized void postRegister() {
        Logger.d(TAG, "register channel begin");

        // A second call while a run is active is ignored.
        if (isRunning) return;

        tryCount.set(0);

        // Released in stop(). Because of the isRunning guards, each acquire here is matched by
        // exactly one release.
        WakeLockHelper.getInstance().acquire(context);

        initExecutor();

        listerToReceive();

        isRegister = false;
        isRunning = true;

        sendRegister();

        Logger.d(TAG, "register channel end");
    }

    public synchronized void stop() {
        Logger.d(TAG, "register channel stop begin");

        if (!isRunning) return;

        if (stpe != null) {
            // Drops the pending retry check so it cannot fire during or after shutdown.
            stpe.remove(watchDog);
            // With this policy off, shutdown() also discards any other delayed task still in the
            // queue instead of running it.
            stpe.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
            stpe.shutdown();
            stpe = null;
        }

        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }

        // Unsubscribes so that later replies cannot trigger success() again.
        channel.removeDataReceiveListener(this);

        WakeLockHelper.getInstance().release();

        isRunning = false;

        Logger.d(TAG, "register channel stop end");
    }

    public void setListener(RegisterFinishListener listener) {
        this.listener = listener;
    }

    public static interface RegisterFinishListener {
        void onRegisterSuccess();

        void onRegisterFailed();
    }
}
