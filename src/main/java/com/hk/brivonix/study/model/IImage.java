/*
 * Image source given by path, storage id or resource ids, plus icon and preview flags.
 */
package com.hk.brivonix.study.model;

public interface IImage {

    String getPath();

    boolean isIcon();

    boolean isPreview();

    int getBackgroundRes();

    String getStorageId();

    int getDrawableRes();
}
