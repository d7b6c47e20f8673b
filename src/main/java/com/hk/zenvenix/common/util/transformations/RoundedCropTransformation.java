/*
 * Glide transformation that centre-crops to the target size, then hands the cropped bitmap to the
 * rounded-corners transformation it extends. Its cache identity joins ID with the parent's own
 * equality, hash and key.
 */
package com.hk.zenvenix.common.util.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Center-crops the image to the target size first, then rounds its corners, so the corners stay
 * round whatever the image's aspect ratio.
 */
public class RoundedCropTransformation extends RoundedCornersTransformation {

    private static final String ID = "com.hk.zenvenix.common.util.transformations.RoundedCropTransformation";

    public RoundedCropTransformation(int radius) {
        this(radius, CornerType.ALL);
    }

    public RoundedCropTransformation(int radius, CornerType cornerType) {
        // Margin 0, so the corners are rounded at the very edge of the bitmap.
        super(radius, 0, cornerType);
    }

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Because the crop runs first, the bitmap the parent rounds already has the target size,
        // so the rounded corners land on its visible edges.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return super.transform(context, pool, cropped, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCropTransformation && super.equals(o);
    }

    @Override
    public int hashCode() {
        // Adding ID's hash sets it apart from a plain RoundedCornersTransformation with the same
        // radius and corners.
        return ID.hashCode() + super.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writing ID before the parent's key gives disk cache entries that differ from those of
        // the parent class.
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        super.updateDiskCacheKey(messageDigest);
    }
}
