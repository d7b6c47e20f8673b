/*
 * Moves an animated Point along a quadratic Bezier curve. The animator supplies the start and end
 * points, and the single control point is fixed when the evaluator is constructed.
 */
package com.hk.brivonix.study.ui.studyTask.view;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * 二阶贝塞尔曲线估值器，按控制点计算动画路径上的坐标
 */

public class BezierEvaluator implements TypeEvaluator<Point> {
    private Point controllPoint;

    public BezierEvaluator(Point controllPoint) {
        this.controllPoint = controllPoint;
    }

    @Override
    public Point evaluate(float t, Point startValue, Point endValue) {
        // At t = 0.5, each coordinate is 0.25·start + 0.5·control + 0.25·end. The int cast then
        // truncates the result toward zero.
        int x = (int) ((1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * controllPoint.x + t * t * endValue.x);
        int y = (int) ((1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * controllPoint.y + t * t * endValue.y);
        return new Point(x, y);
    }
}
