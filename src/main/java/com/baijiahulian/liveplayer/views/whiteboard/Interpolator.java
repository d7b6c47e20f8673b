/*
 * Smooths polylines by repeated corner cutting: each pass splits segments at their thirds, and the
 * method recurses until the pass count reaches zero. interpolate also replaces the end points,
 * while interpolateAll keeps the first and last points fixed; interpolateOnePoint smooths a
 * three-point window and drops the outer points of the result. Each pass turns n points into 2n-2.
 */
package com.baijiahulian.liveplayer.views.whiteboard;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

public class Interpolator {

    //插值的次数提升，则更滑
    public static final int DEFAULT_INTERPOLATE_COUNT = 3;

    /**
     * Divisor for the split points at one third and two thirds.
     */
    private static final float N = 3.0f;

    /**
     * Chaikin's corners cutting algorithm
     *
     * @param points   原点数组
     * @param interCount 插值次数
     * @return 最终插值结果
     */
    public static ArrayList<PointF> interpolate(ArrayList<PointF> points, int interCount) {
        // Zero passes returns the same list instance, not a copy.
        if (interCount == 0) {
            return points;
        }

        ArrayList<PointF> interpolatedPoints = new ArrayList<>();

        // For each interior point i this adds the point two thirds of the way from i-1 to i and
        // the point one third of the way from i to i+1. For (0,0),(3,0),(3,3) that gives (2,0) and
        // (3,1), and the end handling below adds (1,0) at the front and (3,2) at the back. The
        // input needs at least two points.
        for (int i = 1; i < points.size() - 1; i++) {

            float xA = points.get(i-1).x * (1.0f / N) + points.get(i).x * (2.0f / N);
            float yA = points.get(i-1).y * (1.0f / N) + points.get(i).y * (2.0f / N);

            float xB = points.get(i).x + (points.get(i+1).x - points.get(i).x) * (1.0f / N);
            float yB = points.get(i).y + (points.get(i+1).y - points.get(i).y) * (1.0f / N);

            interpolatedPoints.add(new PointF(xA, yA));
            interpolatedPoints.add(new PointF(xB, yB));

        }


        //这两个点特殊处理
        float xTop = points.get(0).x * (2.0f / N) + points.get(1).x * (1.0f / N);
        float yTop = points.get(0).y * (2.0f / N) + points.get(1).y * (1.0f / N);
        interpolatedPoints.add(0, new PointF(xTop, yTop));

        PointF lastPoint = points.get(points.size() - 1);
        PointF secondLastPoint = points.get(points.size() - 2);
        float xBottom = secondLastPoint.x * (1.0f / N) + lastPoint.x * (2.0f / N);
        float yBottom = secondLastPoint.y * (1.0f / N) + lastPoint.y * (2.0f / N);
        interpolatedPoints.add(new PointF(xBottom, yBottom));

        return interpolate(interpolatedPoints, interCount - 1);
    }

    /**
     * 均点插值
     *
     * @param points plz put these points in seq: prepre, pre, cur
     */
    public static ArrayList<PointF> interpolateOnePoint(Point... points) {
        ArrayList<PointF> pointFS = new ArrayList<>();
        for (Point point : points) {
            pointFS.add(new PointF(point.x, point.y));
        }
        if (points.length >= 3) {
            ArrayList<PointF> interpolatedPointF = Interpolator.interpolate(pointFS, DEFAULT_INTERPOLATE_COUNT);
            // With three inputs the three passes give 4, 6, then 10 points, so 8 remain after both
            // ends are dropped.
            interpolatedPointF.remove(0);
            interpolatedPointF.remove(interpolatedPointF.size() - 1);
            return interpolatedPointF;
        } else {
            return pointFS;
        }
    }
    public static ArrayList<PointF> interpolateAll(ArrayList<PointF> points, int interCount) {
        if (interCount == 0) {
            return points;
        }

        ArrayList<PointF> interpolatedPoints = new ArrayList<>();

        // The original first point is kept as it is, and the last is appended after the loop, so
        // the curve's ends never move across passes.
        interpolatedPoints.add(points.get(0));

        for (int i = 1; i < points.size() - 1; i++) {

            float xA = points.get(i-1).x + (points.get(i).x - points.get(i-1).x) * (2.0f / N);
            float yA = points.get(i-1).y + (points.get(i).y - points.get(i-1).y) * (2.0f / N);

            float xB = points.get(i).x + (points.get(i+1).x - points.get(i).x) * (1.0f / N);
            float yB = points.get(i).y + (points.get(i+1).y - points.get(i).y) * (1.0f / N);

            interpolatedPoints.add(new PointF(xA, yA));
            interpolatedPoints.add(new PointF(xB, yB));

        }

        interpolatedPoints.add(points.get(points.size() - 1));

        return interpolateAll(interpolatedPoints, interCount - 1);
    }

}
