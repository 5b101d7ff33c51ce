/*
 * Counts reconnection attempts and turns the count into a delay: 0 ms with none, 2000 ms after
 * one, then 5000 ms more for each further attempt, capped at 30000 ms.
 */
package com.talrelia.cknetworking.tcp.channel;

import java.util.concurrent.atomic.AtomicInteger;

public class ConnectionRetry {

    private volatile AtomicInteger retryCount = new AtomicInteger(0);

    public void recordRetry() {
        retryCount.incrementAndGet();
    }

    public void reset() {
        retryCount.set(0);
    }

    public long getRetryTime() {
        if (retryCount.get() == 0) {
            return 0L;
        }
        if (retryCount.get() == 1) {
            return 2000L;
        }
        // Examples: 3 attempts give 2000 + 2 × 5000 = 12000 ms; 7 attempts give 32000, which is
        // capped to 30000.
        long time = 2000L + (retryCount.get() - 1) * 5000L;
        return time <= 30000L ? time : 30000L;
    }
}
