package com.cytavel.library.camera;

import com.cytavel.patrol.R;

/** Layout ids of the camera library's views. */
public final class CameraLayoutIds {
    /**
     * Taken from the app's R, so this layout must exist in the app.
     */
    public static final int camera_look_proof_pop = R.layout.camera_look_proof_pop;

    private CameraLayoutIds() {
    }
}
