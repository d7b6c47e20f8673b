/*
 * Wraps its children in a FrameLayout whose background is a bitmap of a rounded rectangle with a
 * drop shadow drawn through Paint.setShadowLayer. Construction reads the corner radius, shadow
 * radius, offsets, shadow color and asideValid from XML attributes, then sets padding so children
 * sit inside the shadow. The bitmap is built at the current view size and installed as the
 * background, either in onSizeChanged or in onLayout after invalidateShadow. Those two callbacks
 * share mForceInvalidateShadow, so one forced request builds one bitmap.
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hk.brivonix.study.R;

@Deprecated
public class ShadowLayout extends FrameLayout {

    private float mCornerRadius;
    private float mShadowRadius;
    private float mDx;
    private float mDy;
    private int mShadowColor;
    /**
     * Defaults to true, so every size change with both sides positive rebuilds the bitmap; with
     * false, rebuilds happen only when there is no background yet or a rebuild was forced.
     */
    private boolean mInvalidateShadowOnSizeChanged = true;
    private boolean mForceInvalidateShadow = false;
    /**
     * When true and dy is positive, initView drops the top padding, so content reaches the top
     * edge while the bottom keeps room for the offset shadow.
     */
    private boolean asideValid = false;

    public ShadowLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Returning 0 for both dimensions keeps the shadow bitmap installed as background from
     * imposing its own size as a minimum during measurement.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }


    /**
     * The rectangle is inset by shadowRadius on every side, then by the absolute offsets on both
     * opposite sides, leaving room for the blur to spread either way. For a 200x100 bitmap with
     * shadowRadius 8, dx 0 and dy 4, it spans 8..192 horizontally and 12..88 vertically. If
     * allocation throws OutOfMemoryError, output stays null and null is returned.
     */
    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius, float dx, float dy, int shadowColor, int fillColor) {
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
            if (output == null){
                return null;
            }
            Canvas canvas = new Canvas(output);

            // 绘制区域
            RectF shadowRect = new RectF(
                    shadowRadius,
                    shadowRadius,
                    shadowWidth - shadowRadius,
                    shadowHeight - shadowRadius);

            // Both signs shrink top and bottom equally by |dy|, so the rectangle stays centred and
            // only the shadow layer is shifted by dy.
            if (dy > 0) {
                shadowRect.top += dy;
                shadowRect.bottom -= dy;
            } else if (dy < 0) {
                shadowRect.top += Math.abs(dy);
                shadowRect.bottom -= Math.abs(dy);
            }

            if (dx > 0) {
                shadowRect.left += dx;
                shadowRect.right -= dx;
            } else if (dx < 0) {
                shadowRect.left += Math.abs(dx);
                shadowRect.right -= Math.abs(dx);
            }

            Paint shadowPaint = new Paint();
            shadowPaint.setAntiAlias(true);
            shadowPaint.setColor(fillColor);
            shadowPaint.setStyle(Paint.Style.FILL);

            // In the layout editor preview no shadow layer is set, so only the fill is drawn.
            if (!isInEditMode()) {
                // 绘制阴影
                shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
            }

            // 在画布上绘制圆角矩形，位图的左上坐标固定为（0，0）。
            canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        }catch (OutOfMemoryError e){
            System.gc();
        }
        return output;
    }


    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray a = getTypedArray(context, attributeSet, R.styleable.ShadowLayout);
        if (a == null) {
            return;
        }

        try {

            // When an attribute is absent, both radii fall back to the library 4dp dimension, the
            // offsets to 0, and the shadow color to a library color resource.
            mCornerRadius = a.getDimension(R.styleable.ShadowLayout_cornerRadius,
                    getResources().getDimension(R.dimen.resource_library_4dp));

            mShadowRadius = a.getDimension(R.styleable.ShadowLayout_shadowRadius,
                    getResources().getDimension(R.dimen.resource_library_4dp));

            mDx = a.getDimension(R.styleable.ShadowLayout_dx, 0);

            mDy = a.getDimension(R.styleable.ShadowLayout_dy, 0);

            asideValid = a.getBoolean(R.styleable.ShadowLayout_asideValid, false);

            mShadowColor = a.getColor(R.styleable.ShadowLayout_shadowColor,
                    getResources().getColor(R.color.resource_library_88757575));

        } finally {
            // Recycling in finally releases the TypedArray even if a lookup throws.
            a.recycle();
        }
    }

    private void initView(Context context, AttributeSet attributeSet) {

        initAttributes(context, attributeSet);

        // Each padding is blur radius plus offset, truncated to int: with shadowRadius 8.5, dx 0
        // and dy -3, left and right padding are 8 and top and bottom are 11.
        int xPadding = (int) (mShadowRadius + Math.abs(mDx));
        int yPadding = (int) (mShadowRadius + Math.abs(mDy));

        setPadding(xPadding, (!asideValid || mDy <= 0) ? yPadding : 0, xPadding, yPadding);
    }

    /**
     * The BitmapDrawable is given the view's resources so it follows screen density; a null bitmap
     * leaves the existing background in place.
     */
    private void setBackgroundCompat(int w, int h) {
        Bitmap bitmap = createShadowBitmap(w, h, mCornerRadius, mShadowRadius, mDx, mDy, mShadowColor, Color.TRANSPARENT);
        if (bitmap != null){
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            // setBackground is used only above API 16; API 16 and lower take
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(drawable);
            } else {
                setBackground(drawable);
            }
        }
    }

    /**
     * 强制刷新背景图片
     */
    public void invalidateShadow() {
        // Setting the flag before requestLayout lets the next layout pass rebuild the bitmap even
        // when the size has not changed.
        mForceInvalidateShadow = true;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flag is cleared first so each invalidateShadow call builds once; right - left and
        // bottom - top give the laid-out size.
        if (mForceInvalidateShadow) {
            mForceInvalidateShadow = false;
            setBackgroundCompat(right - left, bottom - top);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero-size passes are skipped because Bitmap.createBitmap rejects a width or height of 0.
        if (w > 0 && h > 0) {
            // Clearing the force flag here as well means that when the size changes during a
            // forced layout, onLayout does not build a second bitmap.
            if (this.getBackground() == null || mInvalidateShadowOnSizeChanged || mForceInvalidateShadow) {
                mForceInvalidateShadow = false;
                setBackgroundCompat(w, h);
            }
        }
    }

    /**
     * 设置布局大小改变时是否重新生成Bitmap
     *
     * @param invalidateShadowOnSizeChanged 重新生成Bitmap
     */
    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        mInvalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }
}
