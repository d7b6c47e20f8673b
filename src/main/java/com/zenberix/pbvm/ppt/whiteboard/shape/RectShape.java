/*
 * Models a whiteboard rectangle as a start point plus a signed width and height, so dragging up or
 * left gives negative sizes. Each new touch point replaces the size rather than adding to it.
 * calculateRect turns the signed box into an ordered hit rect. onDraw outlines the box with the
 * stroke paint and, when a fill color string is set, paints an inset filled rectangle over it.
 */
package com.zenberix.pbvm.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class RectShape extends Shape {

    /**
     * Signed horizontal extent from mSourcePoint.x; negative when the drag moved left.
     */
    private int width; // 宽度

    /**
     * Signed vertical extent from mSourcePoint.y; negative when the drag moved up.
     */
    private int height; // 高度

    /* 背景填充样式 */
    private String fillStyle;
    /**
     * Inset in screen pixels applied after scaling, with half taken from each side: 4 shrinks the
     * fill by 2 px per edge.
     */
    private float fillPadding;
    /**
     * Opacity from 0 to 1, turned into 0–255 for the paint; null keeps the parsed color's own
     * alpha.
     */
    private Float fillAlpha;
    private Paint fillPaint;

    public RectShape(Paint paint) {
        super(paint);
        // Sets this shape's own copy of the paint to outline only; the fill is drawn with a
        // separate paint.
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public RectShape(Paint paint, float fillPadding, String fillStyle, Float fillAlpha) {
        super(paint);
        this.fillPadding = fillPadding;
        this.fillStyle = fillStyle;
        this.fillAlpha = fillAlpha;
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void appendPoint(Point point) {
        // Size runs from the start point to the latest point: start (100,50) and point (60,80)
        // give width -40 and height 30.
        width = point.x - mSourcePoint.x;
        height = point.y - mSourcePoint.y;
    }

    @Override
    protected boolean isRefreshCanvasPerDraw() {
        return true;
    }

    @Override
    public boolean isValid() {
        // A zero in either direction, such as a tap with no drag, makes the shape invalid.
        return width != 0 && height != 0;
    }

    @Override
    public void copyShape(Shape shape) {
        // Throws ClassCastException if the source is another Shape subclass.
        RectShape that = (RectShape) shape;
        this.width = that.getWidth();
        this.height = that.getHeight();
    }

    @Override
    protected void calculateRect() {
        rect.left = mSourcePoint.x;
        rect.right = mSourcePoint.x + width;
        rect.top = mSourcePoint.y;
        rect.bottom = mSourcePoint.y + height;
        // sort swaps edges so left <= right and top <= bottom: width -40 from x 100 gives left 60,
        // right 100.
        rect.sort();
    }

    @Override
    public void onDraw(Canvas canvas, float scale, float pendingX, float pendingY) {
        int left = mSourcePoint.x;
        int top = mSourcePoint.y;
        int right = mSourcePoint.x + width;
        int bottom = mSourcePoint.y + height;
        // Model coordinates map to screen as value times scale plus the pan offset.
        canvas.drawRect((int) (left * scale + pendingX), (int) (top * scale + pendingY), (int) (right * scale + pendingX), (int) (bottom * scale + pendingY), mPaint);
        if(fillStyle != null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setDither(true);
            // Color.parseColor throws IllegalArgumentException for a color string it does not
            // recognise.
            fillPaint.setColor(Color.parseColor(fillStyle));
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            if(fillAlpha != null) {
                fillPaint.setAlpha((int) (255*fillAlpha));
            }

            // min and max order the edges before the inset, so padding shrinks the box toward its
            // center whichever way it was dragged: x 60..100 at scale 1, offset 0 and padding 4
            // gives 62..98.
            left = (int) (Math.min(mSourcePoint.x, mSourcePoint.x + width) * scale + pendingX + fillPadding / 2);
            top = (int) (Math.min(mSourcePoint.y, mSourcePoint.y + height) * scale + pendingY + fillPadding / 2);
            right = (int) (Math.max(mSourcePoint.x, mSourcePoint.x + width) * scale + pendingX - fillPadding / 2);
            bottom = (int) (Math.max(mSourcePoint.y, mSourcePoint.y + height) * scale + pendingY - fillPadding / 2);
            canvas.drawRect(left, top, right, bottom, fillPaint);
        }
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
}
