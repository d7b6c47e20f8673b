/*
 * Draws a straight arrow from the source point to the latest appended point, with a filled
 * triangular head. The constructor fixes the head's half-angle and side length from the paint's
 * stroke width. appendPoint, or copyShape during Shape.copy, stores the tip and calls
 * measureArrow, which caches the two base corners of the head in x3, y3, x4, y4. The scaled onDraw
 * maps the source, tip and both corners to the view, then draws the shaft to the middle of the
 * head's base and the triangle.
 */
package com.zenberix.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

public class ArrowShape extends Shape {
    private final static double ARROW_HEAD_LENGTH = 20d;
    private final static double ARROW_HEAD_HALF_WIDTH = 8d;

    private int ex, ey;
    /**
     * Base corners of the head in unscaled whiteboard coordinates, truncated to int; they match
     * the current tip only after measureArrow has run for it.
     */
    private int x3, x4, y3, y4;
    private double arrow_len, arrow_degree;

    public ArrowShape(Paint paint) {
        super(paint);

        float maxThickness = paint.getStrokeWidth();

        // Thicker strokes get a bigger head. For stroke width 2 the head is 22 long and 10 wide at
        // half base, which gives theta = atan(10/22), about 0.427 rad, and a side length of
        // sqrt(584), about 24.17.
        double arrowHeadLength = (ARROW_HEAD_LENGTH + maxThickness);
        double arrowHeadWidth = (ARROW_HEAD_HALF_WIDTH + maxThickness);
        // 箭头角度
        double theta = Math.atan(arrowHeadWidth / arrowHeadLength);
        arrow_degree = theta;
        arrow_len = Math.sqrt(arrowHeadWidth * arrowHeadWidth + arrowHeadLength * arrowHeadLength);
    }

    @Override
    public void appendPoint(Point point) {
        ex = point.x;
        ey = point.y;
        // The corners are recomputed on every move so the head follows the tip while dragging.
        measureArrow();
    }

    @Override
    protected void calculateRect() {
        rect.left   = mSourcePoint.x;
        rect.right  = ex;
        rect.top    = mSourcePoint.y;
        rect.bottom = ey;
        rect.sort();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void copyShape(Shape other) {
        ArrowShape arrowShape = (ArrowShape) other;
        ArrowShape destShape = this;
        destShape.setEx(arrowShape.getEx());
        destShape.setEy(arrowShape.getEy());
        // Shape.copy sets mSourcePoint before it calls copyShape, so the corners here are computed
        // from the copied start point.
        measureArrow();
    }

    public int getEx() {
        return ex;
    }

    public int getEy() {
        return ey;
    }

    /**
     * Rotates the shaft vector by plus and minus arrow_degree and scales it to arrow_len.
     * Subtracting the results from the tip gives the two base corners. If start equals end, the
     * length is zero and both corners stay at the tip.
     */
    public void measureArrow() {
        int sx = mSourcePoint.x;
        int sy = mSourcePoint.y;

        int offsetX = ex - sx;
        int offsetY = ey - sy;

        double[] r = rotateVec(offsetX, offsetY, arrow_degree, true, arrow_len);
        double[] l = rotateVec(offsetX, offsetY, -arrow_degree, true, arrow_len);

        // Worked example with the constructor's numbers: start (0,0) and tip (100,0) give r =
        // (22,10) and l = (22,-10), so the corners are (78,-10) and (78,10).
        double l_x = ex - l[0];
        double l_y = ey - l[1];

        double r_x = ex - r[0];
        double r_y = ey - r[1];

        x3 = new Double(r_x).intValue();
        y3 = new Double(r_y).intValue();

        x4 = new Double(l_x).intValue();
        y4 = new Double(l_y).intValue();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // drawed by onDraw(canvas, scaleRatio, vOffsetX, vOffsetY)
    }

    @Override
    public void onDraw(Canvas canvas, float scaleRatio, float vOffsetX, float vOffsetY) {

        int sx = (int) (mSourcePoint.x * scaleRatio + vOffsetX), sy = (int) (mSourcePoint.y * scaleRatio + vOffsetY);
        int e1x = (int) (ex * scaleRatio + vOffsetX), e1y = (int) (ey * scaleRatio + vOffsetY);
        // The shaft stops at the midpoint of the base, (78,0) in the example, so it does not poke
        // through the head. The midpoint is taken in integer coordinates before scaling.
        canvas.drawLine(sx, sy, (x3 + x4) / 2 * scaleRatio + vOffsetX, (y3 + y4) / 2 * scaleRatio + vOffsetY, mPaint);

        // paint arrow head.
        Path triangle = new Path();

        int e2x = (int) (x3 * scaleRatio + vOffsetX), e2y = (int) (y3 * scaleRatio + vOffsetY);
        int e3x = (int) (x4 * scaleRatio + vOffsetX), e3y = (int) (y4 * scaleRatio + vOffsetY);

        triangle.moveTo(e1x, e1y);
        triangle.lineTo(e2x, e2y);
        triangle.lineTo(e3x, e3y);
        triangle.close();

        canvas.drawPath(triangle, mPaint);
    }

    // 求旋转后的向量
    public double[] rotateVec(int px, int py, double ang, boolean isChLen, double newLen) {

        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度

        double px_tmp = Double.valueOf(px);
        double py_tmp = Double.valueOf(py);

        double x1 = px_tmp * Math.cos(ang) - py_tmp * Math.sin(ang);
        double y1 = px_tmp * Math.sin(ang) + py_tmp * Math.cos(ang);

        if (isChLen && (x1 != 0 || y1 != 0)) {
            double L = Math.sqrt(x1 * x1 + y1 * y1);
            x1 = x1 / L * newLen;
            y1 = y1 / L * newLen;
            mathstr[0] = x1;
            mathstr[1] = y1;
        }
        return mathstr;
    }

    public void setEx(int ex) {
        this.ex = ex;
    }

    public void setEy(int ey) {
        this.ey = ey;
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
