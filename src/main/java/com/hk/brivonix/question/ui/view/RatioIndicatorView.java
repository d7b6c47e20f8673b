/*
 * Draws a ring of up to three arcs whose sweeps follow the three counts in ratioArray, starting at
 * twelve o'clock and running clockwise. onDraw recomputes the total and the arc angles on every
 * draw. Any exception while drawing, such as from an unset or too short array, is sent to the
 * crash reporter, and the frame gets no further arcs.
 */
package com.hk.brivonix.question.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hk.brivonix.question.R;
import com.tencent.bugly.crashreport.CrashReport;

public class RatioIndicatorView extends View {

    private Paint mPaint;
    private int[] ratioArray;
    private int total;
    private float[] arcArray;

    public RatioIndicatorView(Context context){
        super(context);
        init();
    }

    public RatioIndicatorView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        init();
    }

    public RatioIndicatorView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        init();
    }

    private void init()
    {
        this.mPaint = new Paint();
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setAntiAlias(true);
        // Ring thickness is 50 px. onDraw shrinks the radius by the same 50 so the stroke stays
        // inside the view.
        this.mPaint.setStrokeWidth(50);
    }

    private void initArc() {
        arcArray = new float[3];
        // Sweep in degrees for each count. Counts {3, 0, 1} give a total of 4 and sweeps of 270
        // and 90.
        arcArray[0] = (float)360 * ratioArray[0] /total;

        // The middle sweep is computed only when the first and third counts are zero. Otherwise it
        // stays at 0.
        if(ratioArray[0] == 0 && ratioArray[2] == 0) {
            arcArray[1] = (float) 360 * ratioArray[1] / total;
        }
        arcArray[2] = (float)360 * ratioArray[2] /total;
    }

    public int[] getRatioArray() {
        return ratioArray;
    }

    protected void onDraw(Canvas paramCanvas)
    {
        super.onDraw(paramCanvas);
        try {
            if(ratioArray.length > 0) {
                // When the first and third counts are zero, the middle count alone forms the
                // total. Otherwise the total leaves the middle count out.
                if (ratioArray[0] == 0 && ratioArray[2] == 0) {
                    total = ratioArray[1];
                }else{
                    total = ratioArray[0] + ratioArray[2];
                }

                initArc();
                int measureWidth = getWidth();
                int measureHeight = getHeight();
                // A 400 px tall view gives a radius of 150, and the square bounds are centred on
                // the view.
                int radius = measureHeight / 2 - 50;
                RectF rectF = new RectF(measureWidth / 2 - radius, measureHeight / 2 - radius, measureWidth / 2 + radius, measureHeight / 2 + radius);
                if(ratioArray[0] != 0){
                    mPaint.setColor(getResources().getColor(R.color.resource_library_FF212C));
                    // A segment that is the only nonzero count sweeps its full angle. Otherwise 2
                    // degrees are cut from its end to leave a gap, so with {3, 0, 1} the first arc
                    // sweeps 268 degrees from -90.
                    if(ratioArray[1] == 0 && ratioArray[2] == 0) {
                        paramCanvas.drawArc(rectF, (float) -90, arcArray[0], false, mPaint);
                    }else{
                        paramCanvas.drawArc(rectF, (float) -90, arcArray[0] - 2, false, mPaint);
                    }
                }
                if(ratioArray[1] != 0){
                    mPaint.setColor(getResources().getColor(R.color.resource_library_F2F2F2));
                    if(ratioArray[0] == 0 && ratioArray[2] == 0){
                        paramCanvas.drawArc(rectF, (float) -90 + arcArray[0], arcArray[1], false, this.mPaint);
                    }else{
                        paramCanvas.drawArc(rectF, (float) -90 + arcArray[0], arcArray[1] - 2, false, this.mPaint);
                    }
                }
                if(ratioArray[2] != 0){
                    mPaint.setColor(getResources().getColor(R.color.resource_library_15D564));
                    if(ratioArray[0] == 0 && ratioArray[1] == 0) {
                        // The third arc starts after the first two sweeps. With {3, 0, 1} it
                        // begins at -90 + 270 = 180 and sweeps 88 degrees.
                        paramCanvas.drawArc(rectF, (float) -90 + arcArray[0] + arcArray[1], arcArray[2], false, mPaint);
                    }else{
                        paramCanvas.drawArc(rectF, (float) -90 + arcArray[0] + arcArray[1], arcArray[2] - 2, false, mPaint);
                    }
                }

            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Stores the array without invalidating, so callers must request a redraw for new counts to
     * appear.
     */
    public void setRatioArray(int[] ratioArray) {
        this.ratioArray = ratioArray;
    }
}
