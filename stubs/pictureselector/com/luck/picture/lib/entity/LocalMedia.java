// Stand-in for PictureSelector 2.2's LocalMedia: one picked or captured file (local path, MIME type such as
// "image/jpeg", media kind 1 image / 2 video / 3 audio, and its place in a list).
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;
    private String pictureType;
    private int mimeType;
    private int position;

    public LocalMedia() {
    }

    public LocalMedia(String path, String pictureType, int mimeType) {
        this.path = path;
        this.pictureType = pictureType;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
