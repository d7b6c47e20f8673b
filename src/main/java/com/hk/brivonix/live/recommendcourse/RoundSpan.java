/*
 * Draws its text as a pill. getSize reserves the tag's width plus padding and right margin in the
 * line, and draw paints a rounded rectangle with the text inside it. Both measure through
 * tagPaint, so they agree. Values are read from the Builder at measure and draw time, so the
 * Builder is the span's only state.
 */
package com.hk.brivonix.live.recommendcourse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * A tag drawn on a rounded background in front of a title: its own text size and colour, padding,
 * corner radius and a gap to the text after it (otherTextSize is the size of that text, to align
 * the tag vertically on it). Sizes are in dp / sp.
 */
public class RoundSpan extends ReplacementSpan {

    /**
     * The span keeps the Builder itself, not a copy, so calling a setter on the same Builder after
     * builder() changes spans already made.
     */
    private final Builder b;

    private RoundSpan(Builder builder) {
        this.b = builder;
    }

    public static Builder getBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = tagPaint(paint);
        // Width example: tag text of 20 px, padding of 4 px on each side and a margin of 6 px give
        // 34 px. The margin is counted here but left out of the drawn rectangle, which makes the
        // gap.
        return Math.round(p.measureText(text, start, end) + b.paddingLeft + b.paddingRight + b.marginRight);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = tagPaint(paint);
        float textWidth = p.measureText(text, start, end);
        Paint.FontMetrics tag = p.getFontMetrics();
        // Without otherTextSize, the surrounding paint's text size stands in for the height of the
        // text the tag sits beside.
        float otherHeight = b.otherTextSize > 0 ? b.otherTextSize : paint.getTextSize();
        // Moves the tag's baseline up by half the difference between that height and the tag's
        // font height. A 48 px neighbour beside a 30 px tag font puts the baseline 9 px above y,
        // centring the tag on the larger text.
        float baseline = y - (otherHeight - (tag.descent - tag.ascent)) / 2;
        RectF rect = new RectF(x, baseline + tag.ascent - b.paddingTop, x + textWidth + b.paddingLeft + b.paddingRight,
                baseline + tag.descent + b.paddingBottom);
        p.setColor(b.backgroundColor);
        canvas.drawRoundRect(rect, b.radius, b.radius, p);
        p.setColor(b.textColor);
        canvas.drawText(text, start, end, x + b.paddingLeft, baseline, p);
    }

    private Paint tagPaint(Paint paint) {
        // A copy, so setting size and colour for the tag never changes the paint used for the rest
        // of the line; a textSize of 0 keeps the line's size.
        Paint p = new Paint(paint);
        p.setAntiAlias(true);
        if (b.textSize > 0) {
            p.setTextSize(b.textSize);
        }
        return p;
    }

    public static class Builder {
        private final Context context;
        private int textColor;
        private int backgroundColor;
        private float textSize;
        private float otherTextSize;
        private float paddingLeft;
        private float paddingRight;
        private float paddingTop;
        private float paddingBottom;
        private float radius;
        private float marginRight;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * dp and sp convert with the context's display metrics when each setter runs, so the
         * stored values are already in pixels.
         */
        private float dp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
        }

        private float sp(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
        }

        public Builder textColor(@ColorRes int color) {
            textColor = ContextCompat.getColor(context, color);
            return this;
        }

        public Builder backgroundColor(@ColorRes int color) {
            backgroundColor = ContextCompat.getColor(context, color);
            return this;
        }

        public Builder textSize(float size) {
            textSize = sp(size);
            return this;
        }

        public Builder otherTextSize(float size) {
            otherTextSize = sp(size);
            return this;
        }

        public Builder paddingLeft(float value) {
            paddingLeft = dp(value);
            return this;
        }

        public Builder paddingRight(float value) {
            paddingRight = dp(value);
            return this;
        }

        public Builder paddingTop(float value) {
            paddingTop = dp(value);
            return this;
        }

        public Builder paddingBottom(float value) {
            paddingBottom = dp(value);
            return this;
        }

        public Builder radius(float value) {
            radius = dp(value);
            return this;
        }

        public Builder marginRight(float value) {
            marginRight = dp(value);
            return this;
        }

        public RoundSpan builder() {
            return new RoundSpan(this);
        }
    }
}
