/*
 * Draws a rectangle spanning the source point and the latest appended point, with an optional
 * fill. appendPoint stores the signed width and height, and calculateRect normalises them into a
 * bounding box. The scaled onDraw maps the source point and size to the view for the outline. When
 * a fill colour string is set, it also draws an inset filled rectangle.
 */
package com.zenberix.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class RectShape extends Shape {

    private float fillPadding;
    private int width, height;
    private Paint fillPaint;
    private String fillStyle;
    /**
     * Fill opacity from 0 to 1; null keeps the colour's own alpha.
     */
    private Float fillAlpha;

    public RectShape(Paint paint) {
        super(paint);
        // Both constructors force stroke style on the copied paint, so mPaint only ever draws the
        // outline.
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public RectShape(Paint paint, float padding, String fillStyle, Float fillAlpha) {
        super(paint);
        fillPadding = padding;
        this.fillStyle = fillStyle;
        this.fillAlpha = fillAlpha;
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void appendPoint(Point point) {
        width = point.x - mSourcePoint.x;
        height = point.y - mSourcePoint.y;
    }

    @Override
    protected void calculateRect() {
        rect.left = mSourcePoint.x;
        rect.right = rect.left + width;
        rect.top = mSourcePoint.y;
        rect.bottom = rect.top + height;
        rect.sort();
    }

    @Override
    public boolean isValid() {
        // A zero width or height gives a line rather than a rectangle, and the shape reports
        // itself as invalid.
        return (width != 0 && height != 0);
    }

    @Override
    public void copyShape(Shape other) {
        RectShape rect = (RectShape) other;
        width = rect.getWidth();
        height = rect.getHeight();
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void onDraw(Canvas canvas) {
        //Rect Shape is not drawed by onDraw but by onDraw(Canvas canvas, scaleRatio, vOffsetX, vOffsetY)
    }

    @Override
    public void onDraw(Canvas canvas, float scaleRatio, float vOffsetX, float vOffsetY) {

        int srcX = mSourcePoint.x, srcY = mSourcePoint.y;
        canvas.drawRect(
                (int) (srcX * scaleRatio + vOffsetX),
                (int) (srcY * scaleRatio + vOffsetY),
                (int) ((srcX + width) * scaleRatio + vOffsetX),
                (int) ((srcY + height) * scaleRatio + vOffsetY),
                mPaint);

        if (fillStyle != null) {
            // The fill paint is rebuilt from fillStyle on each draw. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setDither(true);
            fillPaint.setColor(Color.parseColor(fillStyle));
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            if (fillAlpha != null) {
                // Opacity is scaled to 0..255 and truncated, so 0.5 gives 127.
                fillPaint.setAlpha((int) (fillAlpha * 0xFF));
            }

            // min and max put the fill on the correct corners when width or height is negative.
            // Half the padding is taken off each side, so padding 6 insets every edge by 3.
            float px = Math.min(srcX, srcX + width) * scaleRatio + vOffsetX + fillPadding / 2;
            float py = Math.min(srcY, srcY + height) * scaleRatio + vOffsetY + fillPadding / 2;

            canvas.drawRect(
                    (int) px,
                    (int) py,
                    (int) (Math.max(srcX, srcX + width) * scaleRatio + vOffsetX - fillPadding / 2),
                    (int) (Math.max(srcY, srcY + height) * scaleRatio + vOffsetY - fillPadding / 2),
                    fillPaint);

        }
    }

    @Override
    public boolean isEraseSelected(Rect sr) {
        return false;
    }

    @Override
    protected boolean isRefreshCanvasPerDraw() {
        return true;
    }
}
