/*
 * Replacement span that draws its text with a vertical two-colour gradient. getSize reports the
 * text's width and copies the paint's font metrics so the line keeps its normal height; draw then
 * paints the same characters with a LinearGradient shader. The Builder only collects the two
 * colours for the constructor.
 */
package com.hk.zenvenix.common.span;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 渐变字体Span
 *
 */
public class LinearGradientFontSpan extends ReplacementSpan {

    private int mStartColor;
    private int mEndColor;

    public LinearGradientFontSpan(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    @Override

    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The gradient runs from y 0 to one font height in canvas coordinates (descent minus
        // ascent, e.g. 8 - (-30) = 38 px), and REPEAT tiles it beyond that.
        LinearGradient lg = new LinearGradient(0, 0, 0, paint.descent() - paint.ascent(), mStartColor, mEndColor, Shader.TileMode.REPEAT);
        // Full alpha, so the shader colours are not dimmed by an alpha left on the shared paint.
        paint.setAlpha(255);
        paint.setShader(lg);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Rect bounds = new Rect();
        paint.getTextBounds(text.toString(), start, end, bounds);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        if (fm != null) {
            fm.top = fontMetricsInt.top;
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
            fm.bottom = fontMetricsInt.bottom;
        }
        return bounds.width();
    }

    public static class Builder {

        private int mStartColor;
        private int mEndColor;

        public LinearGradientFontSpan build() {
            return new LinearGradientFontSpan(mStartColor, mEndColor);
        }

        public Builder endColor(int endColor) {
            mEndColor = endColor;
            return this;
        }

        public Builder startColor(int startColor) {
            mStartColor = startColor;
            return this;
        }
    }
}
