/*
 * Hands out the session id, a per-session sequence counter and random request ids to every log
 * record. A session is created lazily on the first getSessionId call. It is replaced, with the
 * sequence reset to 0, when more than 40 minutes (2,400,000 ms of elapsedRealtime) have passed
 * since the previous call. lastActiveTime starts at 0, so the first call never rotates.
 */
package com.cytavel.hiubt.impl;

import android.os.SystemClock;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class SessionTracker {

    public static final SessionTracker INSTANCE = new SessionTracker();

    private String sessionId;
    private long lastActiveTime;
    private AtomicLong sequence = new AtomicLong();

    private static String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    public String newRequestId() {
        return UUID.randomUUID().toString();
    }

    public String nextSequenceId() {
        // incrementAndGet means the first id after creation or a reset is "1".
        return Long.toString(sequence.incrementAndGet());
    }

    /**
     * 每次写日志时调用
     * @return sessionId
     */
    public String getSessionId() {
        if (sessionId == null) {
            synchronized (SessionTracker.class) {
                if (sessionId == null) {
                    sessionId = generateSessionId();
                }
            }
        }
        long now = System.currentTimeMillis();
        if (lastActiveTime != 0) {
            if (SystemClock.elapsedRealtime() - lastActiveTime > 40 * 60 * 1000L) {
                synchronized (SessionTracker.class) {
                    sessionId = generateSessionId();
                    sequence.set(0);
                }
            }
        }
        // Each call refreshes the activity time, so the 40 minutes are measured from the most
        // recent record, not from when the session started.
        lastActiveTime = SystemClock.elapsedRealtime();
        return sessionId;
    }

}
