/*
 * Describes an image by path or storage id, with drawable and background resource ids and icon and
 * preview flags.
 */
package com.hk.brivonix.bizbase.interfaces;

public interface IImage {
    String getPath();

    boolean isIcon();

    String getStorageId();

    int getBackgroundRes();

    int getDrawableRes();

    boolean isPreview();
}
