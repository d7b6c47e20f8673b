/*
 * A ReplacementSpan that draws its text as a rounded tag: a filled round rectangle, an optional
 * outline and the text inside. getSize measures the text plus padding and remembers that width,
 * and draw paints within it. Colours come from resource ids and sizes from dp, both resolved in
 * the Builder.
 */
package com.hk.zenvenix.common.ui.view.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

/**
 * Draws the spanned text as a rounded tag: a filled, outlined round rectangle with the text
 * inside. Sizes are given in dp, colours as colour resources.
 */
public class RoundTagSpan extends ReplacementSpan {

    private final Builder mBuilder;
    /**
     * Set by getSize and read by draw, so draw relies on getSize having measured the same text
     * first.
     */
    private int mWidth;

    private RoundTagSpan(Builder builder) {
        mBuilder = builder;
    }

    public static Builder getBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Tag width is the text width plus padding on both sides; 40px of text with 6px padding
        // gives 52px.
        mWidth = Math.round(paint.measureText(text, start, end) + mBuilder.padding * 2);
        // The right margin is reserved in the line width, but draw paints only mWidth, which
        // leaves a gap after the tag.
        return mWidth + Math.round(mBuilder.marginRight);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The Paint is shared with the rest of the text, so its colour and style are saved here
        // and restored at the end.
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        // Insets the rectangle by half the stroke, because the outline is centred on the edge;
        // with a 2px stroke the rectangle starts 1px in, and the outline stays within the tag.
        float half = mBuilder.strokeSize / 2;
        RectF rect = new RectF(x + half, top + half, x + mWidth - half, bottom - half);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mBuilder.backgroundColor);
        canvas.drawRoundRect(rect, mBuilder.radius, mBuilder.radius, paint);
        // With no stroke size, only the filled background is drawn.
        if (mBuilder.strokeSize > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mBuilder.strokeSize);
            paint.setColor(mBuilder.strokeColor);
            canvas.drawRoundRect(rect, mBuilder.radius, mBuilder.radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mBuilder.textColor);
        // Text starts after the left padding, on the line's own baseline y.
        canvas.drawText(text, start, end, x + mBuilder.padding, y, paint);
        paint.setColor(color);
        paint.setStyle(style);
    }

    /**
     * Collects colours resolved from resource ids and sizes converted from dp to pixels. Anything
     * not set stays 0, which means a transparent colour, no stroke, no padding, no margin and
     * square corners.
     */
    public static class Builder {
        private final Context context;
        private final float density;
        private int backgroundColor;
        private int textColor;
        private int strokeColor;
        private float strokeSize;
        private float padding;
        private float marginRight;
        private float radius;

        Builder(Context context) {
            this.context = context;
            // Density is read once, so every size setter converts with the same factor; at a
            // density of 3, padding(4) stores 12px.
            this.density = context.getResources().getDisplayMetrics().density;
        }

        public Builder backgroundColor(int colorRes) {
            backgroundColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder textColor(int colorRes) {
            textColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder strokeColor(int colorRes) {
            strokeColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder strokeSize(float dp) {
            strokeSize = dp * density;
            return this;
        }

        public Builder padding(int dp) {
            padding = dp * density;
            return this;
        }

        public Builder marginRight(int dp) {
            marginRight = dp * density;
            return this;
        }

        public Builder radius(int dp) {
            radius = dp * density;
            return this;
        }

        /**
         * The span keeps this builder itself, so changing the builder after this call also changes
         * spans already built.
         */
        public RoundTagSpan builder() {
            return new RoundTagSpan(this);
        }
    }
}
