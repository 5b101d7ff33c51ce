/*
 * A camera autofocus callback that forwards one focus result to a Handler set through setCallback,
 * posting it 1.5 s later as a message whose obj is the success flag.
 * CameraManager.requestAutoFocus arms it before each focus request, and stopPreview disarms it
 * with null.
 */
package com.cytavel.scancode.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 对焦控制
 *
 */
final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String logTag = AutoFocusHandler.class.getSimpleName();

    /**
     * 对焦延时时间
     */
    private static final int autoFocusDelayTime = 1500;

    private int messageId;
    private Handler callback;

    void setCallback(Handler newCallback, int message) {
        callback = newCallback;
        messageId = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (callback != null) {
            Message msg = callback.obtainMessage(messageId, success);
            // 延时发送对焦结果
            callback.sendMessageDelayed(msg, autoFocusDelayTime);
            // Clearing the callback means each arming delivers at most one message; any further
            // focus event is only logged.
            callback = null;
        } else {
            Log.d(logTag, "Got auto-focus callback, but no handler for it");
        }
    }
}
