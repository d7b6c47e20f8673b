/*
 * Base of the whiteboard shapes: subclasses record a start point, take further points through
 * appendPoint, report whether they are valid, and draw with a given scale and offset. measureRect
 * computes the subclass's bounding box and then widens it so that small shapes keep a hit area
 * about MIN_TOUCH_AREA wide. copy brings over another shape's common fields, lets the subclass
 * copy its own, then measures again.
 */
package com.baijiahulian.liveplayer.views.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public abstract class Shape {
    public String id;

    public String number;
    protected Paint mPaint;

    protected Rect rect;

    protected Point mSourcePoint;//第一个起始点

    private static final int MIN_TOUCH_AREA = 40;

    public Shape(Paint paint) {
        if (paint == null) {
            mPaint = new Paint();
        } else {
            // The given paint is copied, so later changes to the caller's paint do not affect this
            // shape.
            mPaint = new Paint(paint);
        }
        this.rect = new Rect();
        number = ShapeUtils.generateNonceStr();
    }

    public void setPaint(Paint paint) {
        mPaint = new Paint(paint);
    }

    public Paint getPaint() {
        return mPaint;
    }

    /**
     * 设置第一个起始点
     */
    public void setSourcePoint(Point sourcePoint) {
        mSourcePoint = sourcePoint;
    }

    public Point getSourcePoint() {
        return mSourcePoint;
    }

    public Rect getRect() {
        return rect != null ? rect : new Rect(0, 0, 0, 0);
    }

    protected abstract void calculateRect();

    @Deprecated
    protected boolean isRefreshCanvasPerDraw() {
        return false;
    }

    //矩形宽高小于最小触摸区域时向两侧扩大
    private void enlargeRect() {

        if (rect.right - rect.left < MIN_TOUCH_AREA) {
            // Halving uses integers: width 10 gains 15 on each side and reaches 40, while width 11
            // gains 14 and ends at 39.
            int addon = (MIN_TOUCH_AREA - (rect.right - rect.left)) / 2;
            rect.left -= addon;
            rect.right += addon;
        }

        if (rect.bottom - rect.top < MIN_TOUCH_AREA) {
            int addon = (MIN_TOUCH_AREA - (rect.bottom - rect.top)) / 2;
            rect.top -= addon;
            rect.bottom += addon;
        }

    }

    public void measureRect() {
        calculateRect();
        enlargeRect();
    }

    public abstract void onDraw(Canvas canvas, float scale, float offsetX, float offsetY);

    protected abstract void appendPoint(Point point);

    protected abstract boolean isValid();

    public void copy(Shape shape) {
        id = shape.id;
        number = shape.number;
        // Unlike setPaint, this shares the other shape's Paint object rather than copying it.
        mPaint = shape.getPaint();
        mSourcePoint = shape.getSourcePoint();
        copyShape(shape);
        //重新计算区域
        measureRect();
    }

    public abstract void copyShape(Shape shape);
}
