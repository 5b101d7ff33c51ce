/*
 * Immutable width and height pair used for camera preview and picture dimensions, ordered by pixel
 * area.
 */
package com.cytavel.library.camera.view;

import androidx.annotation.NonNull;

public class Size implements Comparable<Size> {

    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public int compareTo(@NonNull Size another) {
        // Sizes with equal area compare as equal, so a sorted set ordered this way keeps only one
        // of, say, 1600x900 and 1200x1200.
        return mWidth * mHeight - another.mWidth * another.mHeight;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Size) {
            Size size = (Size) obj;
            return mWidth == size.mWidth && mHeight == size.mHeight;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Swapping the halves of the width keeps 1920x1080 and 1080x1920 from hashing alike.
        return mHeight ^ ((mWidth << (Integer.SIZE / 2)) | (mWidth >>> (Integer.SIZE / 2)));
    }
}
