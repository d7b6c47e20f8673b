/*
 * Holds one image entry for an IImage consumer, taken either from a file path or from a drawable
 * resource, plus icon and preview flags. The constructor chosen decides the source: the path
 * constructor leaves resId at 0, and the resId constructor leaves path null, so consumers can tell
 * which one was set. Background resource, storage id and URL start at 0 or null and change only
 * through their setters.
 */
package com.hk.brivonix.study.model;

import androidx.annotation.DrawableRes;

/**
 * @Description 图片
 */
public class AddImageModel implements IImage {

    private   boolean isIcon;
    private   boolean isPreview;
    private   String  url;
    private   String  path;
    private   int     backgroundRes;
    private   int     resId;
    private   String  storageId;


    public AddImageModel(String path, boolean isIcon, boolean isPreview) {
        this.path = path;
        this.isIcon = isIcon;
        this.isPreview = isPreview;
    }

    public AddImageModel(@DrawableRes int resId, boolean isIcon, boolean isPreview) {
        this.resId = resId;
        this.isIcon = isIcon;
        this.isPreview = isPreview;
    }

    @Override
    public int getBackgroundRes() {
        return backgroundRes;
    }

    @Override
    public int getDrawableRes() {
        return resId;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getStorageId() {
        return storageId;
    }

    /**
     * Not declared by IImage, so code that holds the interface type cannot reach the URL.
     */
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isIcon() {
        return isIcon;
    }

    @Override
    public boolean isPreview() {
        return isPreview;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
