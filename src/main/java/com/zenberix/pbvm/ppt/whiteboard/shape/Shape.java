/*
 * Base for whiteboard shapes: holds a per-shape paint, the start touch point, a hit rect, an id
 * and a locally generated number. Subclasses grow the shape through appendPoint, report validity,
 * copy their own geometry in copyShape and compute bounds in calculateRect. measureRect runs
 * calculateRect and then widens the result to a minimum touch size. copy takes over identity,
 * paint and start point before handing off to copyShape and remeasuring.
 */
package com.zenberix.pbvm.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.zenberix.pbvm.ppt.util.ShapeUtils;

/**
 * Description：画笔，用来定义画笔的粗细，颜色等信息
 */

public abstract class Shape {

    /**
     * Smallest width and height, in the rect's own coordinates, that the hit rect is widened to.
     */
    private final static int            MIN_TOUCH_AREA       = 40;
    public              String          id;
    public              String          number;
    /**
     * 初始触摸点
     */
    Point mSourcePoint;
    /**
     * 画笔
     */
    Paint mPaint;
    /**
     * 绘制图形的范围
     */
    protected Rect rect;

    public Shape(Paint paint) {
        if (paint == null) {
            mPaint = new Paint();
        } else {
            // Copying the paint means later changes to the caller's Paint do not reach this shape.
            mPaint = new Paint(paint);
        }
        rect = new Rect();
        // Assigned on creation; copy replaces it with the source shape's number.
        this.number = ShapeUtils.generateNonceStr();
    }

    /**
     * 保证画笔最小点击面积
     */
    private void enlargeRect() {
        int width = rect.right - rect.left;
        if (width < MIN_TOUCH_AREA) {
            // Half the shortfall goes to each side, rounding down: width 15 gives diff 12, so the
            // rect ends up 39 wide.
            int diff = (MIN_TOUCH_AREA - width) / 2;
            rect.left -= diff;
            rect.right += diff;
        }
        int height = rect.bottom - rect.top;
        if (height < MIN_TOUCH_AREA) {
            int diff = (MIN_TOUCH_AREA - height) / 2;
            rect.top -= diff;
            rect.bottom += diff;
        }
    }

    /**
     * 是否需要每次绘制都要刷新画板,在有透明度时候都需要刷新画板
     * 除此之外的shape仍使用之前的绘制方式
     * @return
     */

    @Deprecated
    protected boolean isRefreshCanvasPerDraw() {
        // RectShape overrides this to return true.
        return false;
    }

    /**
     * 添加一个点生成图形，当图形不合法时，此点不会被添加
     *
     * @param point
     */
    public abstract void appendPoint(Point point);

    /**
     * 是否合法
     * @return
     */
    public abstract boolean isValid();

    /**
     * 复制newShape的属性
     * @param location
     */
    public abstract void copyShape(Shape location);

    /**
     * 计算rect range
     */
    protected abstract void calculateRect();

    /**
     * 复制shape
     * 注意 复制的shape的id和number和location的id和number一致
     * @param shape
     */
    public void copy(Shape shape) {
        this.id = shape.id;
        this.number = shape.number;
        // Unlike setPaint, this shares the source's Paint object instead of copying it; the start
        // Point is shared the same way.
        this.mPaint = shape.getPaint();
        this.mSourcePoint = shape.getSourcePoint();
        // Subclass geometry must be copied before measureRect, because calculateRect reads it.
        copyShape(shape);
        measureRect();
    }

    /**
     * 绘制图形
     *
     * @param canvas
     * @param scale  屏幕放大缩小倍数，用于缩放当前绘制图形和起始点
     * @param offsetX 屏幕平移的偏移量，用于平移当前绘制图形和起始点
     * @param offsetY
     */
    public abstract void onDraw(Canvas canvas, float scale, float offsetX, float offsetY);

    public Paint getPaint() {
        return mPaint;
    }

    /**
     * 获取点击区域
     *
     * @return
     */
    public Rect getRect() {
        return rect != null ? rect : new Rect(0, 0, 0, 0);
    }

    public Point getSourcePoint() {
        return mSourcePoint;
    }

    /**
     * 计算绘制图形的范围
     */
    public void measureRect() {
        calculateRect();
        // In subclasses whose calculateRect rebuilds the edges, enlarging first would be
        // overwritten, so it runs second.
        enlargeRect();
    }

    /**
     * 设置画笔
     *
     * @param paint
     */
    public void setPaint(Paint paint) {
        // Copies the paint, so the caller keeps its own instance.
        this.mPaint = new Paint(paint);
    }

    /**
     * 设置初始触摸点
     *
     * @param point
     */
    public void setSourcePoint(Point point) {
        // Stores the caller's Point itself, so changing that object afterwards moves the shape.
        this.mSourcePoint = point;
    }

}
