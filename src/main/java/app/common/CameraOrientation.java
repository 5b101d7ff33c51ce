/*
 * Works out how many degrees, clockwise, the camera preview must be turned to look upright. It
 * uses the screen's current rotation and the sensor's mounting angle, and mirrors the result for a
 * front camera.
 */
package app.common;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

public class CameraOrientation {
    public static int getDisplayOrientation(Context context, int cameraId) {
        int degrees = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Maps the display rotation constant to degrees; an unknown value leaves 0.
        switch (rotation) {
            case Surface.ROTATION_0: {
                degrees = 0;
                break;
            }
            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }
            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
            default:
                break;
        }
        int result = 0;
        // Example: a front sensor at 270 with the screen at 0 gives (270+0)%360=270, then
        // (360-270)%360=90; a back sensor at 90 with the screen at 90 gives (90-90+360)%360=0.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        return result;
    }
}
