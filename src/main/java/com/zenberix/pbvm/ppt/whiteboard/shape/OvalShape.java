/*
 * Draws an ellipse spanning the box from the start point to the latest point, outlined with mPaint
 * and optionally filled with fillPaint inset by padding. width and height are signed offsets from
 * the start point, so dragging up or left makes them negative. calculateRect and the fill
 * rectangle put the edges in order, while the outline rectangle keeps the signed corners.
 */
package com.zenberix.pbvm.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public class OvalShape extends Shape {
    public int width, height;
    private Paint fillPaint;
    private float padding;

    public OvalShape(Paint mPaint, Paint fillPaint, float padding) {
        super(mPaint);
        this.fillPaint = fillPaint;
        this.padding = padding;
    }

    @Override
    public boolean isValid() {
        return width != 0 && height != 0;
    }

    @Override
    protected boolean isRefreshCanvasPerDraw() {
        return true;
    }

    @Override
    public void appendPoint(Point p) {
        // Only the latest point matters: start (10,10) and point (0,40) give width -10 and height
        // 30. isValid rejects a zero offset on either axis.
        this.width = p.x - mSourcePoint.x;
        this.height = p.y - mSourcePoint.y;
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
    public void copyShape(Shape oriShape) {
        // Copies only the size, so the oval stays anchored at this shape's own start point.
        OvalShape ovalShape = (OvalShape) oriShape;
        width = ovalShape.getWidth();
        height = ovalShape.getHeight();
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public void onDraw(Canvas canvas, float scale, float deltaX, float deltaY) {

        int originalLeft = mSourcePoint.x;
        int originalTop = mSourcePoint.y;

        // Each edge is scaled, offset and truncated to int before the RectF is built.
        int left = (int) (originalLeft * scale + deltaX);
        int right = (int) ((originalLeft + width) * scale + deltaX);
        int top = (int) (originalTop * scale + deltaY);
        int bottom = (int) ((originalTop + height) * scale + deltaY);
        RectF rectOval = new RectF();
        rectOval.left = left;
        rectOval.top = top;
        rectOval.right = right;
        rectOval.bottom = bottom;
        canvas.drawOval(rectOval, mPaint);

        if (fillPaint != null) {
            RectF fillRectOval = new RectF();
            // Min and max put the edges in order before each side shrinks by padding / 2. For the
            // example above at scale 1, with no offset and padding 4, the outline spans x 10→0 and
            // y 10→40, and the fill spans x 2..8 and y 12..38.
            fillRectOval.left = Math.min(left, right) + padding / 2;
            fillRectOval.top = Math.min(top, bottom) + padding / 2;
            fillRectOval.right = Math.max(left, right) - padding / 2;
            fillRectOval.bottom = Math.max(top, bottom) - padding / 2;
            canvas.drawOval(fillRectOval, fillPaint);
        }

    }
}
