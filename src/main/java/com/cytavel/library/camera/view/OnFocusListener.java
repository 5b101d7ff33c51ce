/*
 * Receives each touch on the camera preview together with its camera.
 */
package com.cytavel.library.camera.view;

import android.hardware.Camera;
import android.view.MotionEvent;

public interface OnFocusListener {

    void onFocus(Camera camera, MotionEvent event);
}
