/*
 * Stores a freehand stroke as two queues: raw touch points and the points used for line drawing.
 * appendPoint feeds both queues, while setPoints and setInterpolatedPoints fill them in bulk, one
 * queue each. onDraw renders either a closed polygon through the raw points or connected segments
 * through the drawing points, depending on autoClosePath. Both are concurrent queues, so adding
 * points on one thread while another iterates does not throw.
 */
package com.zenberix.pbvm.ppt.whiteboard.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.zenberix.pbvm.ppt.util.Interpolator;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DoodleShape extends Shape {
    private ConcurrentLinkedQueue<Point> mPoints;
    private ConcurrentLinkedQueue<PointF> mInterpolatedPoints;

    private Paint fillPaint;

    public boolean autoClosePath;

    private Point previous;
    private Point prePrevious;

    @Override
    protected boolean isRefreshCanvasPerDraw() {
        return true;
    }

    public DoodleShape(Paint mPaint, Paint fillPaint) {
        super(mPaint);
        this.fillPaint = fillPaint;
        mPoints = new ConcurrentLinkedQueue<>();
        mInterpolatedPoints = new ConcurrentLinkedQueue<>();
    }

    @Override
    public void appendPoint(Point p) {
        // The raw point is copied into the drawing queue as a float point, so appended strokes
        // need no interpolation.
        mPoints.offer(p);
        mInterpolatedPoints.offer(new PointF(p.x, p.y));
    }

    @Override
    protected void calculateRect() {

        // The start point is prepended, so a stroke with no appended points still gets a zero-size
        // box at mSourcePoint. E.g. start (5,5) with points (2,8) and (9,1) gives left 2, right 9,
        // top 1, bottom 8.
        ArrayList<Point> points = new ArrayList<>(mPoints);
        //加上起点
        points.add(0, mSourcePoint);

        int left = points.get(0).x;
        int right = points.get(0).x;
        int top = points.get(0).y;
        int bottom = points.get(0).y;
        for (Point point : points) {
            if (point.x > right) {
                right = point.x;
            }
            if (point.x < left) {
                left = point.x;
            }
            if (point.y > bottom) {
                bottom = point.y;
            }
            if (point.y < top) {
                top = point.y;
            }
        }
        rect.left = left;
        rect.right = right;
        rect.top = top;
        rect.bottom = bottom;
    }

    @Override
    public void copyShape(Shape oriShape) {
        DoodleShape doodleShape = (DoodleShape) oriShape;
        // Shares the original's queues instead of copying them, so points later appended to either
        // shape appear in both.
        mPoints = doodleShape.getmPoints();
        mInterpolatedPoints = doodleShape.getmInterpolatedPoints();
    }

    /**
     * Snapshot copy, whereas getmPoints returns the live queue.
     */
    public ArrayList<Point> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public ConcurrentLinkedQueue<PointF> getmInterpolatedPoints() {
        return mInterpolatedPoints;
    }

    public ConcurrentLinkedQueue<Point> getmPoints() {
        return mPoints;
    }

    @Override
    public boolean isValid() {
        // A stroke needs at least four raw points to count.
        return mPoints.size() > 3;
    }

    @Override
    public void onDraw(Canvas canvas, float scale, float deltaX, float deltaY) {

        // If either queue is empty nothing is drawn, so both must be filled before the stroke
        // appears.
        if (mInterpolatedPoints.size() == 0) return;
        if (mPoints.size() == 0) return;

        // Closed mode uses only the raw points, not the start point. The path is drawn with the
        // shape's paint and then again with fillPaint when present, so the fill pass lands on top.
        if (autoClosePath) {
            ArrayList<Point> points = new ArrayList<>(mPoints);
            Path path = new Path();
            path.moveTo(points.get(0).x * scale + deltaX, points.get(0).y * scale + deltaY);
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(points.get(i).x * scale + deltaX, points.get(i).y * scale + deltaY);
            }
            path.close();
            canvas.drawPath(path, getPaint());
            if (fillPaint != null) {
                canvas.drawPath(path, fillPaint);
            }
        } else {
            ArrayList<PointF> pointFS = new ArrayList<>(mInterpolatedPoints);
            float[] pts = new float[pointFS.size() * 4];
            // Each consecutive pair fills four floats as one segment, so n points yield n-1
            // segments: A, B, C give A-B and B-C, and a single point gives none.
            for (int i = 0; i < pointFS.size() - 1; i++) {
                pts[i * 4 + 0] = pointFS.get(i).x * scale + deltaX;
                pts[i * 4 + 1] = pointFS.get(i).y * scale + deltaY;
                pts[i * 4 + 2] = pointFS.get(i + 1).x * scale + deltaX;
                pts[i * 4 + 3] = pointFS.get(i + 1).y * scale + deltaY;
            }

            Paint p = getPaint();
            canvas.drawLines(pts, p);
        }

    }

    /**
     * Appends to the drawing queue rather than replacing it. Input already interpolated is copied
     * as is; otherwise it first goes through Interpolator.interpolateAll with argument 3. An empty
     * list adds nothing.
     */
    public void setInterpolatedPoints(ArrayList<PointF> mInterpolatedPoints, boolean isInterpolated) {
        if (mInterpolatedPoints.size() == 0) return;
        if (isInterpolated) {
            for (PointF pointFS : mInterpolatedPoints) {
                this.mInterpolatedPoints.offer(pointFS);
            }
        } else {
            for (PointF f : Interpolator.interpolateAll(mInterpolatedPoints, 3)) {
                this.mInterpolatedPoints.offer(f);
            }
        }
    }

    /**
     * Appends after any raw points already present and leaves the drawing queue untouched, so
     * setInterpolatedPoints is also needed before the stroke draws.
     */
    public void setPoints(ArrayList<Point> mPoints) {
        for (Point point : mPoints) {
            this.mPoints.offer(point);
        }
    }

    @Override
    public void setSourcePoint(Point mSourcePoint) {
        super.setSourcePoint(mSourcePoint);
    }
}
