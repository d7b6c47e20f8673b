/*
 * A serializable photo holding one path string, which it also hands to the gallery as its load
 * resource.
 */
package com.dralania.photopicker.model;

import com.dralania.photopicker.photointerface.GalleryPhotoInterface;

import java.io.Serializable;

/**
 * 一张图片：本地路径或网络地址
 */
public class PhotoInfo implements Serializable, GalleryPhotoInterface {

    private String photoPath;

    public PhotoInfo() {
    }

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * Returns the raw path, which is null when the photo was built with the no-argument
     * constructor and never set.
     */
    @Override
    public Object getPhotoResource() {
        return photoPath;
    }
}
