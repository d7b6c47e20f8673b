/*
 * Glide bitmap transformation that crops to a circle and can stroke a coloured ring over its edge.
 * transform does the drawing. equals, hashCode and updateDiskCacheKey are all built from the same
 * two fields, so Glide's memory and disk caches treat instances with equal border settings as one
 * transformation.
 */
package com.hk.zenvenix.common.util.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops the image to a circle and, with a border width above 0, draws a ring of the border
 * colour inside its edge.
 */
public class CircleCropTransformation extends BitmapTransformation {

    /**
     * Prefix of the hash and of the disk cache key, which keeps them apart from other
     * transformations.
     */
    private static final String ID = "com.hk.zenvenix.common.util.transformations.CircleCropTransformation";

    private final int borderWidth;
    private final int borderColor;

    public CircleCropTransformation() {
        // Width 0 makes transform skip the border, so the colour is never used.
        this(0, 0);
    }

    public CircleCropTransformation(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // circleCrop returns a bitmap of the target size, transparent outside the circle, and the
        // ring is then drawn onto that same bitmap.
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        if (borderWidth <= 0) {
            return circle;
        }
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // A stroke is centred on its path, so the radius is pulled in by half the width to keep
        // the whole ring inside. For a 100x100 bitmap and width 10, radius 50 becomes 45 and the
        // ring covers 40 to 50.
        float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
        canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - borderWidth / 2f, paint);
        // Detaches the canvas from the bitmap before the bitmap goes back to Glide.
        canvas.setBitmap(null);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleCropTransformation
                && ((CircleCropTransformation) o).borderWidth == borderWidth
                && ((CircleCropTransformation) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + borderWidth * 1000 + borderColor * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // Eight bytes hold the two ints, width then colour, big-endian as ByteBuffer writes them
        // by default.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderWidth).putInt(borderColor).array());
    }
}
