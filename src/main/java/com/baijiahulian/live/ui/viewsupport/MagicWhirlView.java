/*
 * Draws a stroked circular track with a filled dot at its top and spins both around the view
 * center. An infinite linear ValueAnimator turns the drawing from 0 to 360 degrees every 2
 * seconds. The view measures itself as an mSize-by-mSize square, whatever its parent asks for. The
 * setters update the cached paints or path and then redraw. The animation starts on attach when
 * auto-whirl is enabled and is released on detach.
 */
package com.baijiahulian.live.ui.viewsupport;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.baijiahulian.live.ui.R;

public class MagicWhirlView extends View {

    private boolean isAutoWhirl;
    private ValueAnimator mAnim;
    /**
     * The current rotation in whole degrees, from 0 to 360, written by the animator.
     */
    private int mDegree;

    private int mSize;
    private int mStroke;
    private int mIndicatorStroke;
    private int mStrokeColor;
    private int mProgressColor;

    private Path mPath;
    private Paint mStrokePaint;
    private Paint mCirclePaint;

    /**
     * Defaults: size 200 px, stroke 16 px, and an indicator width equal to the stroke.
     */
    public MagicWhirlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MagicWhirlView);
        mSize = a.getDimensionPixelSize(R.styleable.MagicWhirlView_whirl_size, 200);
        mStroke = a.getDimensionPixelSize(R.styleable.MagicWhirlView_whirl_stroke, 16);
        mIndicatorStroke = a.getDimensionPixelSize(R.styleable.MagicWhirlView_whirl_indicator,
                mStroke);
        isAutoWhirl = a.getBoolean(R.styleable.MagicWhirlView_whirl_auto, false);
        mStrokeColor = a.getColor(R.styleable.MagicWhirlView_whirl_stroke_color, Color.BLUE);
        mProgressColor = a.getColor(R.styleable.MagicWhirlView_whirl_progress_color, Color.RED);
        a.recycle();

        mStrokePaint = new Paint();
        // Each paint is created before its update method runs, because those methods write into
        // it.
        updateStrokeColor();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);

        mCirclePaint = new Paint();
        updateProgressColor();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mPath = new Path();
        // Runs last, because it needs both paints and the path to exist.
        updateSize();
    }

    /**
     * Removing the listeners matters because resetAnim reuses the same animator. Without this,
     * every restart would add another update listener.
     */
    private void releaseAnim() {
        if (mAnim == null)
            return;
        if (mAnim.isRunning())
            mAnim.cancel();
        mAnim.removeAllListeners();
        mAnim.removeAllUpdateListeners();
    }

    /**
     * Leaves the animator with exactly one update listener. The animator is configured here but is
     * not started.
     */
    private void resetAnim() {
        if (mAnim == null)
            mAnim = new ValueAnimator();
        else
            releaseAnim();
        mAnim.setIntValues(0, 360);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDegree = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnim.setInterpolator(new LinearInterpolator());
        mAnim.setDuration(2000);
        mAnim.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void updateProgressColor() {
        mCirclePaint.setColor(mProgressColor);
    }

    private void updateSize() {
        mStrokePaint.setStrokeWidth(mStroke);
        mCirclePaint.setStrokeWidth(mStroke);
        // The radius leaves room for the dot. Size 200 with indicator 16 gives center 100 and
        // radius 92, so the dot's outer edge touches the bounds. The old ring is dropped first.
        mPath.reset();
        mPath.addCircle(mSize / 2, mSize / 2, (mSize - mIndicatorStroke) / 2,
                Path.Direction.CCW);
    }

    private void updateStrokeColor() {
        mStrokePaint.setColor(mStrokeColor);
    }

    public void autoMagicWhirl() {
        resetAnim();
        mAnim.start();
    }

    /**
     * mDegree keeps its last value, so the drawing stays frozen at its current angle.
     */
    public void cancelMagicWhirl() {
        releaseAnim();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoWhirl)
            autoMagicWhirl();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAnim();
        // Dropping the animator means the next autoMagicWhirl creates a fresh one.
        mAnim = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Rotates around the center of the mSize square, which matches the view's size because
        // onMeasure forces that size.
        canvas.rotate((float) mDegree, mSize / 2, mSize / 2);
        canvas.drawPath(mPath, mStrokePaint);
        // The dot's center is half the indicator width below the top edge, so the dot touches the
        // edge. With indicator 16, it is centered at (100, 8) in a 200 px view.
        canvas.drawCircle(getMeasuredWidth() / 2, mIndicatorStroke / 2, mIndicatorStroke / 2,
                mCirclePaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs entirely.
        setMeasuredDimension(mSize, mSize);
    }

    public void setProgressColor(int progressColor) {
        mProgressColor = progressColor;
        updateProgressColor();
        invalidate();
    }

    /**
     * requestLayout is needed because the measured size changes. setStroke only redraws, because
     * it leaves the size and the dot width unchanged.
     */
    public void setSize(int size) {
        mSize = size;
        updateSize();
        requestLayout();
        invalidate();
    }

    public void setStroke(int stroke) {
        mStroke = stroke;
        updateSize();
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        updateStrokeColor();
        invalidate();
    }
}
