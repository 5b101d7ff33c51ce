/*
 * Checks that a socket channel is alive by sending heartbeat requests on a timer and treating a
 * missing reply as a failure. Each beat (HBTask) sends a protocol built by the adapter and, if the
 * send succeeds, queues a WatchDog that fails the beat unless a HeartbeatProtocol reply reaches
 * onDataReceive within 10 seconds. Beat outcomes go to HeartbeatStateMachine as success or
 * failure. Its state changes come back through onStateChange, which either reschedules the timer
 * with the adapter's interval for the new state or, on the failed state, notifies the listener and
 * stops. start() must run before any beat can be sent, since it creates the executors and puts the
 * machine in its initial state.
 */
package com.talrelia.cknetworking.tcp.heartbeat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talrelia.cknetworking.daemon.DaemonTask;
import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.protocol.HeartbeatProtocol;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.tcp.channel.ISocketChannel;
import com.talrelia.cknetworking.tcp.channel.SocketDataReceiveListener;
import com.talrelia.cknetworking.tcp.heartbeat.state.HeartbeatStateMachine;
import com.talrelia.cknetworking.tcp.heartbeat.state.IHeartbeatState;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.cknetworking.utils.WakeLockHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HeartbeatManager implements HeartbeatStateMachine.StateChangeListener,
        SocketDataReceiveListener {

    private static final String TAG = "HeartbeatManager";

    private final Context context;
    private final ISocketChannel channel;
    private IHeartBeatAdapter adapter;
    private HeartbeatStateMachine heartbeatStateMC;
    private ScheduledExecutorService scheduledExecutorService;
    private ExecutorService executorService;

    /**
     * Interval between timed beats. Every non-failed state change replaces it with the adapter's
     * value for that state, so the 60000 ms default is overwritten as soon as start() fires the
     * initial state change.
     */
    private volatile long repeatTime = 60000L;

    /**
     * Written only inside the synchronized start() and stop(), but read without a lock by HBTask,
     * so volatile keeps beat threads seeing the latest value.
     */
    private volatile boolean isRunning = false;

    /**
     * Holds the watchdogs still waiting for a reply. Iteration and add/remove take the list's own
     * lock, because a synchronized list guards only single calls, not a loop over it.
     */
    private final List<WatchDog> watchDogs = Collections.synchronizedList(new ArrayList<WatchDog>());

    private DaemonTask daemonTask;

    public HeartbeatManager(@NonNull final Context context, @NonNull final ISocketChannel channel,
                            @NonNull final IHeartBeatAdapter adapter) {
        this.context = Preconditions.checkNotNull(context, "context can not be null!");

        this.channel = Preconditions.checkNotNull(channel, "channel can not be null!");

        this.adapter = Preconditions.checkNotNull(adapter, "heartbeat adapter can not be null!");


        heartbeatStateMC = new HeartbeatStateMachine();
        heartbeatStateMC.setStateChangeListener(this);

        // Subscribes once, for the object's lifetime; stop() does not unsubscribe.
        this.channel.addDataReceiveListener("0000", this);

        daemonTask = new DaemonTask(context, "heartbeat");

    }

    private void cancelAlarm() {
        daemonTask.stop();
    }

    private void failed() {
        if (heartBeatFailedListener != null) {
            heartBeatFailedListener.onFailed();
        }

        stop();
    }

    private class HBTask implements Runnable {
        @Override
        public void run() {
            // Beats queued by the timer or by sendHeartbeatOnce() can still start after stop();
            // this check turns them into no-ops.
            if (!isRunning) return;
            try {
                Logger.d(TAG, "heart beat send data");
                // The wake lock is held only around building and sending the request, and the
                // finally block releases it even if either step throws.
                WakeLockHelper.getInstance().acquire(context);
                boolean result;
                try {
                    Protocol protocol = adapter.createHeartBearProtocol();
                    result = channel.sendRequestSync(protocol);
                } finally {
                    WakeLockHelper.getInstance().release();
                }

                if (result) {
                    WatchDog wd = new WatchDog();
                    synchronized (watchDogs) {
                        watchDogs.add(wd);
                    }
                    // The reply deadline is fixed and does not depend on repeatTime. For example,
                    // a beat sent at time t must be answered by t + 10000 ms.
                    scheduledExecutorService.schedule(wd,
                            10000L, TimeUnit.MILLISECONDS);

                    Logger.d(TAG, "heart beat send data success");
                } else {
                    // A send that returns false or throws counts as a failed beat at once, and no
                    // watchdog is queued for it.
                    heartbeatStateMC.markFailed();
                    Logger.d(TAG, "heart beat send data failed");
                }
            } catch (Exception e) {
                heartbeatStateMC.markFailed();
                Logger.d(TAG, "heart beat send data failed");
            }


        }
    }

    private class WatchDog implements Runnable {
        boolean hasReceiveData = false;

        @Override
        public void run() {
            // Runs 10 seconds after the send. If no reply has arrived by then, the beat is
            // reported to the state machine as failed.
            if (!hasReceiveData) {
                heartbeatStateMC.markFailed();
                Logger.d(TAG, "heart beat timeout");
            }

            synchronized (watchDogs) {
                // Removed whether it timed out or not, so the list holds only beats still inside
                // their 10 second window.
                watchDogs.remove(this);
            }
        }
    }


    /**
     * Called on each non-failed state change, so the beat interval follows the current state.
     */
    private void startAlarm() {
        cancelAlarm();
        daemonTask.startTimingDaemonTask(new HBTask(), repeatTime);
        Logger.d(TAG, "heart beat start alarm");
    }

    @Override
    public void onDataReceive(Protocol protocol) {
        // Any other protocol type delivered to this listener is ignored.
        if (protocol instanceof HeartbeatProtocol) {
            Logger.d(TAG, "heart beat receive data");
            heartbeatStateMC.markSuccess();
            synchronized (watchDogs) {
                // One reply satisfies every watchdog still pending, not just the one for the most
                // recent beat.
                for (WatchDog wd : watchDogs) {
                    wd.hasReceiveData = true;
                }
            }
        }
    }

    @Override
    public void onStateChange(final IHeartbeatState oldState, final IHeartbeatState newState) {
        // If the adapter returns, say, 30000 for the new state, the timer is restarted and beats
        // then fire every 30 seconds. A failed state skips the adapter and ends the session
        // through failed().
        if (HeartbeatStateMachine.FAILED_STATE.equals(newState)) {
            failed();
        } else {
            if (adapter != null) {
                long time = adapter.getStepMilliseconds(newState);
                repeatTime = time;

                Logger.d(TAG, "heart beat change time: " + repeatTime);

                startAlarm();
            }
        }

    }

    /**
     * 立即发送心跳请求
     */
    public void sendHeartbeatOnce() {
        // Runs one extra beat on the single-thread executor, apart from the timed schedule. Before
        // start() or after stop() the executor is null; the exception that follows is swallowed,
        // so nothing is sent.
        try {
            executorService.execute(new HBTask());
        } catch (Exception e) {
        }
    }

    /**
     * Called from failed() just before stop(). It may be null, in which case failure only stops
     * the heartbeat.
     */
    private HeartBeatFailedListener heartBeatFailedListener;

    public void setHeartBeatFailedListener(HeartBeatFailedListener heartBeatFailedListener) {
        this.heartBeatFailedListener = heartBeatFailedListener;
    }

    public static interface HeartBeatFailedListener {
        public void onFailed();
    }

    /**
     * 启动心跳。
     * <p>
     * 如果心跳已经启动了，继续启动并不会执行到里面。
     */
    public synchronized void start() {
        if (isRunning) return;

        Logger.d(TAG, "heart beat start begin");

        // New executors are created on each start, because stop() shuts down the old ones and
        // drops them.
        executorService = Executors.newSingleThreadExecutor();
        scheduledExecutorService = Executors.newScheduledThreadPool(3);
        isRunning = true;

        // initState() always fires onStateChange for INIT_STATE, which schedules the periodic
        // beats through startAlarm(), the first one at once.
        heartbeatStateMC.initState(HeartbeatStateMachine.INIT_STATE);

        Logger.d(TAG, "heart beat start end");
    }

    /**
     * 停止心跳，已经停止时直接返回。
     */
    public synchronized void stop() {
        // Also reached through failed() on heartbeat threads. Being synchronized with start()
        // keeps a stop and a restart from interleaving.
        if (!isRunning) return;

        Logger.d(TAG, "heart beat stop begin");

        cancelAlarm();

        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }

        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }

        daemonTask.stop();

        // Pending watchdogs are dropped from the list; shutdownNow() has already cancelled the
        // scheduled ones, so none marks the next session failed.
        watchDogs.clear();

        isRunning = false;

        Logger.d(TAG, "heart beat stop end");
    }

}
