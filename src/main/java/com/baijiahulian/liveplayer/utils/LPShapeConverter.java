/*
 * Converts whiteboard shapes between pixel-based Shape objects and LPShapeModel, whose coordinates
 * are strings holding fractions of the screen width or height. getShapeFromModel multiplies those
 * fractions by the screen size, and getModelFromShape divides pixels back into four-decimal
 * ratios. Both directions must use the same screen size for positions to round-trip. Doodle points
 * travel either as a JSON list of ratio pairs or, when encodeType is 1, as the compact string
 * built by LPShapeCompression.
 */
package com.baijiahulian.liveplayer.utils;

import android.annotation.SuppressLint;
import com.zenberix.livecore.ppt.util.LPShapeCompression;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.liveplayer.models.LPShapeModel;
import com.baijiahulian.liveplayer.views.whiteboard.ArrowShape;
import com.baijiahulian.liveplayer.views.whiteboard.DoodleShape;
import com.baijiahulian.liveplayer.views.whiteboard.LPWhiteBoardView;
import com.baijiahulian.liveplayer.views.whiteboard.LaserShape;
import com.baijiahulian.liveplayer.views.whiteboard.RectShape;
import com.baijiahulian.liveplayer.views.whiteboard.Shape;
import com.baijiahulian.liveplayer.views.whiteboard.TextShape;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

/*
 * Shared util class for shape definitions
 */
