/*
 * Serializable start-rectangle data sent as an intent extra. GalleryViewActivity.zoomIn reads only
 * locOnScreen, imageWidth and imageHeight.
 */
package com.dralania.photopicker.model;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * 打开大图时起点缩略图的位置与尺寸，用于放大动画
 */
public class GalleryPhotoParameterModel implements Serializable {

    public Object photoObj;
    public int index;
    /**
     * Two entries, x then y, in screen pixels.
     */
    public int[] locOnScreen;
    public int imageWidth;
    public int imageHeight;
    public int photoWidth;
    public int photoHeight;
    public ImageView.ScaleType scaleType;
}
