/*
 * ILogger that writes each message to logcat at verbose level.
 */
package com.cytavel.apm.nativemonitor;

import android.util.Log;

/**
 * Logs to logcat.
 */
public class DefaultLogger implements ILogger {
    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
