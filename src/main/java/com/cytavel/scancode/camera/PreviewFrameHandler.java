/*
 * Passes camera preview frames to the Handler last given to setHandler. Each frame goes out as a
 * message carrying the frame bytes, with the camera resolution's width and height in arg1 and
 * arg2. The handler is cleared after each delivery, so the next frame waits for another setHandler
 * call.
 */
package com.cytavel.scancode.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * 预览帧回调：把一帧数据（连同相机分辨率）交给登记的 Handler，每次登记只交一帧
 */
final class PreviewFrameHandler implements Camera.PreviewCallback {

    private final CameraConfigManager configManager;
    private final boolean useOneShotPreviewCallback;
    private Handler previewHandler;
    private int previewMessage;

    PreviewFrameHandler(CameraConfigManager configManager, boolean useOneShotPreviewCallback) {
        this.configManager = configManager;
        this.useOneShotPreviewCallback = useOneShotPreviewCallback;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        if (!useOneShotPreviewCallback) {
            // With a repeating callback, the callback is detached here so that further frames stop
            // arriving.
            camera.setPreviewCallback(null);
        }
        if (previewHandler != null) {
            previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data)
                    .sendToTarget();
            // Frames that arrive while no handler is set are dropped.
            previewHandler = null;
        }
    }
}
