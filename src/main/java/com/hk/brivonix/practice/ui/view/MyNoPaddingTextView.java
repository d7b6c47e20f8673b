/*
 * Text view sized and drawn to the exact glyph bounds of its text, with no font padding above or
 * below. onMeasure fills minRect from the paint's text bounds and uses its size as the measured
 * size. onDraw then shifts the text by that rect's offset so the glyphs start at the view's
 * top-left corner. Because of this, onDraw relies on onMeasure having run first to create minRect.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MyNoPaddingTextView extends AppCompatTextView {
    /**
     * Tight bounds of the current text relative to its baseline; it is created in onMeasure and
     * reused on later passes.
     */
    private Rect minRect;

    public MyNoPaddingTextView(Context context) {
        super(context);
    }

    public MyNoPaddingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNoPaddingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        int left = minRect.left;
        int top = minRect.top;
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // Bounds are measured from the baseline, so top is usually negative; for example, top =
        // -20 puts the baseline at y = 20, and the tallest glyph touches y = 0. Padding and
        // gravity are not applied.
        canvas.drawText(text, -left, -top, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (minRect == null) {
            minRect = new Rect();
        }
        //获取文字的实际高宽
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), minRect);
        //重新设置高宽
        setMeasuredDimension(minRect.width(), minRect.height());
    }
}