@SuppressLint("DefaultLocale")
public class LPShapeConverter {
    /**
     * Returns null when the model, its name or its number is missing, and also for any type other
     * than the four cases below. Numeric strings are parsed without checks, so a missing or
     * malformed field throws. Example: x "0.2500" on a width of 800 gives a source x of 200.
     */
    public static Shape getShapeFromModel(LPShapeModel sm, int screenWidth, int screenHeight) {
        if (sm == null || sm.name == null || sm.number == null) return null;
        Shape shape = null;
        Paint paint = new Paint();
        switch (sm.name) {
            case Doodle:
                paint.setAntiAlias(true);
                paint.setDither(true);
                // The doodle line width is read as pixels, not as a ratio scaled by screen width.
                paint.setStrokeWidth(Float.parseFloat(sm.lineWidth));
                // The colour is set only when strokeStyle is non-empty; otherwise the Paint keeps
                // its default colour.
                if (!StringUtils.isEmpty(sm.strokeStyle)) paint.setColor(Color.parseColor(sm.strokeStyle));
                shape = new DoodleShape(paint);
                shape.setSourcePoint(new Point((int)(Float.parseFloat(sm.x) * screenWidth), (int)(Float.parseFloat(sm.y) * screenHeight)));
                ArrayList<PointF> pointFs = new ArrayList<>();
                ArrayList<Point> points = new ArrayList<>();
                // Type 1 decodes the compressed string into ratios that still need scaling; any
                // other value is treated as a JSON array of string pairs.
                if (sm.encodeType == 1) {
                    ArrayList<PointF> tempPointF = LPShapeCompression.unCompression(sm.points);
                    for (PointF pointF : tempPointF) {
                        PointF tempPoint = new PointF();
                        tempPoint.x = pointF.x * screenWidth;
                        tempPoint.y = pointF.y * screenHeight;
                        pointFs.add(tempPoint);
                        // Both lists are filled in step: the integer points for the shape itself
                        // and the float points for interpolation with the smooth flag.
                        points.add(new Point((int)tempPoint.x, (int)tempPoint.y));
                    }
                } else {
                    try {
                        ArrayList<LPShapeModel.ShapePoint> list = LPJsonUtils.gson.fromJson(sm.points, new TypeToken<ArrayList<LPShapeModel.ShapePoint>>(){}.getType());
                        for (LPShapeModel.ShapePoint currentPoint : list) {
                            PointF tempPoint = new PointF();
                            tempPoint.x = Float.parseFloat(currentPoint.x) * screenWidth;
                            tempPoint.y = Float.parseFloat(currentPoint.y) * screenHeight;
                            pointFs.add(tempPoint);
                            points.add(new Point((int)tempPoint.x, (int)tempPoint.y));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((DoodleShape)shape).setPoints(points);
                ((DoodleShape)shape).setInterpolatedPoints(pointFs, sm.smooth);
                break;
            case Text:
                paint.setAntiAlias(true);
                paint.setDither(true);
                // Font size is a fraction of the width, e.g. 0.0250 × 800 gives a 20 px text size.
                paint.setTextSize(Float.parseFloat(sm.fontSize) * screenWidth);
                paint.setColor(Color.parseColor(sm.fillStyle));
                shape = new TextShape(paint);
                shape.setSourcePoint(new Point((int)(Float.parseFloat(sm.x) * screenWidth), (int)(Float.parseFloat(sm.y) * screenHeight)));
                ((TextShape)shape).setText(sm.text);
                break;
            case Arrow:
                paint.setAntiAlias(true);
                paint.setDither(true);
                // Arrow thickness, unlike doodle and rect line width, is a ratio of the width.
                paint.setStrokeWidth(Float.parseFloat(sm.thickness) * screenWidth);
                paint.setColor(Color.parseColor(sm.fillStyle));
                shape = new ArrowShape(paint);
                shape.setSourcePoint(new Point((int)(Float.parseFloat(sm.x) * screenWidth), (int)(Float.parseFloat(sm.y) * screenHeight)));
                ((ArrowShape)shape).setEx((int)(Float.parseFloat(sm.endX) * screenWidth));
                ((ArrowShape)shape).setEy((int)(Float.parseFloat(sm.endY) * screenHeight));
                ((ArrowShape)shape).measureArrow();
                break;
            case Rect:
                paint.setAntiAlias(true);
                paint.setDither(true);
                // Rect line width is in pixels, like doodle.
                paint.setStrokeWidth(Float.parseFloat(sm.lineWidth));
                paint.setColor(Color.parseColor(sm.strokeStyle));
                shape = new RectShape(paint);
                shape.setSourcePoint(new Point((int)(Float.parseFloat(sm.x) * screenWidth), (int)(Float.parseFloat(sm.y) * screenHeight)));
                ((RectShape)shape).setWidth((int)(Float.parseFloat(sm.width) * screenWidth));
                ((RectShape)shape).setHeight((int)(Float.parseFloat(sm.height) * screenHeight));
                break;
            default:
                break;
        }
        if (shape != null) {
            // id and number are copied only when one of the four known types was built.
            shape.id = sm.id;
            shape.number = sm.number;
        }
        return shape;
    }

    /**
     * The shape must be non-null. Every shape gets x, y, a whole-pixel lineWidth and a stroke
     * colour, and each branch adds its own fields. A LaserShape or any other type leaves name
     * unset.
     */
    public static LPShapeModel getModelFromShape(Shape shape, int screenWidth, int screenHeight, int encodeType) {
        LPShapeModel sm = new LPShapeModel();
        sm.id = shape.id;
        sm.number = shape.number;
        // Example: a source x of 200 on a width of 800 becomes "0.2500".
        sm.x = getFormattedRatio(shape.getSourcePoint().x, screenWidth);
        sm.y = getFormattedRatio(shape.getSourcePoint().y, screenHeight);
        sm.lineWidth = String.valueOf((int)shape.getPaint().getStrokeWidth());
        sm.strokeStyle = getColorHex(shape.getPaint().getColor());

        if (shape instanceof RectShape) {
            sm.name = LPWhiteBoardView.ShapeType.Rect;
            sm.width = getFormattedRatio(((RectShape) shape).getWidth(), screenWidth);
            sm.height = getFormattedRatio(((RectShape) shape).getHeight(), screenHeight);
        } else if (shape instanceof DoodleShape) {
            sm.name = LPWhiteBoardView.ShapeType.Doodle;
            sm.smooth = true;
            ArrayList<Point> points = ((DoodleShape)shape).getPoints();
            // encodeType 1: compressed points, otherwise JSON string points
            if (encodeType == 1) {
                ArrayList<PointF> pointFs = new ArrayList<>();
                for (Point point : points) {
                    // Raw float ratios are passed on; LPShapeCompression rounds them to four
                    // decimals.
                    pointFs.add(new PointF((float)point.x / (float)screenWidth, (float)point.y / (float)screenHeight));
                }
                sm.encodeType = 1;
                sm.points = LPShapeCompression.compression(pointFs);
            } else {
                ArrayList<LPShapeModel.ShapePoint> formattedRationingFs = new ArrayList<>();
                for (Point point : points) {
                    formattedRationingFs.add(new LPShapeModel.ShapePoint(getFormattedRatio(point.x, screenWidth), getFormattedRatio(point.y, screenHeight)));
                }
                sm.encodeType = 0;
                sm.points = LPJsonUtils.gson.toJson(formattedRationingFs);
            }
        } else if (shape instanceof ArrowShape) {
            sm.name = LPWhiteBoardView.ShapeType.Arrow;
            sm.endX = getFormattedRatio(((ArrowShape)shape).getEx(), screenWidth);
            sm.endY = getFormattedRatio(((ArrowShape)shape).getEy(), screenHeight);
            sm.fillStyle = getColorHex(shape.getPaint().getColor());
            // Stroke width is cut to whole pixels before dividing, e.g. 4.6 px on 800 becomes
            // 4/800, giving "0.0050".
            sm.thickness = getFormattedRatio((int)shape.getPaint().getStrokeWidth(), screenWidth);
        } else if (shape instanceof TextShape) {
            sm.name = LPWhiteBoardView.ShapeType.Text;
            sm.fillStyle = getColorHex(shape.getPaint().getColor());
            // Text size is likewise cut to whole pixels before the ratio is taken.
            sm.fontSize = getFormattedRatio((int)shape.getPaint().getTextSize(), screenWidth);
            sm.text = ((TextShape)shape).getText();
        } else if (shape instanceof LaserShape) {
        }
        return sm;
    }

    // Get shape point decimal ratio
    private static String getFormattedRatio(int point, int size) {
        // Locale.US keeps a dot as the decimal mark, so Float.parseFloat on the other side reads
        // it in any device locale.
        return String.format(Locale.US, "%.4f", (float)point / (float)size);
    }

    private static String getColorHex(int vanillaColor) {
        // Remove Alpha
        String colorRGB = String.format("%x", vanillaColor);
        return "#" + colorRGB.substring(2);
    }
}
