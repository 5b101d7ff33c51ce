/*
 * Lazily creates one shared scheduled thread pool with 20 core threads and can shut it down. Both
 * methods synchronize on the singleton, so after stop the next getWatchDog builds a fresh pool
 * rather than returning the shut-down one.
 */
package com.talrelia.cknetworking.executor;

import com.talrelia.cknetworking.logger.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class GTaskScheduleThread {

    private static final String TAG = "GTaskScheduleThread";
    private ScheduledExecutorService watchDog;

    private static class GTaskScheduleThreadHolder {
        private static final GTaskScheduleThread INSTANCE = new GTaskScheduleThread();
    }

    public static GTaskScheduleThread getInstance() {
        return GTaskScheduleThreadHolder.INSTANCE;
    }

    public synchronized ScheduledExecutorService getWatchDog() {
        if (null == watchDog) {
            watchDog = Executors.newScheduledThreadPool(20);
        }
        return watchDog;
    }

    public synchronized void stop() {
        try {
            if (null != watchDog && !watchDog.isShutdown()) {
                // shutdownNow interrupts running tasks and drops queued ones; clearing the field
                // lets the next getWatchDog start over.
                watchDog.shutdownNow();
                watchDog = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }
}
