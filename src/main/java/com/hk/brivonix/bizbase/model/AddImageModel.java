/*
 * Describes one image item for an IImage consumer, taken either from a file path or from a
 * drawable resource, with flags for whether it shows as an icon or a preview. Each constructor
 * fills one source and leaves the other at its default, a null path or resource 0. The url,
 * storageId and backgroundRes values are set afterwards through setters.
 */
package com.hk.brivonix.bizbase.model;

import androidx.annotation.DrawableRes;

import com.hk.brivonix.bizbase.interfaces.IImage;

public class AddImageModel implements IImage {
    private String path;
    private int resId;
    private boolean isIcon;
    private boolean isPreview;

    private String url;


    private String storageId;


    private int backgroundRes;


    public AddImageModel(String path, boolean isIcon, boolean isPreview) {
        this.path = path;
        this.isIcon = isIcon;
        this.isPreview = isPreview;
    }

    /**
     * The path stays null here, so resId is the only source of this item.
     */
    public AddImageModel(@DrawableRes int resId, boolean isIcon, boolean isPreview) {
        this.resId = resId;
        this.isIcon = isIcon;
        this.isPreview = isPreview;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public int getDrawableRes() {
        return resId;
    }

    @Override
    public int getBackgroundRes() {
        return backgroundRes;
    }


    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    @Override
    public boolean isIcon() {
        return isIcon;
    }

    @Override
    public boolean isPreview() {
        return isPreview;
    }

    public void setPath(String path) {
        this.path = path;
    }


    @Override
    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }



}
