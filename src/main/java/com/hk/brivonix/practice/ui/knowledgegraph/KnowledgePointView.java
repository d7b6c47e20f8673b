/*
 * Draws a small status dot: a filled circle in the inner color, then a ring 1dp wide in the
 * outside color over it. Both circles are centered at (5dp, 5dp) with a 4dp radius, so the dot
 * fills the top-left 10dp square whatever size the view has. The setters only store a color, which
 * shows on the next draw; both colors start at 0 (transparent).
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hk.zenvenix.common.util.DpPx;

public class KnowledgePointView extends View {

    /**
     * One Paint is reused for both circles, so its color, stroke width and style are reset before
     * each drawCircle.
     */
    private Paint paint = new Paint();

    private int innerColor;
    private int outsideColor;

    public KnowledgePointView(Context context) {
        this(context, null);
    }

    public KnowledgePointView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KnowledgePointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(innerColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(DpPx.dip2px(getContext(), 5.0F),
                DpPx.dip2px(getContext(), 5.0F),
                DpPx.dip2px(getContext(), 4.0F), paint);

        // The stroke is centered on the 4dp radius line, so the ring spans from 3.5dp to 4.5dp and
        // stays inside the 10dp square.
        paint.setColor(outsideColor);
        paint.setStrokeWidth(DpPx.dip2px(getContext(), 1.0F));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(DpPx.dip2px(getContext(), 5.0F),
                DpPx.dip2px(getContext(), 5.0F),
                DpPx.dip2px(getContext(), 4.0F), paint);
    }

    public void setInnerColor(int color) {
        innerColor = color;
    }

    public void setOutsideColor(int color) {
        outsideColor = color;
    }
}
