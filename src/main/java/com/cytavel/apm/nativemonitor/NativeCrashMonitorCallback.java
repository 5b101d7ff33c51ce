package com.cytavel.apm.nativemonitor;

/**
 * Told of each native crash; returning true lets the monitor delete the crash's stack file.
 */
public interface NativeCrashMonitorCallback {
    /**
     * Return true only once the crash is handled, since true allows deleting its stack file.
     */
    boolean onCrashCatch(NativeCrashInfo nativeCrashInfo);
}
