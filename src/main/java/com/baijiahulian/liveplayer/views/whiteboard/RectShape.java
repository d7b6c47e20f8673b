/*
 * A rectangle shape for the whiteboard, stored as a start point plus a signed width and height set
 * by the latest dragged point. It is drawn as a stroke between the start corner and the opposite
 * corner, both scaled and offset into view coordinates.
 */
package com.baijiahulian.liveplayer.views.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class RectShape extends Shape {

    /**
     * Signed: negative when the drag went up or left from the start point; the setters accept any
     * value.
     */
    private int width, height;

    public RectShape(Paint paint) {
        super(paint);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void calculateRect() {
        rect.left = mSourcePoint.x;
        rect.right = mSourcePoint.x + width;
        rect.top = mSourcePoint.y;
        rect.bottom = mSourcePoint.y + height;
        // sort() orders the edges so that a negative width or height still yields a proper
        // bounding box.
        rect.sort();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    protected boolean isValid() {
        return width != 0 && height != 0;
    }

    @Override
    protected void appendPoint(Point point) {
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
        canvas.drawRect(sX, sY, tX, tY, mPaint);
    }

    @Override
    public void copyShape(Shape shape) {
        width = ((RectShape) shape).getWidth();
        height = ((RectShape) shape).getHeight();
    }
}
