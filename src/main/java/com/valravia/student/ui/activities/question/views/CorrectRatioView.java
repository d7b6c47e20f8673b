/*
 * Custom view that draws a percentage as a ring. Each draw paints a light gray full circle as the
 * track, then a green round-capped arc over it. The arc starts at the top and sweeps clockwise in
 * proportion to the stored ratio out of 100.
 */
package com.valravia.student.ui.activities.question.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valravia.jinyou.R;

public class CorrectRatioView extends View {

    private Paint mPaint;
    private int ratio;//正确率

    public CorrectRatioView(Context context) {
        super(context);
        init();
    }

    public CorrectRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CorrectRatioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(18);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mWidth = getWidth();
        int mHeight = getHeight();
        // The radius is half the height minus the stroke width, so the centred stroke stays inside
        // the view. For example, a height of 100 gives a radius of 32 and an outer edge at 41.
        int padding = mHeight / 2 - (int) (mPaint.getStrokeWidth());
        RectF oval = new RectF(mWidth / 2 - padding, mHeight / 2 - padding, mWidth / 2 + padding, mHeight / 2 + padding);
        mPaint.setColor(getResources().getColor(R.color.gray_200_n));
        canvas.drawCircle(mWidth / 2, mHeight / 2, padding, mPaint);
        mPaint.setColor(getResources().getColor(R.color.green_600));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // A start of -90 degrees is the top of the circle; a ratio of 75 gives a sweep of 270
        // degrees.
        canvas.drawArc(oval, -90, 360 * ((float) getRatio() / 100), false, mPaint);
    }

    public int getRatio() {
        return ratio;
    }

    /**
     * This only assigns the value and does not call invalidate, so the ring keeps the old arc
     * until the view is next redrawn.
     */
    public void setRatio(int ratio) {
        this.ratio = ratio;
    }
}
