package com.cytavel.apm.matrix.crash;

import android.util.Log;

import com.cytavel.apm.matrix.util.IDGenerator;

/**
 * An uncaught Java exception as the crash record needs it: its stack trace, its type, an id and
 * the device info taken when it happened.
 */
public class APMException {
    private final String stackTrace;
    private final String crashType;
    private final String identification;
    private final String deviceInfo;
    private final long time;

    /**
     * ex must not be null, since its class name is read.
     */
    public APMException(Throwable ex, long time, String deviceInfo) {
        this.stackTrace = Log.getStackTraceString(ex);
        // Fully qualified class name, for example java.lang.NullPointerException.
        this.crashType = ex.getClass().getName();
        // A fresh random id per instance, so two records of the same crash still differ.
        this.identification = IDGenerator.getNextId();
        this.deviceInfo = deviceInfo;
        this.time = time;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public String getCrashType() {
        return crashType;
    }

    public String getIdentification() {
        return identification;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public long getTime() {
        return time;
    }
}
