/*
 * Draws an ellipse spanning the source point and the latest appended point, with an optional inner
 * fill. appendPoint stores the signed width and height from the source point, and calculateRect
 * turns them into a sorted bounding box. The scaled onDraw maps the same box to the view for the
 * outline and insets it for the fill.
 */
package com.zenberix.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public class OvalShape extends Shape {
    private Paint fillPaint;
    private float padding;
    /**
     * Signed: dragging left or up makes them negative.
     */
    public int width, height;

    public OvalShape(Paint blod) {
        this(blod, null, 0);
    }

    public OvalShape(Paint blod, Paint fillPaint, float padding) {
        super(blod);
        this.fillPaint = fillPaint;
        this.padding = padding;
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
        // Sorting keeps left <= right and top <= bottom when the drag went left or up. For
        // example, source (50,50) with width -20 gives left 30 and right 50.
        rect.sort();
    }

    @Override
    public boolean isValid() {
        // A zero width or height means the drag produced a flat oval, and the shape reports itself
        // as invalid.
        return (width != 0 && height != 0);
    }

    @Override
    public void copyShape(Shape other) {
        OvalShape oval = (OvalShape) other;
        width = oval.getWidth();
        height = oval.getHeight();
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public void onDraw(Canvas canvas) {
        //Oval Shape is not drawed by onDraw but by onDraw(Canvas canvas, scaleRatio, vOffsetX, vOffsetY)
    }

    @Override
    public void onDraw(Canvas canvas, float scaleRatio, float vOffsetX, float vOffsetY) {
        int x = mSourcePoint.x, y = mSourcePoint.y;
        int right = (int) ((x + width) * scaleRatio + vOffsetX), bottom = (int) ((y + height) * scaleRatio + vOffsetY);
        RectF f = new RectF();

        f.left = (int) (x * scaleRatio + vOffsetX);
        f.top = (int) (y * scaleRatio + vOffsetY);
        f.right = right;
        f.bottom = bottom;
        canvas.drawOval(f, mPaint);

        if (fillPaint != null) {

            RectF rectF = new RectF();
            // Sorting first makes the inset move inward on every side. With padding 4 and a box
            // from 10 to 50, the fill spans 12 to 48.
            f.sort();
            rectF.left = f.left + padding / 2;
            rectF.top = f.top + padding / 2;
            rectF.right = f.right - padding / 2;
            rectF.bottom = f.bottom - padding / 2;
            canvas.drawOval(rectF, fillPaint);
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
