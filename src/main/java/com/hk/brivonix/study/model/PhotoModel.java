/*
 * Adapts a stored photo to IImage. The path is the url field and the storage id is the int field
 * as a string, so an unset id reads "0". It always reports preview and never icon, and gives 0 for
 * both resource ids.
 */
package com.hk.brivonix.study.model;

import java.io.Serializable;

public class PhotoModel implements Serializable, IImage {
    public int storageId;
    public String url;

    @Override
    public String getPath() {
        return url;
    }

    @Override
    public int getDrawableRes() {
        return 0;
    }

    @Override
    public String getStorageId() {
        return String.valueOf(storageId);
    }

    @Override
    public boolean isPreview() {
        return true;
    }

    @Override
    public boolean isIcon() {
        return false;
    }

    @Override
    public int getBackgroundRes() {
        return 0;
    }
}
