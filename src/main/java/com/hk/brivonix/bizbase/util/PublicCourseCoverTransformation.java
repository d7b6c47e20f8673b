/*
 * A Glide bitmap transformation that center-crops the source to the requested size and redraws it
 * through a bitmap shader. Only the left-hand corners are rounded: top-left with the top radius
 * and bottom-left with the bottom radius. Both right corners stay square and the areas cut off
 * outside the arcs stay transparent. equals and updateDiskCacheKey both use the two radii, so
 * covers with different radii are cached separately.
 */
package com.hk.brivonix.bizbase.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class PublicCourseCoverTransformation extends BitmapTransformation {

    /**
     * ID goes into the disk cache key and the hash, so raising VERSION makes Glide treat earlier
     * cached outputs as different.
     */
    private static final int VERSION = 1;
    private static final String ID = "com.hk.brivonix.bizbase.util.PublicCourseCoverTransformation." + VERSION;

    /**
     * Diameters are precomputed once because the corner squares drawn below are a full diameter
     * wide.
     */
    private int mTopRadius ;
    private int mBottomRadius;
    private int mTopDiameter;
    private int mBottomDiameter;

    public PublicCourseCoverTransformation(int topRadius, int bottomRadius) {
        super();

        mTopRadius = topRadius;
        mBottomRadius = bottomRadius;
        mTopDiameter = mTopRadius * 2;
        mBottomDiameter = mBottomRadius * 2;
    }

    private void drawBottomLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        RectF rect = new RectF(0, height-mBottomDiameter, mBottomDiameter, height);
        canvas.drawRoundRect(rect, mBottomRadius, mBottomRadius, paint);

        // 该矩形的四角都是直角
        rect = new RectF(0, 0, mBottomDiameter, height-mBottomRadius);
        canvas.drawRect(rect, paint);

        rect = new RectF(mBottomRadius, 0, width, height);
        canvas.drawRect(rect, paint);
    }

    private void drawLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        // Five shapes tile the bitmap. Example: 200x100 with top radius 10 and bottom radius 8
        // gives a rounded square (0,0)-(20,20), a rounded square (0,84)-(16,100), a left strip
        // (0,10)-(10,92), a body (10,0)-(200,92) and a bottom strip (8,92)-(200,100). Together
        // they cover everything except the parts of the two left corners outside their arcs.
        RectF rect = new RectF(0, 0, mTopDiameter, mTopDiameter);
        canvas.drawRoundRect(rect, mTopRadius, mTopRadius, paint);

        rect = new RectF(0, height-mBottomDiameter, mBottomDiameter, height);
        canvas.drawRoundRect(rect, mBottomRadius, mBottomRadius, paint);

        rect = new RectF(0, mTopRadius, mTopRadius, height-mBottomRadius);
        canvas.drawRect(rect, paint);

        rect = new RectF(mTopRadius, 0, width, height-mBottomRadius);
        canvas.drawRect(rect, paint);

        rect = new RectF(mBottomRadius, height-mBottomRadius, width, height);
        canvas.drawRect(rect, paint);
    }

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                               @NonNull Bitmap source, int outWidth, int outHeight) {

        // Cropping first makes the bitmap exactly outWidth by outHeight, so the shader below maps
        // it one to one onto the result.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, source, outWidth, outHeight);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The result comes from Glide's pool to reuse memory, and it needs an alpha channel so the
        // cut corners stay transparent rather than black.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        // 用创建的目标bitmap创建canvas
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // 去锯齿
        paint.setAntiAlias(true);

        // The shader paints the source's own pixels wherever a shape is filled; CLAMP only matters
        // at the edges, because source and result are the same size.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        drawLeftRoundRect(canvas, paint, width, height);


        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when both radii match, which lets Glide match cached results to
        // this transformation.
        if (o instanceof PublicCourseCoverTransformation) {
            PublicCourseCoverTransformation otherTransformation = (PublicCourseCoverTransformation) o;
            return otherTransformation.mTopRadius == mTopRadius
                    && otherTransformation.mBottomRadius == mBottomRadius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hash ignores the radii, so transformations with different radii share a hash.
        return ID.hashCode() + 100000 + 20000 + 1000 + 100;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Both radii are part of the disk cache key, so a cover cached with one pair of radii is
        // not reused for another.
        messageDigest.update((ID + "10201020" + mTopRadius + "_" + mBottomRadius).getBytes(Key.CHARSET));
    }
}
