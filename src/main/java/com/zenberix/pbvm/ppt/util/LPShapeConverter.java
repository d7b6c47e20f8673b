/*
 * Converts whiteboard shapes to and from LPShapeModel records whose positions and sizes are
 * fractions of a screen or container size, so a shape drawn at one resolution can be rebuilt at
 * another. getModelFromShape writes these fractions as four-decimal strings and colours as hex.
 * getShapeFromModel multiplies the fractions back by the container size, rebuilds a Paint and the
 * concrete Shape for the model's name, and then copies id and number. Both methods share
 * conventions: arrow thickness and text font size scale by width alone, and doodle points use
 * encodeType 2 for compressed data or 0 for a JSON list.
 */
package com.zenberix.pbvm.ppt.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zenberix.livecore.ppt.util.LPShapeCompression;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.models.LPShapeModel;
import com.zenberix.pbvm.ppt.whiteboard.shape.ArrowShape;
import com.zenberix.pbvm.ppt.whiteboard.shape.DoodleShape;
import com.zenberix.pbvm.ppt.whiteboard.shape.LaserShape;
import com.zenberix.pbvm.ppt.whiteboard.shape.OvalShape;
import com.zenberix.pbvm.ppt.whiteboard.shape.RectShape;
import com.zenberix.pbvm.ppt.whiteboard.shape.Shape;
import com.zenberix.pbvm.ppt.whiteboard.shape.TextShape;
import com.zenberix.pbvm.utils.LPJsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class LPShapeConverter {

    /**
     * Drops the first two hex digits, the alpha byte of an ARGB int. An opaque red 0xFFFF0000
     * formats as "ffff0000" and becomes "#ff0000".
     */
    private static String getColorHex(int color) {
        return "#" + String.format("%x", color).substring(2);
    }

    /**
     * A zero b gives an infinite or NaN float quotient, which the format writes out as a word
     * instead of digits.
     */
    private static String getFormattedRatio(int a, int b) {
        // Coordinates are stored as fractions of the screen size with four decimals, e.g. 540 of
        // 1080 gives "0.5000". The decimal separator is always a dot.
        return String.format(Locale.US, "%.4f", ((float) a / (float) b));
    }

    /**
     * A pointPackageType of 0 selects the compressed doodle encoding; any other value selects the
     * JSON list.
     */
    public static LPShapeModel getModelFromShape(Shape shape,
                                                 int screenWidth, int screenHeight, int pointPackageType) {
        LPShapeModel model = new LPShapeModel();
        model.id = shape.id;
        model.number = shape.number;
        model.x = getFormattedRatio(shape.getSourcePoint().x, screenWidth);
        model.y = getFormattedRatio(shape.getSourcePoint().y, screenHeight);
        // The stroke width is truncated to whole pixels, so 2.7 is written as "2". strokeAlpha is
        // always 1 in models built here.
        model.lineWidth = String.valueOf((int) shape.getPaint().getStrokeWidth());
        model.strokeStyle = getColorHex(shape.getPaint().getColor());
        model.strokeAlpha = 1f;

        // Only rectangles, doodles, arrows, texts and laser points get a name and type-specific
        // fields. Any other Shape subclass gets only the common fields set above.
        if (shape instanceof RectShape) {
            model.name = LPConstants.ShapeType.Rect;
            final RectShape rectShape = (RectShape) shape;
            model.width = getFormattedRatio(rectShape.getWidth(), screenWidth);
            model.height = getFormattedRatio(rectShape.getHeight(), screenHeight);
        } else if (shape instanceof DoodleShape) {
            model.name = LPConstants.ShapeType.Doodle;
            // smooth is always set for doodles written here, and getShapeFromModel passes it on to
            // setInterpolatedPoints.
            model.smooth = true;

            final ArrayList<Point> sourcePoints = ((DoodleShape) shape).getPoints();

            if (pointPackageType == 0) {
                final ArrayList<PointF> normalizationPoints = new ArrayList<>();
                for (Point point : sourcePoints) {
                    // Points stay raw float fractions before compression. For example, (540, 960)
                    // on a 1080 by 1920 screen becomes (0.5, 0.5).
                    normalizationPoints.add(new PointF((float) point.x / (float) screenWidth,
                            (float) point.y / (float) screenHeight));
                }
                model.encodeType = 2;
                model.points = LPShapeCompression.compression(normalizationPoints);
            } else {
                // This encoding writes each point as two four-decimal strings and serialises the
                // list with Gson. encodeType 0 tells the reader to parse JSON instead of
                // decompressing.
                final ArrayList<LPShapeModel.ShapePoint> sourcePointList = new ArrayList<>();
                for (Point point : sourcePoints) {
                    sourcePointList.add(new LPShapeModel.ShapePoint(getFormattedRatio(point.x, screenWidth),
                            getFormattedRatio(point.y, screenHeight)));
                }
                model.encodeType = 0;
                model.points = LPJsonUtils.gson.toJson(sourcePointList);
            }

        } else if (shape instanceof ArrowShape) {
            model.name = LPConstants.ShapeType.Arrow;
            final ArrowShape arrowShape = (ArrowShape) shape;
            model.endX = getFormattedRatio(arrowShape.getEx(), screenWidth);
            model.endY = getFormattedRatio(arrowShape.getEy(), screenHeight);
            // The colour is written as fillStyle, and the stroke width as a screen-width
            // fraction in thickness, which getShapeFromModel uses.
            model.fillStyle = getColorHex(shape.getPaint().getColor());
            // A 6 px stroke on a 1080 px wide screen is stored as "0.0056".
            model.thickness = getFormattedRatio((int) shape.getPaint().getStrokeWidth(), screenWidth);
        } else if (shape instanceof TextShape) {
            model.name = LPConstants.ShapeType.Text;
            // As for arrows, the colour is written as fillStyle; the font size is a screen-width
            // fraction, as getShapeFromModel reads it.
            model.fillStyle = getColorHex(shape.getPaint().getColor());
            // The text size is truncated first, so 24.5 px on a 1200 px wide screen becomes
            // 24/1200, stored as "0.0200".
            model.fontSize = getFormattedRatio((int) shape.getPaint().getTextSize(), screenWidth);
            model.text = ((TextShape) shape).getText();
        } else if (shape instanceof LaserShape) {
            // A laser pointer carries only its position.
            model.name = LPConstants.ShapeType.Point;
        }
        return model;
    }

    /**
     * @param model           model
     * @param containerWidth  容器宽度
     * @param containerHeight 容器高度
     */
    public static Shape getShapeFromModel(LPShapeModel model,
                                          int containerWidth, int containerHeight) {
        // name is checked before the switch because switching on a null enum throws. A missing
        // number also yields null.
        if (model == null || model.name == null || model.number == null) {
            return null;
        }

        Shape result = null;
        // One Paint is created per call and handed to the new shape.
        Paint paint = new Paint();

        // Any exception in the switch is only printed. This includes a NumberFormatException or
        // NullPointerException from Float.parseFloat on a bad or missing string. If the exception
        // comes after result is assigned, the partly built shape is still returned with id and
        // number. If it comes before, null is returned.
        try {
            switch (model.name) {
                case Doodle:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    Paint saveAlphaCanvasPaint = null;
                    // Closed-path doodles take no stroke width from the model and may carry a
                    // second paint for the fill.
                    if (model.autoClosePath) {
                        paint.setStyle(Paint.Style.STROKE);
                        try {
                            // An empty strokeStyle leaves the paint's default colour. One that
                            // throws IllegalArgumentException falls back to fully transparent
                            // "#00000000".
                            if (!TextUtils.isEmpty(model.strokeStyle)) {
                                paint.setColor(Color.parseColor(model.strokeStyle));
                            }
                        } catch (IllegalArgumentException e) {
                            paint.setColor(Color.parseColor("#00000000"));
                            e.printStackTrace();
                        }
                        if (model.strokeAlpha != null) {
                            // strokeAlpha is a fraction scaled to 0-255 and applied after the
                            // colour, because setColor also sets alpha. For example, 0.5 gives
                            // (int) 127.5 = 127.
                            paint.setAlpha((int) (model.strokeAlpha * 255));
                        }
                        // A fill paint exists only when fillAlpha is non-zero. Its colour is
                        // parsed with no local catch, so a bad fillStyle lands in the outer catch.
                        // The method then returns null, since result is not yet set.
                        if (model.fillAlpha != 0.0f) {
                            saveAlphaCanvasPaint = new Paint();
                            saveAlphaCanvasPaint.setStyle(Paint.Style.FILL);
                            saveAlphaCanvasPaint.setAntiAlias(true);
                            saveAlphaCanvasPaint.setDither(true);
                            // This alpha is set after setColor, since setColor overwrites
                            // the alpha.
                            saveAlphaCanvasPaint.setColor(Color
                                    .parseColor(model.fillStyle));
                            saveAlphaCanvasPaint.setAlpha((int) (model.fillAlpha * 255));
                        }
                    } else {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(Float.parseFloat(model.lineWidth));
                        try {
                            if (!TextUtils.isEmpty(model.strokeStyle)) {
                                paint.setColor(Color.parseColor(model.strokeStyle));
                            }
                        } catch (IllegalArgumentException e) {
                            paint.setColor(Color.parseColor("#00000000"));
                            e.printStackTrace();
                        }
                        if (model.strokeAlpha != null) {
                            paint.setAlpha((int) (model.strokeAlpha * 255));
                        }
                    }

                    final DoodleShape doodleShape = new DoodleShape(paint,
                            saveAlphaCanvasPaint);
                    result = doodleShape;
                    // The source point is rescaled from fractions: x "0.2500" in a 1000 px wide
                    // container gives 250.
                    result.setSourcePoint(new Point(
                            (int) (Float.parseFloat(model.x) * containerWidth),
                            (int) (Float.parseFloat(model.y) * containerHeight)));

                    doodleShape.autoClosePath = model.autoClosePath;
                    // Two parallel lists are filled: interpolatedPoints keeps float precision,
                    // while points holds the same positions truncated to whole pixels.
                    final ArrayList<PointF> interpolatedPoints = new ArrayList<>();
                    final ArrayList<Point> points = new ArrayList<>();
                    // encodeType 2 marks compressed normalised points, as written when
                    // pointPackageType is 0. Every other value is read as a JSON list of string
                    // pairs.
                    if (model.encodeType == 2) {
                        final ArrayList<PointF> unZipPoints = LPShapeCompression.unCompression(model.points);
                        for (PointF point : unZipPoints) {
                            PointF p = new PointF();
                            p.x = point.x * containerWidth;
                            p.y = point.y * containerHeight;
                            interpolatedPoints.add(p);
                            points.add(new Point((int) p.x, (int) p.y));
                        }
                    } else {
                        // A JSON or number error here is printed and leaves both lists with the
                        // points parsed so far. The doodle is still returned.
                        try {
                            Type type = new TypeToken<ArrayList<LPShapeModel.ShapePoint>>() {
                            }.getType();
                            ArrayList<LPShapeModel.ShapePoint> shapePoints = (ArrayList<LPShapeModel.ShapePoint>) LPJsonUtils.gson.fromJson(model.points, type);
                            for (LPShapeModel.ShapePoint point : shapePoints) {
                                PointF p = new PointF();
                                p.x = Float.parseFloat(point.x) * containerWidth;
                                p.y = Float.parseFloat(point.y) * containerHeight;
                                interpolatedPoints.add(p);
                                points.add(new Point((int) p.x, (int) p.y));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    doodleShape.setPoints(points);
                    doodleShape.setInterpolatedPoints(interpolatedPoints, model.smooth);

                    break;

                case Rect:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    if (model.strokeAlpha != null) {
                        paint.setAlpha(0);
                    }
                    paint.setStrokeWidth(Float.parseFloat(model.lineWidth));
                    try {
                        paint.setColor(Color.parseColor(model.strokeStyle));
                    } catch (IllegalArgumentException e) {
                        paint.setColor(Color.parseColor("#00000000"));
                        e.printStackTrace();
                    }
                    // The line width is parsed a second time for the RectShape, which also
                    // receives the raw fillStyle string and fillAlpha.
                    final RectShape rectShape = new RectShape(paint, Float.parseFloat(model.lineWidth), model.fillStyle, model.fillAlpha);
                    result = rectShape;
                    result.setSourcePoint(new Point(
                            (int) (Float.parseFloat(model.x) * containerWidth),
                            (int) (Float.parseFloat(model.y) * containerHeight)));
                    // Width and height scale by their own axes. For example, a height of "0.5000"
                    // in an 800 px tall container gives 400.
                    rectShape.setWidth((int) (Float.parseFloat(model.width) * containerWidth));
                    rectShape.setHeight((int) (Float.parseFloat(model.height) * containerHeight));

                    break;

                case Arrow:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    // Thickness is a fraction of width only, the inverse of what getModelFromShape
                    // writes. "0.0056" times 1080 gives a stroke of about 6.05 px.
                    paint.setStrokeWidth(Float.parseFloat(model.thickness)
                            * containerWidth);

                    try {
                        // Arrows and text take their colour from fillStyle, not strokeStyle,
                        // matching what getModelFromShape writes for them.
                        paint.setColor(Color.parseColor(model.fillStyle));
                    } catch (IllegalArgumentException e) {
                        paint.setColor(Color.parseColor("#00000000"));
                        e.printStackTrace();
                    }

                    final ArrowShape arrowShape = new ArrowShape(paint);
                    result = arrowShape;
                    result.setSourcePoint(new Point(
                            (int) (Float.parseFloat(model.x) * containerWidth),
                            (int) (Float.parseFloat(model.y) * containerHeight)));
                    arrowShape.setEx((int) (Float.parseFloat(model.endX) * containerWidth));
                    arrowShape.setEy((int) (Float.parseFloat(model.endY) * containerHeight));
                    arrowShape.measureArrow();

                    break;

                case Text:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    // Font size scales by container width alone, so "0.0200" in a 1000 px wide
                    // container gives 20 px text.
                    paint.setTextSize(Float.parseFloat(model.fontSize)
                            * containerWidth);
                    try {
                        paint.setColor(Color.parseColor(model.fillStyle));
                    } catch (IllegalArgumentException e) {
                        paint.setColor(Color.parseColor("#00000000"));
                        e.printStackTrace();
                    }

                    final TextShape textShape = new TextShape(paint);
                    result = textShape;
                    result.setSourcePoint(new Point(
                            (int) (Float.parseFloat(model.x) * containerWidth),
                            (int) (Float.parseFloat(model.y) * containerHeight)));
                    textShape.setText(model.text);

                    break;

                case Point:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    // The laser dot is always red; the model's colour is not read.
                    paint.setColor(Color.RED);

                    result = new LaserShape(paint);
                    result.setSourcePoint(new Point(
                            (int) (Float.parseFloat(model.x) * containerWidth),
                            (int) (Float.parseFloat(model.y) * containerHeight)));

                    break;

                // Ovals are only read here, since getModelFromShape never writes this name.
                case Oval:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    // The outline uses strokeStyle but not strokeAlpha. Its width goes to
                    // OvalShape as a number instead of onto the paint.
                    paint.setStyle(Paint.Style.STROKE);

                    try {
                        if (!TextUtils.isEmpty(model.strokeStyle)) {
                            paint.setColor(Color.parseColor(model.strokeStyle));
                        }
                    } catch (IllegalArgumentException e) {
                        paint.setColor(Color.parseColor("#00000000"));
                        e.printStackTrace();
                    }
                    Paint overlayPaint = null;
                    // As with doodles, the fill paint exists only for a non-zero fillAlpha. A bad
                    // fillStyle here reaches the outer catch, and null is returned.
                    if (model.fillAlpha != 0.0f) {
                        overlayPaint = new Paint();
                        overlayPaint.setAntiAlias(true);
                        overlayPaint.setDither(true);
                        overlayPaint.setStyle(Paint.Style.FILL);
                        // fillAlpha is applied after the fill colour, which would overwrite it.
                        overlayPaint.setColor(Color.parseColor(model.fillStyle));
                        overlayPaint.setAlpha((int) (model.fillAlpha * 255));
                    }

                    final OvalShape ovalShape = new OvalShape(paint, overlayPaint,
                            Float.valueOf(model.lineWidth));
                    result = ovalShape;
                    result.setSourcePoint(new Point(
                            (int) (Float.parseFloat(model.x) * containerWidth),
                            (int) (Float.parseFloat(model.y) * containerHeight)));
                    // width and height are assigned as fields directly, each scaled by its own
                    // axis.
                    ovalShape.width = (int) (Float.parseFloat(model.width) * containerWidth);
                    ovalShape.height = (int) (Float.parseFloat(model.height) * containerHeight);

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // id and number are copied only onto a built shape. A name with no case above leaves
        // result null.
        if (result != null) {
            result.id = model.id;
            result.number = model.number;
        }
        return result;
    }
}
