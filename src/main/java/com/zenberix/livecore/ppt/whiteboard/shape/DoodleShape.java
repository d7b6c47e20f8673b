/*
 * Records a freehand stroke in three forms: the raw touch points in mPoints, a float copy in
 * mInterpolatedPoints, and a smoothed quadratic Path in mPath. setSourcePoint must come first,
 * because it moves the path to the start and seeds the previous position that handlePoint uses.
 * appendPoint then feeds each new point into all three. The unscaled onDraw strokes mPath, while
 * the scaled onDraw draws either a closed polygon through mPoints or line segments through
 * mInterpolatedPoints. Erasing checks the bounding box first and only then each segment of
 * mPoints.
 */
package com.zenberix.livecore.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.zenberix.livecore.ppt.util.Interpolator;
import com.zenberix.livecore.utils.LPVectorUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DoodleShape extends Shape {

    private Paint fillPaint;

    /**
     * Last point fed into the path; handlePoint uses it as the control point of the next curve.
     */
    private int nowX = 0, nowY = 0;

    private ConcurrentLinkedQueue<Point> mPoints;
    private ConcurrentLinkedQueue<PointF> mInterpolatedPoints;
    private Point previous;
    private Point prePrevious;

    /**
     * When set, the scaled onDraw closes mPoints into a polygon and also fills it with fillPaint
     * if there is one.
     */
    public boolean autoClosePath;

    public DoodleShape(Paint paint) {
        this(paint, null);
    }

    public DoodleShape(Paint paint, Paint fillPaint) {
        super(paint);
        this.fillPaint = fillPaint;
        mPoints = new ConcurrentLinkedQueue<>();
        mInterpolatedPoints = new ConcurrentLinkedQueue<>();
    }

    private void handlePoint(Point point) {
        float distanceX = Math.abs(nowX - point.x);
        float distanceY = Math.abs(nowY - point.y);
        // A move shorter than 3 on both axes adds no curve but still advances nowX and nowY, so
        // the next curve starts from the latest point.
        if (distanceX >= 3 || distanceY >= 3) {
            float endX = (point.x + nowX) / (float) 2;
            float endY = (point.y + nowY) / (float) 2;

            // The previous point is the control point and the midpoint is the end, which joins
            // successive curves smoothly. For example, going from (10,10) to (20,14) adds
            // quadTo(10,10,15,12).
            mPath.quadTo(nowX, nowY, endX, endY);
        }
        nowX = point.x;
        nowY = point.y;
    }

    private void handleSourcePoint(Point point) {
        nowX = point.x;
        nowY = point.y;
        mPath.moveTo(nowX, nowY);
    }

    @Override
    public void appendPoint(Point point) {
        mPoints.offer(point);
        handlePoint(point);
        mInterpolatedPoints.offer(new PointF(point.x, point.y));
    }

    @Override
    protected void calculateRect() {
        ArrayList<Point> arr = new ArrayList<>(mPoints);
        // The source point is not in mPoints, so it is put in front to make the box cover the
        // start of the stroke. mSourcePoint must be set before this runs.
        arr.add(0, mSourcePoint);
        int maxX = arr.get(0).x, minX = arr.get(0).x;
        int maxY = arr.get(0).y, minY = arr.get(0).y;

        for (Point pt : arr) {
            if (pt.x > maxX) {
                maxX = pt.x;
            }
            if (pt.x < minX) {
                minX = pt.x;
            }
            if (pt.y > maxY) {
                maxY = pt.y;
            }
            if (pt.y < minY) {
                minY = pt.y;
            }
        }
        rect.left = minX;
        rect.right = maxX;
        rect.top = minY;
        rect.bottom = maxY;
    }

    @Override
    public boolean isValid() {
        // A stroke counts only with more than three appended points; the source point is not
        // counted.
        return mPoints.size() > 3;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onDraw(Canvas canvas, float scaleRatio, float vOffsetX, float vOffsetY) {

        if (mInterpolatedPoints.size() == 0) {
            return;
        }

        if (mPoints.size() == 0) {
            return;
        }

        if (autoClosePath) {
            ArrayList<Point> arr = new ArrayList<>(mPoints);
            Path path = new Path();
            // The polygon starts at the first appended point, not at the source point.
            path.moveTo(arr.get(0).x * scaleRatio + vOffsetX, arr.get(0).y * scaleRatio + vOffsetY);
            for (int i = 1; i < arr.size(); i++) {
                path.lineTo(arr.get(i).x * scaleRatio + vOffsetX, arr.get(i).y * scaleRatio + vOffsetY);
            }
            path.close();
            canvas.drawPath(path, getPaint());

            // 如果是封闭图形，有填充。
            if (fillPaint != null) {
                canvas.drawPath(path, fillPaint);
            }

        } else {
            ArrayList<PointF> arr = new ArrayList<>(mInterpolatedPoints);
            // Each consecutive pair of points becomes one segment of four floats: x and y of the
            // start, then x and y of the end.
            float[] vectorArr = new float[arr.size() * 4];

            for (int i = 0; i < arr.size() - 1; i++) {
                vectorArr[i * 4 + 0] = arr.get(i).x * scaleRatio + vOffsetX;
                vectorArr[i * 4 + 1] = arr.get(i).y * scaleRatio + vOffsetY;
                vectorArr[i * 4 + 2] = arr.get(i + 1).x * scaleRatio + vOffsetX;
                vectorArr[i * 4 + 3] = arr.get(i + 1).y * scaleRatio + vOffsetY;
            }
            canvas.drawLines(vectorArr, getPaint());
        }
    }

    @Override
    public void copyShape(Shape other) {
        DoodleShape otherDoodle = (DoodleShape) other;
        // The queues are assigned, not copied, so afterwards both shapes share and grow the same
        // point lists.
        mPoints = otherDoodle.getmPoints();
        mInterpolatedPoints = otherDoodle.getmInterpolatedPoints();
    }

    public ArrayList<Point> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public ConcurrentLinkedQueue<PointF> getmInterpolatedPoints() {
        return mInterpolatedPoints;
    }

    public ConcurrentLinkedQueue<Point> getmPoints() {
        return mPoints;
    }

    /**
     * Points flagged isSmoothLine are appended as given; any others first pass through
     * Interpolator.interpolateAll with 3. An empty list adds nothing.
     */
    public void setInterpolatedPoints(ArrayList<PointF> points, boolean isSmoothLine) {
        if (points.size() == 0) {
            return;
        }
        if (isSmoothLine) {
            for (PointF p : points) {
                mInterpolatedPoints.offer(p);
            }
            return;
        }
        ArrayList<PointF> arr = Interpolator.interpolateAll(points, 3);

        for (PointF p : arr) {
            mInterpolatedPoints.offer(p);
        }
    }

    /**
     * Only mPoints grows here; mPath and mInterpolatedPoints are left as they are.
     */
    public void setPoints(ArrayList<Point> points) {
        for (Point p : points) {
            mPoints.offer(p);
        }
    }

    @Override
    public void setSourcePoint(Point sourcePoint) {
        super.setSourcePoint(sourcePoint);
        handleSourcePoint(sourcePoint);
    }

    @Override
    public boolean isEraseSelected(Rect sr) {
        // The cheap box test runs first, so the per-segment test only runs for nearby strokes.
        return isRectCross(sr) && isVectorCross(sr);
    }

    private boolean isRectCross(Rect sr) {
        // Compares doubled centre distances with summed sizes, which avoids halving. Boxes
        // spanning 0..10 and 10..30 give 30 <= 30, so touching edges count as crossing.
        int centerSpaceX = Math.abs(
                (sr.left + sr.right) - rect.left - rect.right);
        int lenthX = Math.abs(sr.left - sr.right) + Math.abs(rect.left - rect.right);

        int centerSpaceY = Math.abs(
                (sr.top + sr.bottom) - rect.top - rect.bottom);
        int lenthY = Math.abs(sr.top - sr.bottom) + Math.abs(rect.top - rect.bottom);

        return (centerSpaceX <= lenthX && centerSpaceY <= lenthY);
    }

    private boolean isVectorCross(Rect sr) {
        ArrayList<Point> arr = new ArrayList<>(mPoints);
        // Tests each segment between consecutive appended points; the segment from the source
        // point to the first appended point is not tested.
        for (int i = 0, j = 1; j < arr.size() && i < arr.size(); i++, j++) {
            if (LPVectorUtil.isRectVectorCross(arr.get(i), arr.get(j), sr)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isRefreshCanvasPerDraw() {
        return true;
    }
}
