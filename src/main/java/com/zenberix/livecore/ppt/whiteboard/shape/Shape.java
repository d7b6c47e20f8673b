package com.zenberix.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.zenberix.livecore.ppt.util.ShapeUtils;

/**
 * Base whiteboard shape. Coordinates are stored unscaled, and the four-argument onDraw maps them
 * to the view with scaleRatio and offsets.
 */
public abstract class Shape {

    private static final int MIN_TOUCH_AREA = 40;
    /**
     * A static counter shared by all shapes. Each constructor bumps it and takes it as shapeId.
     */
    public static int selfIncreasingId = 0;
    public String id;
    Point mSourcePoint;
    Paint mPaint;
    protected Path mPath;
    protected Rect rect;

    public String shapeId;

    public String number;

    public Shape(Paint mPaint) {
        selfIncreasingId++;
        if (mPaint == null) {
            this.mPaint = new Paint();
        } else {
            // The paint is copied so later changes to the caller's paint don't restyle this shape.
            this.mPaint = new Paint(mPaint);
        }
        rect = new Rect();
        mPath = new Path();

        shapeId = String.valueOf(selfIncreasingId);
        number = ShapeUtils.generateNonceStr();
    }

    /**
     * Grows the bounds to at least 40 px per axis so thin shapes stay hit-testable. For example,
     * width 10 gives an offset of 15, making 40. An odd gap loses one pixel, so width 9 becomes
     * 39.
     */
    private void enlargeRect() {
        if (rect.right - rect.left < MIN_TOUCH_AREA) {
            int offset = (MIN_TOUCH_AREA - (rect.right - rect.left)) / 2;
            rect.left -= offset;
            rect.right += offset;
        }
        if (rect.bottom - rect.top < MIN_TOUCH_AREA) {
            int offset = (MIN_TOUCH_AREA - (rect.bottom - rect.top)) / 2;
            rect.top -= offset;
            rect.bottom += offset;
        }
    }

    /**
     * Add point to our shape,
     * usually called while shape's dimension is changing
     */
    public abstract void appendPoint(Point point);

    protected abstract void calculateRect();

    /**
     * check if shape is valid
     *
     * @return isValid
     */
    public abstract boolean isValid();

    /**
     * Draw shape to canvas
     *
     * @param canvas 用来画
     */
    public abstract void onDraw(Canvas canvas);

    public abstract void onDraw(Canvas canvas, float scaleRatio, float vOffsetX, float vOffsetY);

    /**
     * When we have add point to our shape ,
     * we have to calculate its rect at the same time
     */
    public void measureRect() {
        // Order matters: subclass bounds first, then the minimum-size padding.
        calculateRect();
        enlargeRect();
    }

    /**
     * each shape has an Paint mPaint, when shape created at least one Paint should be assigned
     *
     * @param paint 画笔
     */
    public void setPaint(Paint paint) {
        this.mPaint = new Paint(paint);
    }

    public Paint getPaint() {
        return mPaint;
    }

    public Path getPath() {
        return mPath;
    }

    public Rect getRect() {
        if (rect != null) {
            return rect;
        } else {
            return new Rect(0, 0, 0, 0);
        }
    }

    /**
     * set the startpoint of this shape
     *
     * @param point 起始点
     */

    public void setSourcePoint(Point point) {
        this.mSourcePoint = point;
    }

    public Point getSourcePoint() {
        return mSourcePoint;
    }

    /**
     * check if intersect with erase, different for each shape due
     * to their different intersect functions
     *
     * @param sr 檫除工具的矩形
     * @return isSelected
     */
    public abstract boolean isEraseSelected(Rect sr);

    /**
     * copy shape's properties. origin shape is used for reference
     *
     * @param other 原型
     */
    public abstract void copyShape(Shape other);

    @Deprecated
    protected boolean isRefreshCanvasPerDraw() {
        return false;
    }

    public void copy(Shape other) {
        id = other.id;
        number = other.number;
        // The paint is shared with the other shape, not copied as in the constructor or setPaint.
        mPaint = other.getPaint();
        // The source point must be set before copyShape, because subclasses such as ArrowShape
        // measure from it.
        mSourcePoint = other.getSourcePoint();
        copyShape(other);
        measureRect();
    }
}
