/*
 * Smooths a polyline by repeated corner cutting. Each pass replaces every interior point with two
 * points, one third of the way toward each neighbour, and recursion repeats the pass count times.
 * interpolate also pulls the first and last points inward, while interpolateAll keeps them fixed.
 * interpolateOnePoint converts integer points and runs three interpolate passes.
 */
package com.zenberix.livecore.ppt.util;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

public class Interpolator {
    /**
     * A float, so 1 / N is one third rather than integer zero; every cut uses the weights 1/3 and
     * 2/3.
     */
    private static final float N = 3; // 插值倍数
    public static final int DEFAULT_INTERPOLATE_COUNT = 3;

    /**
     * Each pass turns n points into 2n - 2 and needs at least two points. For x values 0, 3, 9,
     * one pass gives 1, 2, 5, 7, with the ends moved a third of the way toward their neighbours.
     */
    public static ArrayList<PointF> interpolate(ArrayList<PointF> points, int count) {
        if (count == 0) {
            return points;
        }
        ArrayList<PointF> list = new ArrayList<>();
        for (int i = 1, len = points.size(); i < len - 1; i++) {
            PointF p1 = new PointF();
            PointF p2 = new PointF();
            p1.x = points.get(i - 1).x * (1 / N) + points.get(i).x * ((N - 1) / N);
            p1.y = points.get(i - 1).y * (1 / N) + points.get(i).y * ((N - 1) / N);
            p2.x = points.get(i).x + (points.get(i + 1).x - points.get(i).x) * (1 / N);
            p2.y = points.get(i).y + (points.get(i + 1).y - points.get(i).y) * (1 / N);
            list.add(p1);
            list.add(p2);
        }
        PointF p1 = new PointF();
        // The new first point lies one third of the way from the old first point toward the
        // second.
        p1.x = points.get(0).x * ((N - 1) / N) + points.get(1).x * (1 / N);
        p1.y = points.get(0).y * ((N - 1) / N) + points.get(1).y * (1 / N);
        list.add(0, p1);

        PointF pe = points.get(points.size() - 1);
        PointF pe_1 = points.get(points.size() - 2);
        PointF pe_v1 = new PointF();
        pe_v1.x = pe_1.x * (1 / N) + pe.x * ((N - 1) / N);
        pe_v1.y = pe_1.y * (1 / N) + pe.y * ((N - 1) / N);
        list.add(pe_v1);

        return interpolate(list, count - 1);
    }

    /**
     * Makes the same cuts as interpolate but keeps the original ends, so 0, 3, 9 becomes 0, 2, 5,
     * 9.
     */
    public static ArrayList<PointF> interpolateAll(ArrayList<PointF> points, int count) {
        if (count == 0) {
            return points;
        }
        ArrayList<PointF> list = new ArrayList<>();
        list.add(points.get(0));
        for (int i = 1, len = points.size(); i < len - 1; i++) {
            PointF p1 = new PointF();
            PointF p2 = new PointF();
            p1.x = points.get(i - 1).x + (points.get(i).x - points.get(i - 1).x) * ((N - 1) / N);
            p1.y = points.get(i - 1).y + (points.get(i).y - points.get(i - 1).y) * ((N - 1) / N);
            p2.x = points.get(i).x + (points.get(i + 1).x - points.get(i).x) * (1 / N);
            p2.y = points.get(i).y + (points.get(i + 1).y - points.get(i).y) * (1 / N);
            list.add(p1);
            list.add(p2);
        }
        list.add(points.get(points.size() - 1));
        return interpolateAll(list, count - 1);
    }

    /**
     * With three points, the three passes give 4, then 6, then 10 points, and dropping the outer
     * two leaves 8. Fewer than three points are only converted to floats.
     */
    public static ArrayList<PointF> interpolateOnePoint(Point... points) {
        ArrayList<PointF> pointFArrayList = new ArrayList<>();
        for (Point p : points) {
            pointFArrayList.add(new PointF(p.x, p.y));
        }
        if (points.length < 3) {
            return pointFArrayList;
        }
        ArrayList<PointF> list = interpolate(pointFArrayList, DEFAULT_INTERPOLATE_COUNT);
        list.remove(0);
        list.remove(list.size() - 1);
        return list;
    }
}
