/*
 * Draws text with a vertical two-color gradient instead of the paint's plain color. getSize
 * reports the text's ink width and copies the paint's font metrics so the line keeps its usual
 * height, and draw then paints the same characters with a LinearGradient shader. The nested
 * Builder only collects the two colors before building the span.
 */
package com.hk.brivonix.live.praise;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LinearGradientFontSpan extends ReplacementSpan {

    private int mStartColor;
    private int mEndColor;

    public LinearGradientFontSpan(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The gradient runs from canvas y 0 down one text height and then repeats; with ascent -30
        // and descent 8, each band is 38 px tall.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, paint.descent() - paint.ascent(),
                mStartColor, mEndColor, Shader.TileMode.REPEAT);
        // Forces full opacity so a translucent paint does not fade the gradient.
        paint.setAlpha(255);
        paint.setShader(linearGradient);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Rect rect = new Rect();
        paint.getTextBounds(text.toString(), start, end, rect);

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        if (fm != null) {
            fm.top = fontMetricsInt.top;
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
            fm.bottom = fontMetricsInt.bottom;
        }
        // The width comes from the glyph ink bounds of the range, so an empty range gives 0.
        return rect.width();
    }

    public static class Builder {

        private int mStartColor;
        private int mEndColor;

        /**
         * A color that was never set keeps the int default of 0.
         */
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
