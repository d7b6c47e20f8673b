/*
 * An ellipse shape for the whiteboard, defined by a start point and a signed width and height
 * taken from the latest dragged point. The oval is drawn as a stroke inside the box that runs from
 * the start point to the start point plus the size, scaled and offset into view coordinates.
 */
package com.baijiahulian.liveplayer.views.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

public class CircleShape extends Shape {

    /**
     * Signed: dragging up or left from the start point makes them negative.
     */
    private int width, height;

    public CircleShape(Paint paint) {
        super(paint);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void calculateRect() {
        rect.left = mSourcePoint.x;
        rect.right = mSourcePoint.x + width;
        rect.top = mSourcePoint.y;
        rect.bottom = mSourcePoint.y + height;
        // sort() swaps edges so that left ≤ right and top ≤ bottom even when width or height is
        // negative.
        rect.sort();
    }

    @Override
    protected boolean isValid() {
        return width != 0 && height != 0;
    }

    @Override
    protected void appendPoint(Point point) {
        // Requires the source point to be set first; only the latest point counts, because earlier
        // ones are overwritten.
        width = point.x - mSourcePoint.x;
        height = point.y - mSourcePoint.y;

    }

    @Override
    protected boolean isRefreshCanvasPerDraw() {
        return true;
    }

    @Override
    public void onDraw(Canvas canvas, float scale, float offsetX, float offsetY) {
        int sX = (int) (mSourcePoint.x * scale + offsetX);
        int sY = (int) (mSourcePoint.y * scale + offsetY);
        int tX = (int) ((mSourcePoint.x + width) * scale + offsetX);
        int tY = (int) ((mSourcePoint.y + height) * scale + offsetY);

        RectF oval = new RectF();
        oval.left = sX;
        oval.top = sY;
        oval.right = tX;
        oval.bottom = tY;
        canvas.drawOval(oval, mPaint);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void copyShape(Shape shape) {
        width = ((CircleShape) shape).getWidth();
        height = ((CircleShape) shape).getHeight();
    }
}
