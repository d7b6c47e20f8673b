/*
 * Smooths a polyline by repeated corner cutting: each pass replaces every interior point with two
 * points, one two thirds of the way from its predecessor and one a third of the way toward its
 * successor, so n points become 2n - 2. interpolate also pulls both end points inward,
 * interpolateAll keeps them fixed, and interpolateOnePoint runs three passes of interpolate on
 * integer points and trims the ends. Each pass recurses with count lowered by one until it is
 * zero.
 */
package com.zenberix.pbvm.ppt.util;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

public class Interpolator {

    /**
     * Weight divisor: new points sit at 1/N and (N - 1)/N between neighbours, which is thirds for
     * N = 3.
     */
    private final static float N = 3;

    public static final int DEFAULT_INTERPOLATE_COUNT = 3;

    /**
     * @param matchingPoints 原始点
     * @param count          插值次数
     */
    public static ArrayList<PointF> interpolate(ArrayList<PointF> matchingPoints,
                                                int count) {
        // A zero count returns the caller's list itself. count must not be negative, since each
        // pass only lowers it by one and zero would never be reached. At least two points are
        // needed, as the end points read indices 1 and size - 2.
        if (count == 0) {
            return matchingPoints;
        }
        ArrayList<PointF> newPoints = new ArrayList<>();

        // 插值
        for (int i = 1; i < matchingPoints.size() - 1; i++) {
            // Example with (0,0),(3,0),(6,0): for i = 1 this gives (2,0), and the next step gives
            // (4,0). The end points added below are (1,0) and (5,0), so the pass returns four
            // points.
            float nx = matchingPoints.get(i - 1).x * (1 / N) + matchingPoints.get(i).x
                    * ((N - 1) / N);
            float ny = matchingPoints.get(i - 1).y * (1 / N) + matchingPoints.get(i).y
                    * ((N - 1) / N);

            float mx = matchingPoints.get(i).x + (matchingPoints.get(i + 1).x - matchingPoints.get(i).x)
                    * (1 / N);
            float my = matchingPoints.get(i).y + (matchingPoints.get(i + 1).y - matchingPoints.get(i).y)
                    * (1 / N);

            newPoints.add(new PointF(nx, ny));
            newPoints.add(new PointF(mx, my));
        }

        // 增加第一个点
        newPoints.add(0,
                new PointF(matchingPoints.get(0).x * ((N - 1) / N) + matchingPoints.get(1).x
                        * (1 / N), matchingPoints.get(0).y * ((N - 1) / N)
                        + matchingPoints.get(1).y * (1 / N)));

        // 增加最后一个点
        PointF np;
        PointF lastPoint = matchingPoints.get(matchingPoints.size() - 1);
        PointF originalNpPoint = matchingPoints.get(matchingPoints.size() - 2);
        np = new PointF(originalNpPoint.x * (1 / N) + lastPoint.x * ((N - 1) / N),
                originalNpPoint.y * (1 / N) + lastPoint.y * ((N - 1) / N));
        newPoints.add(np);

        return interpolate(newPoints, count - 1);
    }

    public static ArrayList<PointF> interpolateAll(ArrayList<PointF> matchingPoints,
                                                   int count) {
        // Unlike interpolate, the first and last points are copied unchanged and the weights are
        // float literals, so (0,0),(3,0),(6,0) becomes (0,0),(2,0),(4,0),(6,0).
        if (count == 0) {
            return matchingPoints;
        }
        ArrayList<PointF> newPoints = new ArrayList<>();

        // 插值
        newPoints.add(matchingPoints.get(0));
        for (int i = 1; i < matchingPoints.size() - 1; i++) {
            float nx = matchingPoints.get(i - 1).x + (matchingPoints.get(i).x - matchingPoints.get(i - 1).x)
                    * 0.6666667F;
            float ny = matchingPoints.get(i - 1).y + (matchingPoints.get(i).y - matchingPoints.get(i - 1).y)
                    * 0.6666667F;

            float mx = matchingPoints.get(i).x + (matchingPoints.get(i + 1).x - matchingPoints.get(i).x)
                    * 0.33333334F;
            float my = matchingPoints.get(i).y + (matchingPoints.get(i + 1).y - matchingPoints.get(i).y)
                    * 0.33333334F;

            newPoints.add(new PointF(nx, ny));
            newPoints.add(new PointF(mx, my));
        }

        // 增加最后一个点
        newPoints.add(matchingPoints.get(matchingPoints.size() - 1));

        return interpolateAll(newPoints, count - 1);
    }

    /**
     * 寻找单点插值后的点
     *
     * @param originalPoints 单点
     */
    public static ArrayList<PointF> interpolateOnePoint(Point... originalPoints) {
        ArrayList<PointF> pointList = new ArrayList<>();
        for (Point point : originalPoints) {
            pointList.add(new PointF(point.x, point.y));
        }

        // With fewer than three points, the converted list is returned without smoothing.
        if (originalPoints.length < 3) {
            return pointList;
        }

        // Three passes take three points to 4, then 6, then 10. Dropping the two ends below leaves
        // 8.
        pointList = Interpolator.interpolate(pointList, DEFAULT_INTERPOLATE_COUNT);

        // 移除第一个点和最后一个点
        pointList.remove(0);
        pointList.remove(pointList.size() - 1);

        return pointList;
    }
}
