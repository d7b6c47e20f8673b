/*
 * Custom view that draws three counts as consecutive segments of one ring. The first segment uses
 * the text_wrong color, the second text_heavy and the third green_600, running clockwise from the
 * top. Each onDraw sums the three counts, recomputes the sweep angles through initArc, and draws
 * every non-zero segment.
 */
package com.valravia.student.ui.activities.question.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valravia.jinyou.R;

public class RatioIndicatorView extends View {

    private Paint mPaint;
    private int[] ratioArray;
    private float[] arcArray;
    private int total;

    public RatioIndicatorView(Context context) {
        super(context);
        init();
    }

    public RatioIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RatioIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(50);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setRatioArray must be called before the first draw, and a non-empty array needs at least
        // three entries.
        if (ratioArray.length > 0) {
            // When all three counts are zero, initArc divides by zero in float math and yields NaN
            // angles, but every segment below is skipped.
            total = ratioArray[0] + ratioArray[1] + ratioArray[2];
            initArc();
            int mWidth = getWidth();
            int mHeight = getHeight();
            // The radius is half the height minus 50, which matches the stroke width set in init.
            int padding = getHeight() / 2 - 50;
            RectF oval = new RectF(mWidth / 2 - padding, mHeight / 2 - padding, mWidth / 2 + padding, mHeight / 2 + padding);

            // A segment is shortened by 2 degrees to leave a gap before the next one, unless it is
            // the only non-zero count, in which case it closes the full ring. Counts 1, 1, 2 give
            // arcs of 90, 90 and 180, drawn as 88 from -90, 88 from 0 and 178 from 90.
            if (ratioArray[0] != 0) {
                mPaint.setColor(getResources().getColor(R.color.text_wrong));
                if(ratioArray[1] == 0 && ratioArray[2] == 0){
                    canvas.drawArc(oval, -90, arcArray[0], false, mPaint);
                }else {
                    canvas.drawArc(oval, -90, arcArray[0] - 2, false, mPaint);
                }
            }

            if (ratioArray[1] != 0) {
                mPaint.setColor(getResources().getColor(R.color.text_heavy));
                if(ratioArray[0] == 0 && ratioArray[2] == 0){
                    canvas.drawArc(oval, -90 + arcArray[0], arcArray[1], false, mPaint);
                }else {
                    canvas.drawArc(oval, -90 + arcArray[0], arcArray[1] - 2, false, mPaint);
                }

            }

            if (ratioArray[2] != 0) {
                mPaint.setColor(getResources().getColor(R.color.green_600));
                if(ratioArray[0] == 0 && ratioArray[1] == 0){
                    canvas.drawArc(oval, -90 + arcArray[0] + arcArray[1], arcArray[2], false, mPaint);
                }else {
                    canvas.drawArc(oval, -90 + arcArray[0] + arcArray[1], arcArray[2] - 2, false, mPaint);
                }

            }

        }
    }

    public int[] getRatioArray() {
        return ratioArray;
    }

    /**
     * The caller's array itself is kept, not a copy, and no redraw is requested.
     */
    public void setRatioArray(int[] ratioArray) {
        this.ratioArray = ratioArray;
    }

    /**
     * Each angle is 360 times the count's share of total, so the three angles add up to 360.
     */
    private void initArc() {
        arcArray = new float[3];
        arcArray[0] = 360 * (float) ratioArray[0] / total;
        arcArray[1] = 360 * (float) ratioArray[1] / total;
        arcArray[2] = 360 * (float) ratioArray[2] / total;
    }
}
