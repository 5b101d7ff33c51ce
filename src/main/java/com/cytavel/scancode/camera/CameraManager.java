/*
 * Owns the single device camera used for scanning. init creates a singleton, openDriver opens and
 * configures the camera on a preview surface, and startPreview and stopPreview track whether
 * frames are flowing. While previewing, requestPreviewFrame and requestAutoFocus arm callbacks
 * that post to a caller's Handler. The scan box is computed in screen coordinates and mapped to
 * preview coordinates so that buildLuminanceSource can crop frames. closeDriver releases the
 * camera, and get() returns null until init has run.
 */
package com.cytavel.scancode.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机管理器，管理和控制打开摄像机设备以及相机
 *
 */
public final class CameraManager {

    private static final String logTag = "c";

    /**
     * The platform API level, parsed once when the class loads; an unparseable value falls back to
     * 10000.
     */
    static final int sdkInt;

    static {
        int sdkVersion;
        try {
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            sdkVersion = 10000;
        }
        sdkInt = sdkVersion;
    }

    /**
     * Set by the first init call only; get() returns null until then.
     */
    private static CameraManager instance;

    /**
     * Limits initFromCameraParameters to the first openDriver of this manager; later opens only
     * apply the desired parameters.
     */
    private boolean initialized;

    /**
     * True from a successful startPreview until stopPreview; frame and focus requests are ignored
     * while it is false.
     */
    private boolean previewing;

    /**
     * 是否使用单次预览回调
     */
    private final boolean oneShotPreview;

    private final CameraConfigManager configManager;

    private Camera camera;

    /**
     * Both rectangles are computed on first request and then cached for reuse.
     */
    private Rect framingRect;

    private Rect framingRectInPreview;

    private AutoFocusHandler autoFocusHandler;

    private PreviewFrameHandler previewCallback;

    /**
     * 根据预览帧数据构建亮度源
     */
    public PreviewLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Crops each frame to the scan box in preview coordinates. NV21 and NV16 are accepted by
        // format code; any other format is accepted only if its format string is yuv420p, and
        // otherwise an IllegalArgumentException is thrown.
        Rect rect = getFramingRectInPreview();
        int previewFormat = configManager.getPreviewFormat();
        String previewFormatString = configManager.getPreviewFormatString();

