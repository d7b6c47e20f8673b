/*
 * Draws a filled tab-like background in a color given as a string, and nothing at all until
 * setBgColor supplies a non-empty value. onDraw rebuilds one reused Path from the current width
 * and height and a 20dp corner size on every pass.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.hk.zenvenix.common.util.DpPx;

public class KnowledgeGraphCourseNameBgView extends View {

    private Paint paint = new Paint();
    private String color;
    private Path path;

    public KnowledgeGraphCourseNameBgView(Context context) {
        this(context, null);
    }

    public KnowledgeGraphCourseNameBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KnowledgeGraphCourseNameBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    /**
     * The string must be accepted by Color.parseColor, for example "#RRGGBB", or onDraw throws.
     * Nothing calls invalidate here, so a new color appears only on the next redraw.
     */
    public void setBgColor(String color) {
        this.color = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(color)) {
            path.reset();
            float width = getWidth();
            float height = getHeight();
            float radius = DpPx.dip2px(getContext(), 20);
            // The outline starts at the top-right and runs left to x=radius, curves into the left
            // edge, goes down and along the bottom to width-radius, then up to y=radius and flares
            // out to the top-right. With width 200px and radius 40px, x 0..160 is filled at full
            // height, and the right 40px is filled only above y=40.
            path.moveTo(width, 0);
            path.lineTo(radius, 0);
            path.cubicTo(radius, 0, 0, 0, 0, radius);
            path.lineTo(0, height);
            path.lineTo(width - radius, height);
            path.lineTo(width - radius, radius);
            path.cubicTo(width - radius, radius, width - radius, 0, width, 0);

            paint.setColor(Color.parseColor(color));
            canvas.drawPath(path, paint);
        }
    }
}
