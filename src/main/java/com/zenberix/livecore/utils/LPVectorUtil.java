/*
 * Tests whether segments intersect by comparing cross-product signs. A rectangle counts as crossed
 * only when the segment crosses one of its four edges.
 */
package com.zenberix.livecore.utils;

import android.graphics.Point;
import android.graphics.Rect;

public class LPVectorUtil {

    public static boolean isRectVectorCross(Point p1, Point p2, Rect rect) {
        if (isVectorCross(p1, p2, rect.left, rect.top, rect.left, rect.bottom)
             || isVectorCross(p1, p2, rect.left, rect.top, rect.right, rect.top)
             || isVectorCross(p1, p2, rect.right, rect.top, rect.right, rect.bottom)
             || isVectorCross(p1, p2, rect.right, rect.bottom, rect.left, rect.bottom)) {
            return true;
        }
        return false;
    }

    public static boolean isVectorCross(Point p1, Point p2, int p3x, int p3y, int p4x, int p4y) {
        int m1 = product(p3x - p1.x, p3y - p1.y, p4x - p1.x, p4y - p1.y);
        int m2 = product(p3x - p2.x, p3y - p2.y, p4x - p2.x, p4y - p2.y);
        int m3 = product(p1.x - p3x, p1.y - p3y, p2.x - p3x, p2.y - p3y);
        int m4 = product(p1.x - p4x, p1.y - p4y, p2.x - p4x, p2.y - p4y);
        // The signs must be strictly opposite, so touching or collinear segments return false. For
        // (0,0)-(2,2) against (2,0)-(0,2), m1=-4, m2=4, m3=4, m4=-4, which gives true.
        if (m1 * m2 < 0 && m3 * m4 < 0) {
            return true;
        }
        return false;
    }

    public static int product(int x1, int y1, int x2, int y2) {
        //二维向量叉积
        return x1 * y2 - x2 * y1;
    }

}
