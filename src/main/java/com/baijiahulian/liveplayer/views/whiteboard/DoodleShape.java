/*
 * A freehand stroke that keeps the raw touch points and, alongside them, a smoothed polyline that
 * Interpolator builds three raw points at a time. appendPoint feeds both queues, onDraw draws only
 * the smoothed points as connected segments, and calculateRect uses only the raw points plus the
 * source point for the bounding box. onDraw copies the smoothed queue into a list before it builds
 * its line array.
 */
package com.baijiahulian.liveplayer.views.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DoodleShape extends Shape {
    /**
     * The two raw points appended before the current one; with it they form the three-point window
     * passed to interpolateOnePoint.
     */
    Point previous, prePrevious;
    ConcurrentLinkedQueue<Point> mPoints;
    ConcurrentLinkedQueue<PointF> mInterpolatedPoints;


    public DoodleShape(Paint paint) {
        super(paint);
        mPoints = new ConcurrentLinkedQueue<>();
        mInterpolatedPoints = new ConcurrentLinkedQueue<>();
    }


    @Override
    protected boolean isValid() {
        // Needs at least four raw points; the source point is not counted.
        return mPoints.size() > 3;
    }

    public ArrayList<Point> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public void setPoints(ArrayList<Point> points) {
        for (Point point:points){
            mPoints.offer(point);
        }
    }

    public ConcurrentLinkedQueue<Point> getmPoints(){
        return mPoints;
    }
    public ConcurrentLinkedQueue<PointF> getmInterpolatedPoints(){
        return mInterpolatedPoints;
    }
    public void setInterpolatedPoints(ArrayList<PointF> points,boolean isInterpolate) {
        if(points.size() != 0) {
            if(isInterpolate) {
                // Three passes of interpolateAll keep the end points and turn n points into 2n-2
                // on each pass, for example 3 → 4 → 6 → 10.
                ArrayList<PointF> pointFs = Interpolator.interpolateAll(points, 3);
                for (PointF point : pointFs) {
                    mInterpolatedPoints.offer(point);
                }
            }
            else {
                for (PointF point : points) {
                    mInterpolatedPoints.offer(point);
                }
            }
        }

    }
    /**
     * 设置第一个起始点
     */
    @Override
    public void setSourcePoint(Point sourcePoint) {
        super.setSourcePoint(sourcePoint);

    }


    @Override
    protected void calculateRect() {
        ArrayList<Point> points = new ArrayList<>(mPoints);
        points.add(0, mSourcePoint);

        //将第一个点也加入求矩形frame计算

        int maxX = points.get(0).x;
        int minX = points.get(0).x;
        int maxY = points.get(0).y;
        int minY = points.get(0).y;
        for (Point point : points) {
            if (point.x > maxX) {
                maxX = point.x;
            }
            if (point.x < minX) {
                minX = point.x;
            }
            if (point.y > maxY) {
                maxY = point.y;
            }
            if (point.y < minY) {
                minY = point.y;
            }

        }

        rect.left = minX;
        rect.right = maxX;
        rect.top = minY;
        rect.bottom = maxY;

    }

    @Override
    protected void appendPoint(Point point) {
        // The first two points go in unsmoothed so that a short stroke still draws; on the third
        // point those are cleared and replaced by the smoothed window (p1, p2, p3).
        if (mPoints.size() < 2) {
            mInterpolatedPoints.offer(new PointF(point.x, point.y));
        } else if (mPoints.size() == 2) {
            //凑够三个点后，丢弃之前的原始点，改用插值结果
            mInterpolatedPoints.clear();
            // Each three-point window yields 8 smoothed points: three passes give 10, and
            // interpolateOnePoint drops both ends.
            for (PointF pointf : Interpolator.interpolateOnePoint(prePrevious, previous, point)) {
                mInterpolatedPoints.offer(pointf);
            }
        } else {
            for (PointF pointf : Interpolator.interpolateOnePoint(prePrevious, previous, point)) {
                mInterpolatedPoints.offer(pointf);
            }
        }

        mPoints.offer(point);

        prePrevious = previous;
        previous = point;
    }

    @Override
    protected boolean isRefreshCanvasPerDraw() {
        return true;
    }

    @Override
    public void onDraw(Canvas canvas, float scale, float offsetX, float offsetY) {

        if (mInterpolatedPoints.size()==0){
            return;
        }
        // Each consecutive pair of smoothed points becomes one segment of four floats, scaled and
        // offset into view coordinates.
        ArrayList<PointF> _points = new ArrayList<>(mInterpolatedPoints);
        float[] points = new float[_points.size()*4];
        for (int i = 0; i < _points.size() - 1; i++) {
            points[i * 4 + 0] = _points.get(i).x * scale + offsetX;
            points[i * 4 + 1] = _points.get(i).y * scale + offsetY;
            points[i * 4 + 2] = _points.get(i + 1).x * scale + offsetX;
            points[i * 4 + 3] = _points.get(i + 1).y * scale + offsetY;
        }
        canvas.drawLines(points, getPaint());

    }

    @Override
    public void copyShape(Shape shape) {
        // The queues themselves are shared, not copied, so later appends to either shape appear in
        // both.
        mPoints = ((DoodleShape) shape).getmPoints();
        mInterpolatedPoints = ((DoodleShape) shape).getmInterpolatedPoints();
    }
}
