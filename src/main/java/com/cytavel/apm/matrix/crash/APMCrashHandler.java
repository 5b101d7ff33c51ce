/*
 * Records each uncaught exception with device info through APMEventRecorder, then hands it on to
 * whichever handler was the default when this object was constructed.
 */
package com.cytavel.apm.matrix.crash;

import com.cytavel.apm.matrix.record.APMEventRecorder;
import com.cytavel.apm.matrix.util.DeviceUtils;

import org.json.JSONObject;

public class APMCrashHandler implements Thread.UncaughtExceptionHandler {
    static final String TAG = "APMCrashHandler";

    private Thread.UncaughtExceptionHandler mDefaultUEH;

    public APMCrashHandler() {
        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    private void onUncaughtException(Thread t, Throwable ex) {
        JSONObject jsonObject = DeviceUtils.deviceInfo();
        APMEventRecorder.getInstance().saveException(new APMException(ex, System.currentTimeMillis(), jsonObject.toString()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Saving comes first because the delegated handler may end the process.
        onUncaughtException(thread, ex);
        mDefaultUEH.uncaughtException(thread, ex);
    }
}
