/*
 * Value object whose constructor stores all six settings and whose getters return them unchanged.
 * Nothing checks the directory or the counts. Each count sits next to its own flag:
 * dumpLogcatMaxLines goes with dumpLogcat, nativeDumpAllThreadCountMax with nativeDumpAllThreads.
 */
package com.cytavel.apm.nativemonitor;

/**
 * Settings of the native crash monitor: on or off, where crash stacks are written, how much
 * logcat and how many thread stacks go with a crash.
 */
public class NativeCrashMonitorConfig {
    private final boolean enable;
    private final String nativeCrashSaveDir;
    private final boolean dumpLogcat;
    private final int dumpLogcatMaxLines;
    private final boolean nativeDumpAllThreads;
    private final int nativeDumpAllThreadCountMax;

    /**
     * The order is enable, save dir, logcat flag, logcat line cap, all-threads flag, thread cap.
     * Swapping two same-typed arguments still compiles, and null or negative values are kept as
     * passed.
     */
    public NativeCrashMonitorConfig(boolean enable, String nativeCrashSaveDir, boolean dumpLogcat,
                                    int dumpLogcatMaxLines, boolean nativeDumpAllThreads,
                                    int nativeDumpAllThreadCountMax) {
        this.enable = enable;
        this.nativeCrashSaveDir = nativeCrashSaveDir;
        this.dumpLogcat = dumpLogcat;
        this.dumpLogcatMaxLines = dumpLogcatMaxLines;
        this.nativeDumpAllThreads = nativeDumpAllThreads;
        this.nativeDumpAllThreadCountMax = nativeDumpAllThreadCountMax;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getNativeCrashSaveDir() {
        return nativeCrashSaveDir;
    }

    public boolean isDumpLogcat() {
        return dumpLogcat;
    }

    public int getDumpLogcatMaxLines() {
        return dumpLogcatMaxLines;
    }

    public boolean isNativeDumpAllThreads() {
        return nativeDumpAllThreads;
    }

    public int getNativeDumpAllThreadCountMax() {
        return nativeDumpAllThreadCountMax;
    }
}
