package com.talrelia.cknetworking.tcp.channel;

import androidx.annotation.CallSuper;

/**
 * Calls doLoopTask repeatedly on the running thread until cancel is called. pause makes the loop
 * block on a private lock before its next iteration, and resume wakes it. Neither pause nor cancel
 * interrupts an iteration already in progress.
 */
public abstract class LoopRunnable implements Runnable {

    private volatile boolean isCancel = false;
    private volatile boolean isPause = false;
    private final Object lock = new Object();

    @CallSuper
    public void cancel() {
        this.isCancel = true;
    }
    @CallSuper
    public void pause() {
        this.isPause = true;
    }
    @CallSuper
    public void resume() {
        // resume returns without notifying if the loop was not paused.
        if (!isPause) return;
        this.isPause = false;
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (Exception e) {}
        }
    }

    @Override
    public void run() {
        while(!isCancel) {
            synchronized (lock) {
                //do wait
                if (isPause) {
                    try {
                        lock.wait();
                    } catch (Exception e) {}
                }
            }
            // The flag is checked again after waking, so a cancel followed by resume ends the loop
            // without another doLoopTask.
            if (isCancel) {
                return;
            }
            doLoopTask();
        }
    }

    protected abstract void doLoopTask();
}
