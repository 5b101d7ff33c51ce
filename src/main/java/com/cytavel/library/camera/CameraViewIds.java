package com.cytavel.library.camera;

import com.cytavel.patrol.R;

/** View ids in the camera library's layouts. */
public final class CameraViewIds {
    /**
     * Taken from the app's R; the camera layouts must declare both ids.
     */
    public static final int iv_proof = R.id.iv_proof;
    public static final int button_delete = R.id.button_delete;

    private CameraViewIds() {
    }
}
