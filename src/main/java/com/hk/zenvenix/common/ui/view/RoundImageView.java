/*
 * An AppCompatImageView that clips its drawing to a rounded rectangle whose radius comes from a
 * layout attribute or from setRadius. The clip path is rebuilt on every draw to fit the current
 * size, and a radius of 0 or less draws the image unclipped.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.hk.zenvenix.common.R;

/**
 * ImageView whose content is clipped to a rounded rectangle (attribute common_riv_radius).
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // Read in pixels; when the attribute is absent this gives 0, which turns clipping off.
            radius = array.getDimension(R.styleable.RoundImageView_common_riv_radius, 0);
            array.recycle();
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            // Rebuilt on every draw, so the clip follows size changes without a layout hook.
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
            // save and restore keep the clip to the image, so anything drawn after it is not cut
            // off.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