        switch (previewFormat) {
            case ImageFormat.NV21:
            case ImageFormat.NV16:
                return new PreviewLuminanceSource(data, width, height, rect.left, rect.top, rect.width(),
                        rect.height());
            default:
                // 其它格式只接受 yuv420p
                if ("yuv420p".equals(previewFormatString)) {
                    return new PreviewLuminanceSource(data, width, height, rect.left, rect.top, rect.width(),
                            rect.height());
                }
        }
        throw new IllegalArgumentException("Unsupported picture format: " + previewFormat + '/'
                + previewFormatString);
    }

    /**
     * 设置指定区域测光
     * 
     * @param screenX 目标区域中心坐标
     * @param screenY 目标区域中心坐标
     * @param width 区域半宽
     * @param height 区域半高
     */
    private void setMeteringArea(int screenX, int screenY, int width, int height) {
        // Metering areas use the camera's -1000 to 1000 coordinate space. requestAutoFocus passes
        // center (0,0) and half-size 600, which gives Rect(-600,-600,600,600), the middle 60% of
        // each axis, at the maximum weight of 1000. A zero width or a camera without metering-area
        // support leaves the areas unchanged, and errors are logged rather than thrown.
        try {
            Camera.Parameters cameraParams = camera.getParameters();
            if (cameraParams == null) {
                return;
            }

            if (width > 0) {
                if (cameraParams.getMaxNumMeteringAreas() > 0) {
                    // single-metering metering area
                    List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                    Rect arearect1 =
                            new Rect(screenX - width, screenY - height, screenX + width, screenY + height);
                    meteringAreas.add(new Camera.Area(arearect1, 1000));
                    cameraParams.setMeteringAreas(meteringAreas);
                }
            }

            try {
                camera.setParameters(cameraParams);
            } catch (Exception e) {
                Log.e(logTag, "set camera param error", e);
            }
        } catch (Exception e) {
            Log.e(logTag, "set camera param error", e);
        }
    }

    /**
     * Only the first call builds the manager; contexts passed to later calls are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }
    /**
     * @return CameraManager 单例
     */
    public static CameraManager get() {
        return instance;
    }

    /**
     * Creates the config manager, the preview-frame handler and the autofocus handler once; they
     * live as long as the singleton.
     */
    private CameraManager(Context context) {
        // 设置相机配置管理器
        this.configManager = new CameraConfigManager(context);

        // 如果手机的 API 高于 3，使用单次预览回调
        oneShotPreview = Integer.parseInt(Build.VERSION.SDK) > 3;

        // Preview 帧率回调
        previewCallback = new PreviewFrameHandler(configManager, oneShotPreview);

        // 初始化对焦处理器
        autoFocusHandler = new AutoFocusHandler();
    }

    /**
     * 关闭相机
     */
    public void closeDriver() {
        // Unregisters the flashlight controller before releasing the camera, pairing with the
        // register call at the end of openDriver.
        if (camera != null) {
            FlashlightController.unregister();
            camera.release();
            camera = null;
        }
    }

    /**
     * 自动对焦的真正执行方法，如果摄像机不存在，或者未开启预览状态不生效
     * 
     * @param handler Handler
     * @param message 最新对焦的消息
     */
    public void requestAutoFocus(Handler handler, int message) {
        // Arms the focus callback before focusing so the result reaches handler. A running focus
        // is cancelled first, and each camera call is caught separately, so a failed cancel still
        // lets autoFocus run.
        if (camera != null && previewing) {
            autoFocusHandler.setCallback(handler, message);
            // 设置相机测光指定区域
            setMeteringArea(0, 0, 600, 600);

            try {
                camera.cancelAutoFocus();
            } catch (Exception e) {
                Log.e(logTag, "cancel auto focus error!", e);
            }

            try {
                // 设置相机自动对焦
                camera.autoFocus(autoFocusHandler);
            } catch (Exception e) {
                Log.e(logTag, "auto focus error!", e);
            }
        }
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     * 
     * @param holder The surface object which the camera will draw preview frames
     *        into.
     * @throws IOException Indicates the camera driver failed to open.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Does nothing if a camera is already open. Camera.open() returns null when there is no
        // back-facing camera; that case becomes an IOException, which ScanCodeView.openCamera
        // drops quietly.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException();
            }
            // The preview surface is attached and parameters are set here, but frames only flow
            // after a separate startPreview call.
            camera.setPreviewDisplay(holder);

            if (!initialized) {
                initialized = true;
                configManager.initFromCameraParameters(camera);
            }

            configManager.setDesiredCameraParameters(camera);

            // 注册闪光灯控制器
            FlashlightController.register();
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * 获取相机帧率，并为获取帧率的操作附上帧率回调
     * 
     * @param handler Handler
     * @param message 消息
     */
    public void requestPreviewFrame(Handler handler, int message) {
        // Copied to a local so the null check and the calls see the same camera. A one-shot
        // callback delivers one frame per request, so the decoder must request again for each
        // frame; the repeating callback keeps delivering until stopPreview clears it.
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            previewCallback.setHandler(handler, message);
            if (oneShotPreview) {
                theCamera.setOneShotPreviewCallback(previewCallback);
            } else {
                theCamera.setPreviewCallback(previewCallback);
            }
        }
    }

    /**
     * 计算扫描框在屏幕上的位置
     * 
     * @return The rectangle to draw on screen in window coordinates.
     */
    public Rect getFramingRect() {
        // Builds a square box whose side is 70% of the shorter screen side, centered horizontally
        // and placed 30% down the leftover height. On a 1080x1920 screen, 0.7 gives 756 and 1344,
        // so the side is 756, left is (1080-756)/2 = 162 and top is (int)((1920-756)*0.3) = 349,
        // giving (162,349)-(918,1105). Returns null until the camera is open and the screen size
        // is known.
        Point screenResolution = configManager.getScreenResolution();
        if (framingRect == null) {
            if (camera == null || screenResolution == null) {
                // Called early, before init even finished
                return null;
            }

            int width;
            int height;
            width = width = (int) (0.7d * screenResolution.x);
            height = height = (int) (0.7d * screenResolution.y);
            if (height < width) {
                width = height;
            }

            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (int) ((screenResolution.y - width) * 0.3d);

            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + width);
        }
        return framingRect;
    }

    /**
     * Like {@link #getFramingRect} but coordinates are in terms of the preview
     * frame, not UI / screen.
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            // The camera resolution's axes are swapped relative to the screen: horizontal values
            // scale by camera y over screen x, and vertical ones by camera x over screen y. With a
            // 1280x720 camera and the box above, left is 162*720/1080 = 108, right 918*720/1080 =
            // 612, top 349*1280/1920 = 232 and bottom 1105*1280/1920 = 736.
            Rect rect = new Rect(getFramingRect());
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * Asks the camera hardware to begin drawing preview frames to the screen.
     */
    public void startPreview() {
        // previewing is set only if startPreview did not throw; after a failure, later frame and
        // focus requests are ignored.
        Camera theCamera = this.camera;
        if (theCamera != null && !previewing) {
            try {
                theCamera.startPreview();
                previewing = true;
            } catch (Exception e) {
                Log.e(logTag, "startPreview error", e);
            }
        }
    }

    /**
     * Tells the camera to stop drawing preview frames.
     */
    public void stopPreview() {
        try {
            if (camera != null && previewing) {
                // Only the repeating callback needs clearing; the camera removes a one-shot
                // callback by itself after one frame.
                if (!oneShotPreview) {
                    camera.setPreviewCallback(null);
                }
                camera.stopPreview();
                // Clearing both handlers stops late frame or focus callbacks from posting to the
                // old handler.
                previewCallback.setHandler(null, 0);
                autoFocusHandler.setCallback(null, 0);
                previewing = false;
            }
        } catch (Exception e) {
            Log.e(logTag, "stopPreview", e);
        }
    }
}
