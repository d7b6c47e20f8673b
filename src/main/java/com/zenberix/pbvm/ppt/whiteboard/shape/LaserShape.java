/*
 * Draws a laser pointer dot at the latest point. Each appendPoint replaces the source point, so
 * only the current position is kept, and the shape reports an empty bounding box.
 */
package com.zenberix.pbvm.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class LaserShape extends Shape {
    private static final float OUTER_RADIUS = 20;
    private static final float INNER_RADIUS = 10;

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected boolean isRefreshCanvasPerDraw() {
        return true;
    }

    public LaserShape(Paint mPaint) {
        super(mPaint);
    }

    @Override
    public void appendPoint(Point p) {
        mSourcePoint = p;
    }

    @Override
    protected void calculateRect() {
        rect = new Rect(0, 0, 0, 0);
    }

    public Point getCenter() {
        return mSourcePoint;
    }

    @Override
    public void onDraw(Canvas canvas, float scale, float deltaX, float deltaY) {
        // Sets the shared paint to alpha 100 of 255 for the radius-20 halo and then to 255 for the
        // radius-10 core. The radii are not multiplied by scale, and the paint is left fully
        // opaque afterwards.
        mPaint.setAlpha(100);
        canvas.drawCircle(mSourcePoint.x * scale + deltaX, mSourcePoint.y * scale + deltaY, OUTER_RADIUS, mPaint);
        mPaint.setAlpha(255);
        canvas.drawCircle(mSourcePoint.x * scale + deltaX, mSourcePoint.y * scale + deltaY, INNER_RADIUS, mPaint);
    }

    @Override
    public void copyShape(Shape oriShape) {
    }
}
