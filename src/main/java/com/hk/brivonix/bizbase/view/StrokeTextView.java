/*
 * Renders text in a bold typeface whose glyphs are both filled and outlined, so a wider stroke
 * makes the letters heavier. The width comes from the strokeWidthF attribute at inflation and can
 * be changed later through setStrokeWidth; both act on the view's own text paint.
 */
package com.hk.brivonix.bizbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hk.brivonix.bizbase.R;

public class StrokeTextView extends AppCompatTextView {
    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 初始化
     */
    private void init(AttributeSet attrs) {

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Read as a plain float, and 1.0 when the attribute is absent.
        float strokeWidth = a.getFloat(R.styleable.StrokeTextView_strokeWidthF, 1.0f);

        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
        a.recycle();
    }

    /**
     * Sets the same paint style as init, so it works even when the attribute path was never used;
     * the new width shows on the next draw of the text.
     */
    public void setStrokeWidth(float width){
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(width);
    }
}
