package com.talrelia.ckubt;

import com.talrelia.ckubt.event.UBTException;

/**
 * Records an uncaught exception as a UBT exception event and then hands it to the default handler
 * that was installed when this handler was constructed.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultUEH;


    public CrashHandler() {
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }


    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            UBTException exception = new UBTException(ex);
            UBTEventRecorder.getInstance().recordException(exception);
        } catch (Exception e){
        }
        defaultUEH.uncaughtException(thread, ex);
    }
}
