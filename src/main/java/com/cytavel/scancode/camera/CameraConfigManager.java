/*
 * Works out the camera's preview settings from the screen. initFromCameraParameters must run
 * first: it reads the current preview format and the display size, then picks the supported
 * preview size nearest to the screen turned landscape. setDesiredCameraParameters then applies
 * that size and turns the preview by 90 degrees. The getters return the stored values, which stay
 * null or zero until initFromCameraParameters has run.
 */
package com.cytavel.scancode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

import java.util.List;

/**
 * 相机参数：屏幕分辨率、与之最接近的预览分辨率、预览格式；竖屏显示（预览旋转 90 度）
 */
final class CameraConfigManager {

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;
    private int previewFormat;
    private String previewFormatString;

    CameraConfigManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // Both the numeric and the string form of the format are kept, read from the same
        // parameters.
        previewFormat = parameters.getPreviewFormat();
        previewFormatString = parameters.get("preview-format");
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenResolution = new Point();
        manager.getDefaultDisplay().getSize(screenResolution);
        // 相机传感器是横向的：按横过来的屏幕找预览尺寸
        Point screenForCamera = new Point(Math.max(screenResolution.x, screenResolution.y),
                Math.min(screenResolution.x, screenResolution.y));
        // For example, a 1080×2340 screen is matched against preview sizes as 2340×1080.
        cameraResolution = findBestPreviewSize(parameters, screenForCamera);
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // cameraResolution is set only by initFromCameraParameters, so that method has to run
        // before this one.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
    }

    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // The current preview size is the fallback when the camera lists no supported sizes.
        Camera.Size best = parameters.getPreviewSize();
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // The distance is the sum of the width and height differences. Against 2340×1080,
                // 1920×1080 scores 420 and 2560×1440 scores 580, so 1920×1080 wins. On a tie the
                // earlier size is kept, since only a strictly smaller diff replaces it.
                int diff = Math.abs(size.width - screen.x) + Math.abs(size.height - screen.y);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        return new Point(best.width, best.height);
    }

    int getPreviewFormat() {
        return previewFormat;
    }

    String getPreviewFormatString() {
        return previewFormatString;
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
