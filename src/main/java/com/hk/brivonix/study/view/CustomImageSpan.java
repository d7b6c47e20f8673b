/*
 * An image span that can center its drawable on the text's vertical middle, besides the
 * framework's bottom and baseline alignment. It also reports font metrics that fit the drawable
 * into the line.
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

/**
 * 图片span
 */
public class CustomImageSpan extends ImageSpan {
    //加上一个默认的居中对齐方式
    private int ALIGN_FONTCENTER = DynamicDrawableSpan.ALIGN_BASELINE + 1;

    public CustomImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public CustomImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        canvas.save();
        // By default the drawable's bottom sits on the line bottom; baseline mode raises it by the
        // descent.
        int transY = bottom - b.getBounds().bottom;

        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= metricsInt.descent;
        } else if (mVerticalAlignment == ALIGN_FONTCENTER) {
            // Font-center mode takes the midpoint of ascent and descent around baseline y, less
            // half the drawable height. For example, y 100, ascent -30, descent 8 and a drawable
            // 20 high give 89 - 10 = 79.
            transY = (y + metricsInt.descent + y + metricsInt.ascent) / 2 - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // The line is given exactly the drawable's height, raised by a quarter of the font
            // height: a font 40 high and a drawable 30 high give ascent -25 and descent 5.
            fm.ascent = -(drHeight / 2 + fontHeight / 4);
            fm.descent = drHeight / 2 - fontHeight / 4;

            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is the bounds' right edge, which equals the drawable width when its bounds
        // start at 0.
        return rect.right;
    }
}
