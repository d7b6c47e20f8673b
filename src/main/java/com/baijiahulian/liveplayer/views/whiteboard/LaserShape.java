/*
 * A laser-pointer mark: a dot at the latest appended point, drawn as a translucent outer circle
 * with an opaque inner one. Its radii are fixed pixels and are not multiplied by scale, so the dot
 * keeps its size when the board is zoomed.
 */
package com.baijiahulian.liveplayer.views.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class LaserShape extends Shape {

    private Point center;


    private static final float OUTER_RADIUS = 20.0f;

    private static final float INNER_RADIUS = 10.0f;

    public LaserShape(Paint paint) {
        super(paint);
    }

    @Override
    protected void calculateRect() {
        // A fresh empty rect each time; after Shape's enlargeRect it becomes (-20, -20, 20, 20)
        // and is not placed around the dot.
        rect = new Rect(0, 0, 0, 0);
    }

    @Override
    protected boolean isValid() {
        // 激光笔永远都是有效的
        return true;
    }

    @Override
    protected void appendPoint(Point point) {
        center = point;
    }

    @Override
    protected boolean isRefreshCanvasPerDraw() {
        return true;
    }

    @Override
    public void onDraw(Canvas canvas, float scale, float offsetX, float offsetY) {
        mPaint.setAlpha(100);
        canvas.drawCircle(center.x * scale + offsetX, center.y * scale + offsetY, OUTER_RADIUS, mPaint);
        mPaint.setAlpha(255);
        canvas.drawCircle(center.x * scale + offsetX, center.y * scale + offsetY, INNER_RADIUS, mPaint);
    }

    public Point getCenter() {
        return center;
    }

    @Override
    public void copyShape(Shape shape) {
        center = ((LaserShape) shape).getCenter();
    }
}
