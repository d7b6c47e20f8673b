/*
 * Draws a laser-pointer dot at the last reported position. appendPoint replaces the source point,
 * and the scaled onDraw paints a translucent outer circle with an opaque inner circle over it. The
 * dot never takes part in erasing.
 */
package com.zenberix.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class LaserShape extends Shape {

    private static final float INNER_RADIUS = 10;
    private static final float OUTER_RADIUS = 20;

    public LaserShape(Paint paint) {
        super(paint);
    }

    @Override
    public void appendPoint(Point point) {
        // Only the latest position is kept; no trail is stored.
        mSourcePoint = point;
    }

    @Override
    protected void calculateRect() {
        // After measureRect enlarges it, this zero rect becomes (-20,-20,20,20) around the origin,
        // not around the dot.
        rect = new Rect(0, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //Laser Shape is not drawed by onDraw but  by onDraw(Canvas canvas, scaleRatio, vOffsetX, vOffsetY)
    }

    @Override
    public void onDraw(Canvas canvas, float scaleRatio, float vOffsetX, float vOffsetY) {
        // Alpha is changed on the shape's own paint and ends at 255. The radii are not multiplied
        // by scaleRatio, so the dot keeps the same size at any zoom.
        mPaint.setAlpha(100);
        canvas.drawCircle(mSourcePoint.x * scaleRatio + vOffsetX,
                mSourcePoint.y * scaleRatio + vOffsetY,
                OUTER_RADIUS,
                mPaint);

        mPaint.setAlpha(255);
        canvas.drawCircle(mSourcePoint.x * scaleRatio + vOffsetX,
                mSourcePoint.y * scaleRatio + vOffsetY,
                INNER_RADIUS,
                mPaint);
    }

    public Point getCenter() {
        return mSourcePoint;
    }

    @Override
    public boolean isEraseSelected(Rect sr) {
        return false;
    }

    @Override
    public void copyShape(Shape sourceShape) {
    }

    @Override
    protected boolean isRefreshCanvasPerDraw() {
        return true;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
