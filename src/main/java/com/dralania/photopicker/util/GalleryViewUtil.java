/*
 * Builds GalleryPhotoParameterModel records that pair a photo object with its index. The detailed
 * overload also reads an ImageView's on-screen position, its laid-out size, the drawable's bounds
 * and its scale type. The light overload stores only the object and the index.
 */
package com.dralania.photopicker.util;

import android.widget.ImageView;

import com.dralania.photopicker.model.GalleryPhotoParameterModel;

public class GalleryViewUtil {
    /**
     * Returns null when the object, the view or the view's drawable is missing, so callers must
     * check the result for null.
     */
    public static GalleryPhotoParameterModel getGalleryPhotoParameterModel(final int index, final Object object, final ImageView view) {
        if(object == null || view == null || view.getDrawable() == null) {
            return null;
        }
        GalleryPhotoParameterModel model = new GalleryPhotoParameterModel();
        model.photoObj = object;
        model.index = index;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        model.locOnScreen = location;

        // The photo size comes from the drawable's bounds, while imageWidth and imageHeight below
        // hold the view's own size, so the two pairs can differ.
        int w = view.getDrawable().getBounds().width();
        int h = view.getDrawable().getBounds().height();

        model.imageWidth = view.getWidth();
        model.imageHeight = view.getHeight();

        model.photoHeight = h;
        model.photoWidth = w;

        model.scaleType = view.getScaleType();
        return model;
    }

    /**
     * Location, sizes and scale type keep their default values here, and a null object gives null.
     */
    public static GalleryPhotoParameterModel getGalleryPhotoParameterModel(final int index, final Object object) {
        if(object == null) {
            return null;
        }
        GalleryPhotoParameterModel model = new GalleryPhotoParameterModel();
        model.photoObj = object;
        model.index = index;
        return model;
    }
}
