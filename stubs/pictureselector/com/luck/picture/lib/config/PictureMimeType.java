// Stand-in for PictureSelector 2.2's PictureMimeType: maps a MIME type ("video/mp4") to the media kind
// the app switches on (1 image, 2 video, 3 audio).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return 2;
            }
            if (pictureType.startsWith("audio")) {
                return 3;
            }
        }
        return 1;
    }
}
