/*
 * Draws an arrow from the shape's start point to the latest point, with a triangular head. Head
 * size is fixed from the paint's stroke width at construction. measureArrow turns the end point
 * into two barb points stored in model coordinates, and onDraw scales and offsets the shaft and
 * head. appendPoint and copyShape recompute the barbs but setEx and setEy do not, so measureArrow
 * must follow those setters before drawing.
 */
package com.zenberix.pbvm.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

public class ArrowShape extends Shape {
    @Override
    public boolean isValid() {
        return true;
    }

    private static final double H = 20;
    private static final double L = 8;
    //箭头点
    private int ex, ey;
    private double arrow_degree;

    private double arrow_len;
    //箭头两点
    private int x3, y3, x4, y4;

    public ArrowShape(Paint paint) {
        super(paint);
        // Head geometry: with stroke width 2, h = 22 and l = 10, so arrow_degree = atan(10/22) ≈
        // 0.427 rad and arrow_len = √584 ≈ 24.17. Wider strokes give a longer head.
        double dd = paint.getStrokeWidth();
        double h = H + dd;
        double l = L + dd;
        arrow_degree = Math.atan(l / h);
        arrow_len = Math.sqrt(l * l + h * h);
    }

    @Override
    public void appendPoint(Point p) {
        this.ex = p.x;
        this.ey = p.y;
        measureArrow();
    }

    @Override
    protected void calculateRect() {
        rect.left = mSourcePoint.x;
        rect.right = ex;
        rect.top = mSourcePoint.y;
        rect.bottom = ey;

        // sort() swaps edges so left ≤ right and top ≤ bottom when the arrow points up or left.
        rect.sort();
    }

    @Override
    public void copyShape(Shape oriShape) {
        // Takes only the end point from the original; the barbs are recomputed from this shape's
        // own start point and head size.
        ArrowShape arrowShape = (ArrowShape) oriShape;
        this.ex = arrowShape.getEx();
        this.ey = arrowShape.getEy();
        measureArrow();
    }

    public int getEx() {
        return ex;
    }

    public int getEy() {
        return ey;
    }

    @Override
    protected boolean isRefreshCanvasPerDraw() {
        return true;
    }

    public void measureArrow() {
        // Rotates the shaft vector by ±arrow_degree, rescales it to arrow_len and subtracts it
        // from the tip. For start (0,0), end (100,0) and stroke 2, the rotated vectors are (22,10)
        // and (22,-10), giving barbs (78,-10) and (78,10). When start and end coincide, rotateVec
        // returns zeros and both barbs sit on the tip.
        double[] point3 = rotateVec(ex - mSourcePoint.x, ey - mSourcePoint.y, arrow_degree, true, arrow_len);
        double[] point4 = rotateVec(ex - mSourcePoint.x, ey - mSourcePoint.y, -arrow_degree, true, arrow_len);

        int x_3 = ex;
        int y_3 = ey;
        int x_4 = ex;
        int y_4 = ey;

        // Compound subtraction narrows back to int, truncating toward zero, so the intValue calls
        // below leave the values unchanged.
        x_3 -= point3[0];
        y_3 -= point3[1];
        x_4 -= point4[0];
        y_4 -= point4[1];

        this.x3 = new Double(x_3).intValue();
        this.y3 = new Double(y_3).intValue();
        this.x4 = new Double(x_4).intValue();
        this.y4 = new Double(y_4).intValue();
    }

    @Override
    public void onDraw(Canvas canvas, float scale, float deltaX, float deltaY) {

        float startX = mSourcePoint.x * scale + deltaX;
        float startY = mSourcePoint.y * scale + deltaY;
        float endX = ex * scale + deltaX;
        float endY = ey * scale + deltaY;
        // The shaft stops at the midpoint of the barbs, (78,0) in the example above, so the line
        // ends at the base of the head and not at the tip.
        int endTriangle_x = (x3 + x4) / 2;
        int endTriangle_y = (y3 + y4) / 2;
        canvas.drawLine((int) startX, (int) startY, endTriangle_x * scale + deltaX, endTriangle_y * scale + deltaY, mPaint);

        Path path = new Path();
        path.moveTo((int) endX, (int) endY);
        path.lineTo((int) (x3 * scale + deltaX), (int) (y3 * scale + deltaY));
        path.lineTo((int) (x4 * scale + deltaX), (int) (y4 * scale + deltaY));
        path.close();
        canvas.drawPath(path, mPaint);
    }

    /**
     * Returns a zero vector when isChLen is false or the vector has no length; only the rescaled
     * vector is ever filled in.
     */
    public double[] rotateVec(int px, int py, double ang, boolean isChLen, double newLen) {
        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        double d = Math.sqrt(vx * vx + vy * vy);
        if (isChLen && d != 0) {
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }

    public void setEx(int ex) {
        this.ex = ex;
    }

    public void setEy(int ey) {
        this.ey = ey;
    }
}
