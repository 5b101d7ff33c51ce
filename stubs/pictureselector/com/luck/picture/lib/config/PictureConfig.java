// Stand-in for PictureSelector 2.2's PictureConfig: the selection mode and request code the app uses, and the
// extra that carries the picked LocalMedia list back in the result Intent.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
