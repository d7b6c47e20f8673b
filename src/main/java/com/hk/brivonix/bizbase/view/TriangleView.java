/*
 * Draws a filled, anti-aliased triangle pointing down, sized from one radius attribute and
 * coloured from another. The view measures itself as twice the radius wide and one radius tall,
 * and onDraw rebuilds the same path each time.
 */
package com.hk.brivonix.bizbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hk.brivonix.bizbase.R;

public class TriangleView extends View {

    private Paint mPaint;
    private Path mPath;

    private int mRadius;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        int triangleColor = typedArray.getColor(R.styleable.TriangleView_triangle_color, 0xFFFFFFFF);
        // The fallback of 5 is in pixels, not dp, since getDimensionPixelSize returns it
        // unchanged.
        mRadius = typedArray.getDimensionPixelSize(R.styleable.TriangleView_triangle_radius, 5);
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(triangleColor);
        mPaint.setStyle(Paint.Style.FILL);

        mPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides whatever the parent's measure specs allowed, so layout sizes such as
        // match_parent have no effect.
        setMeasuredDimension(mRadius * 2, mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // reset puts the path's start back at the origin. Example with radius 5: (0,0) to the apex
        // (5,5) to (10,0) and back, filling the 10 by 5 box.
        mPath.reset();
        mPath.lineTo(mRadius, mRadius);
        mPath.lineTo(mRadius * 2, 0);
        mPath.lineTo(0, 0);
        canvas.drawPath(mPath, mPaint);
    }
}
