/*
 * Replaces a span of text with a tag: a background drawable with the text drawn over it in its own
 * size and colour. The constructor turns the dp sizes into pixels. getSize measures the text at
 * the tag size, sets the drawable's bounds and returns the full width including padding and
 * margins. draw then uses those stored bounds and margins to place the background and the text, so
 * it depends on getSize having run first.
 */
package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * 自定义span 可以设置标签
 */
public class TagSpan extends ReplacementSpan {

    Drawable mDrawable;
    float mDensity;
    int mWidth;
    int mTextWidth;
    int mTextSize;
    int mColor;
    int mPadding;
    int mMarginLeft;
    int mMarginRight;

    public TagSpan(Context context, int drawable, int textColor, float textSize, float padding, float marginLeft, float marginRight) {
        mDrawable = context.getResources().getDrawable(drawable);
        mColor = context.getResources().getColor(textColor);
        mDensity = context.getResources().getDisplayMetrics().density;
        // For example, a density of 2 and a textSize of 10 give 20 px.
        mTextSize = Math.round(mDensity * textSize);
        mPadding = Math.round(mDensity * padding);
        mMarginLeft = Math.round(mDensity * marginLeft);
        mMarginRight = Math.round(mDensity * marginRight);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // These are read before the text size changes, so the drawn background's height follows
        // the surrounding text's ascent.
        float ascent = paint.getFontMetrics().ascent;
        float descent = paint.getFontMetrics().descent;
        paint.setTextSize(mTextSize);
        mTextWidth = Math.round(paint.measureText(text, start, end));
        // A bitmap keeps its own size; any other drawable is stretched to the text width plus
        // padding on both sides.
        if (mDrawable instanceof BitmapDrawable) {
            int width = mDrawable.getIntrinsicWidth();
            int height = mDrawable.getIntrinsicHeight();
            mDrawable.setBounds(0, 0, width, height);
        } else {
            mDrawable.setBounds(0, 0, mTextWidth + mPadding * 2, Math.round(Math.abs(ascent)));
        }
        // For example, 40 px of text, padding 4 and margins 2 and 3 give 40 + 3 + 2 + 8 = 53 px.
        mWidth = mTextWidth + mMarginRight + mMarginLeft + mPadding * 2;
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //draw background
        float translateY = (float) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent) / 2 - Math.abs(paint.getFontMetrics().descent) / 2;
        float translateX = x + mMarginLeft;
        canvas.save();
        // The left margin is applied here, so the background starts mMarginLeft to the right of
        // the span's x.
        canvas.translate(translateX, top + translateY);
        mDrawable.draw(canvas);
        canvas.restore();

        //draw text
        canvas.save();
        paint.setTextSize(mTextSize);
        // Half of the drawable's height left over after the tag font's descent, ascent and
        // leading; the text is raised by this much.
        float paddingV = (mDrawable.getBounds().height() - Math.abs(paint.getFontMetrics().descent) - Math.abs(paint.getFontMetrics().ascent) - Math.abs(paint.getFontMetrics().leading)) / 2;
        float paddingH = mMarginLeft + mPadding;
        paint.setColor(mColor);
        // Moving right by margin plus padding puts the text inside the background; drawText still
        // uses the line's baseline y.
        canvas.translate(paddingH, -paddingV);
        canvas.drawText(text, start, end, x, y, paint);
        canvas.restore();
    }
}
