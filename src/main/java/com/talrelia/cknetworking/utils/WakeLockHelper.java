package com.talrelia.cknetworking.utils;

import android.content.Context;
import android.os.PowerManager;

import com.talrelia.cknetworking.logger.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares one partial wake lock across the process with a reference count: each acquire adds one
 * and the first takes the CPU lock, while release removes one and frees the lock at zero. Callers
 * should pair each acquire with one release.
 */
public final class WakeLockHelper {

    private static final String TAG = "WakeLockHelper";

    private PowerManager.WakeLock wakeLock;
    private static final String WAKE_LOCK_TAG = "com.talrelia.cksocketkit.utils.carkey_wake_lock";
    private volatile AtomicInteger retain = new AtomicInteger(0);

    private WakeLockHelper() {

    }

    private static final class SingleHolder {
        private static final WakeLockHelper INSTANCE = new WakeLockHelper();
    }

    public static WakeLockHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Creates the lock lazily, and again after a full release has discarded it; an already held
     * lock is not re-acquired, so two acquires give a count of 2 over one held lock.
     */
    public void acquire(Context ctx) {
        synchronized (this) {
            if (wakeLock == null) {
                PowerManager mgr = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
                wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
            }
            if (wakeLock != null) {
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                retain.incrementAndGet();
            }
            Logger.d(TAG, "acquire: " + retain.toString());
        }
    }

    /**
     * Decrements the count, and once it is zero really releases and discards the lock, so the
     * lock is freed by the call that brings the count to zero.
     */
    public void release() {
        synchronized (this) {
            // The floor at zero means an extra release keeps the count at 0 and still frees the
            // lock.
            if (retain.get() > 0) {
                retain.decrementAndGet();
            }
            if (retain.get() == 0) {
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    wakeLock = null;
                }
            }
            Logger.d(TAG, "release: " + retain.toString());
        }
    }

    /**
     * Forces the count to zero so the following release frees the lock however many acquires are
     * outstanding.
     */
    public void releaseAll() {
        retain.set(0);
        release();
    }

}
