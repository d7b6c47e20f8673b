/*
 * Converts whiteboard shapes to and from the models exchanged for them, storing positions and
 * sizes as fractions of the canvas so a shape drawn at one canvas size can be rebuilt at another.
 * The four-argument getModelFromShape writes coordinates as four-decimal ratio strings and colors
 * as hex. getShapeFromModel multiplies those ratios by the target canvas width and height to
 * rebuild a Paint and a concrete Shape. Doodle points travel either compressed through
 * LPShapeCompression or as a JSON list, chosen by the encode type. The three-argument
 * getModelFromShape fills the graffiti model, keeping stroke width as a float ratio and always
 * compressing doodle points.
 */
package com.zenberix.livecore.ppt.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.models.LPGraffitiShapeModel;
import com.zenberix.livecore.models.LPShapeModel;
import com.zenberix.livecore.ppt.whiteboard.shape.ArrowShape;
import com.zenberix.livecore.ppt.whiteboard.shape.DoodleShape;
import com.zenberix.livecore.ppt.whiteboard.shape.LaserShape;
import com.zenberix.livecore.ppt.whiteboard.shape.OvalShape;
import com.zenberix.livecore.ppt.whiteboard.shape.RectShape;
import com.zenberix.livecore.ppt.whiteboard.shape.Shape;
import com.zenberix.livecore.ppt.whiteboard.shape.TextShape;
import com.zenberix.livecore.utils.LPJsonUtils;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class LPShapeConverter {
    /**
     * Formats the whole ARGB int as lowercase hex with no zero padding. Opaque red 0xFFFF0000
     * gives "#ffff0000", but 0x00000000 gives "#0", and any alpha below 0x10 yields fewer than
     * eight digits.
     */
    private static String getColorHex(int color) {
        return "#" + String.format("%x", color);
    }

    /**
     * Coordinates are sent as fractions of the canvas size, rounded to four decimals; 150 of 600
     * gives "0.2500", with a decimal point whatever the device's locale.
     */
    private static String getFormattedRatio(int value, int total) {
        // With a total of 0 the float division yields NaN or Infinity instead of throwing, and the
        // formatter prints those words.
        return String.format(Locale.US, "%.4f", value / (float) total);
    }

    /**
     * Encodes a shape for a canvas of width by height pixels, dividing x values by width and y
     * values by height. The shared fields are written first for every shape, then the instanceof
     * chain adds the subtype's fields. A shape matching none of the branches keeps only the shared
     * fields and gets no name here.
     */
    public static LPShapeModel getModelFromShape(Shape shape, int width, int height, int encodeType) {
        LPShapeModel model = new LPShapeModel();
        model.id = shape.id;
        model.number = shape.number;
        model.x = getFormattedRatio(shape.getSourcePoint().x, width);
        model.y = getFormattedRatio(shape.getSourcePoint().y, height);
        // Stroke width is truncated to a whole pixel count, so 2.7 becomes "2"; unlike the other
        // sizes, it is not a ratio.
        model.lineWidth = String.valueOf((int) shape.getPaint().getStrokeWidth());
        model.strokeStyle = getColorHex(shape.getPaint().getColor());
        // The paint's alpha is not read here; the stroke is always sent as fully opaque.
        model.strokeAlpha = 1f;
        if (shape instanceof RectShape) {
            model.name = LPConstants.ShapeType.Rect;
            model.width = getFormattedRatio(((RectShape) shape).getWidth(), width);
            model.height = getFormattedRatio(((RectShape) shape).getHeight(), height);
        } else if (shape instanceof DoodleShape) {
            model.name = LPConstants.ShapeType.Doodle;
            model.smooth = true;
            ArrayList<Point> points = ((DoodleShape) shape).getPoints();
            // An encodeType argument of 0 selects the compressed form, which marks the model with
            // encodeType 2. Any other value sends plain JSON marked 0. getShapeFromModel decodes
            // by the model's value, so these two numbers must stay in step.
            if (encodeType == 0) { // 压缩数据
                ArrayList<PointF> ptfs = new ArrayList<>();
                for (Point p : points) {
                    // These are raw float fractions, not rounded like getFormattedRatio; 150 of
                    // 600 pixels is 0.25f.
                    ptfs.add(new PointF((float) p.x / width, (float) p.y / height));
                }
                model.encodeType = 2;
                model.points = LPShapeCompression.compression(ptfs);
            } else {
                ArrayList<LPShapeModel.ShapePoint> shapePoints = new ArrayList<>();
                for (Point p : points) {
                    shapePoints.add(new LPShapeModel.ShapePoint(getFormattedRatio(p.x, width), getFormattedRatio(p.y, height)));
                }
                model.encodeType = 0;
                // Each point becomes an object of two four-decimal ratio strings, serialized with
                // the shared Gson instance.
                model.points = LPJsonUtils.gson.toJson(shapePoints);
            }
        } else if (shape instanceof ArrowShape) {
            model.name = LPConstants.ShapeType.Arrow;
            model.endX = getFormattedRatio(((ArrowShape) shape).getEx(), width);
            model.endY = getFormattedRatio(((ArrowShape) shape).getEy(), height);
            model.fillStyle = getColorHex(shape.getPaint().getColor());
            // Thickness, like the text font size below, is truncated to whole pixels and scaled by
            // width alone; decoding multiplies it by the canvas width to match.
            model.thickness = getFormattedRatio((int) shape.getPaint().getStrokeWidth(), width);
        } else if (shape instanceof TextShape) {
            model.name = LPConstants.ShapeType.Text;
            model.fillStyle = getColorHex(shape.getPaint().getColor());
            model.fontSize = getFormattedRatio((int) shape.getPaint().getTextSize(), width);
            model.text = ((TextShape) shape).getText();
        } else if (shape instanceof LaserShape) {
            // A laser pointer is sent under the Point type name and carries only its position.
            model.name = LPConstants.ShapeType.Point;
        }
        return model;
    }


    /**
     * Rebuilds a shape for a canvas of cw by ch pixels by multiplying x ratios by cw and y ratios
     * by ch, so an x of "0.2500" on an 800-wide canvas lands at 200. It returns null when data,
     * its name or its number is missing, or when the name has no case below.
     */
    public static Shape getShapeFromModel(LPShapeModel data, int cw, int ch) {
        Shape shape = null;
        if (data == null || data.name == null || data.number == null) {
            return shape;
        }
        Paint paint = new Paint();
        // Any exception from here on, such as a NumberFormatException from a missing or malformed
        // ratio string, is only printed. A shape constructed before the failure is still returned,
        // with whatever fields were set by then.
        try {
            switch (data.name) {
                case Rect:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    if (data.strokeAlpha != null) {
                        paint.setAlpha(0);
                    }
                    paint.setStrokeWidth(Float.parseFloat(data.lineWidth));
                    // An unparseable color falls back to fully transparent black instead of
                    // dropping the shape.
                    try {
                        paint.setColor(Color.parseColor(data.strokeStyle));
                    } catch (IllegalArgumentException e) {
                        paint.setColor(Color.parseColor("#00000000"));
                        e.printStackTrace();
                    }

                    shape = new RectShape(paint, Float.parseFloat(data.lineWidth) , data.fillStyle, data.fillAlpha);
                    // Ratios times canvas size are truncated to whole pixels, as in every case
                    // below.
                    shape.setSourcePoint(new Point((int) (Float.parseFloat(data.x) * cw), (int) (Float.parseFloat(data.y) * ch)));
                    ((RectShape) shape).setWidth((int) (Float.parseFloat(data.width) * cw));
                    ((RectShape) shape).setHeight((int) (Float.parseFloat(data.height) * ch));
                    break;
                case Doodle:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    // Stays null unless a closed path has a nonzero fill alpha; DoodleShape
                    // receives it as its second paint.
                    Paint dPaint = null;
                    if (data.autoClosePath) {
                        paint.setStyle(Paint.Style.STROKE);
                        try {
                            // A null or empty strokeStyle keeps the Paint's default color instead
                            // of being parsed.
                            if (!TextUtils.isEmpty(data.strokeStyle)) {
                                paint.setColor(Color.parseColor(data.strokeStyle));
                            }
                        } catch (IllegalArgumentException e) {
                            paint.setColor(Color.parseColor("#00000000"));
                            e.printStackTrace();
                        }
                        if (data.strokeAlpha != null) {
                            // strokeAlpha is a 0 to 1 fraction mapped onto 0 to 255 and truncated,
                            // so 0.5 gives 127. It is applied after setColor, which would
                            // otherwise overwrite the alpha.
                            paint.setAlpha((int) (255 * data.strokeAlpha));
                        }
                        if (data.fillAlpha != 0) {
                            dPaint = new Paint();
                            dPaint.setStyle(Paint.Style.FILL);
                            dPaint.setAntiAlias(true);
                            dPaint.setDither(true);
                            // Unlike the stroke color, a bad fillStyle here is not caught locally;
                            // it ends the case through the outer catch, with shape still null.
                            dPaint.setColor(Color.parseColor(data.fillStyle));
                            dPaint.setAlpha((int) (255 * data.fillAlpha));
                        }
                    } else { // 涂鸦
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(Float.parseFloat(data.lineWidth));
                        try {
                            if (!TextUtils.isEmpty(data.strokeStyle)) {
                                paint.setColor(Color.parseColor(data.strokeStyle));
                            }
                        } catch (IllegalArgumentException e) {
                            paint.setColor(Color.parseColor("#00000000"));
                            e.printStackTrace();
                        }
                        if (data.strokeAlpha != null) {
                            paint.setAlpha((int) (255 * data.strokeAlpha));
                        }
                    }

                    shape = new DoodleShape(paint, dPaint);
                    shape.setSourcePoint(new Point((int) (Float.parseFloat(data.x) * cw), (int) (Float.parseFloat(data.y) * ch)));
                    ((DoodleShape) shape).autoClosePath = data.autoClosePath;
                    ArrayList<PointF> pointFArrayList = new ArrayList<>();
                    ArrayList<Point> pointArrayList = new ArrayList<>();

                    // A model encodeType of 2 means compressed points; every other value is read
                    // as a JSON list of ratio-string pairs.
                    if (data.encodeType == 2) {
                        // 解压数据
                        ArrayList<PointF> uncompressPoints = LPShapeCompression.unCompression(data.points);
                        for (PointF p : uncompressPoints) {
                            PointF pt = new PointF();
                            pt.x = p.x * cw;
                            pt.y = p.y * ch;
                            pointFArrayList.add(pt);
                            // Each point is kept twice: as floats for the smoothed path and
                            // truncated to ints for the plain point list.
                            pointArrayList.add(new Point((int) pt.x, (int) pt.y));
                        }
                    } else {
                        // A malformed JSON point list is caught here, so the doodle is still
                        // returned, holding only the points read before the failure.
                        try {
                            ArrayList<LPShapeModel.ShapePoint> sourcePoints = LPJsonUtils.gson.fromJson(data.points,
                                    new TypeToken<ArrayList<LPShapeModel.ShapePoint>>() {}.getType());
                            for (LPShapeModel.ShapePoint p : sourcePoints) {
                                PointF pf = new PointF();
                                pf.x = Float.parseFloat(p.x) * cw;
                                pf.y = Float.parseFloat(p.y) * ch;
                                pointFArrayList.add(pf);
                                pointArrayList.add(new Point((int) pf.x, (int) pf.y));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    ((DoodleShape) shape).setPoints(pointArrayList);
                    ((DoodleShape) shape).setInterpolatedPoints(pointFArrayList, data.smooth);
                    break;
                case Text:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    // Font size was stored as a fraction of canvas width, so it is restored
                    // against cw alone.
                    paint.setTextSize(Float.parseFloat(data.fontSize) * cw);
                    try {
                        paint.setColor(Color.parseColor(data.fillStyle));
                    } catch (IllegalArgumentException e) {
                        paint.setColor(Color.parseColor("#00000000"));
                        e.printStackTrace();
                    }
                    shape = new TextShape(paint);
                    shape.setSourcePoint(new Point((int) (Float.parseFloat(data.x) * cw), (int) (Float.parseFloat(data.y) * ch)));
                    ((TextShape) shape).setText(data.text);
                    break;
                case Arrow:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setStrokeWidth(Float.parseFloat(data.thickness) * cw);
                    try {
                        paint.setColor(Color.parseColor(data.fillStyle));
                    } catch (IllegalArgumentException e) {
                        paint.setColor(Color.parseColor("#00000000"));
                        e.printStackTrace();
                    }
                    shape = new ArrowShape(paint);
                    // The start point and then both end coordinates are set before measureArrow is
                    // called.
                    shape.setSourcePoint(new Point((int) (Float.parseFloat(data.x) * cw), (int) (Float.parseFloat(data.y) * ch)));
                    ((ArrowShape) shape).setEx((int) (Float.parseFloat(data.endX) * cw));
                    ((ArrowShape) shape).setEy((int) (Float.parseFloat(data.endY) * ch));
                    ((ArrowShape) shape).measureArrow();
                    break;
                case Oval:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setStyle(Paint.Style.STROKE);
                    try {
                        if (!TextUtils.isEmpty(data.strokeStyle)) {
                            paint.setColor(Color.parseColor(data.strokeStyle));
                        }
                    } catch (IllegalArgumentException e) {
                        paint.setColor(Color.parseColor("#00000000"));
                        e.printStackTrace();
                    }
                    Paint oPaint = null;
                    // As for closed doodles, a zero fillAlpha means OvalShape gets no fill paint.
                    if (data.fillAlpha != 0) {
                        oPaint = new Paint();
                        oPaint.setAntiAlias(true);
                        oPaint.setDither(true);
                        oPaint.setStyle(Paint.Style.FILL);
                        oPaint.setColor(Color.parseColor(data.fillStyle));
                        oPaint.setAlpha((int) (255 * data.fillAlpha));
                    }
                    shape = new OvalShape(paint, oPaint, Float.valueOf(data.lineWidth));
                    shape.setSourcePoint(new Point((int) (Float.parseFloat(data.x) * cw), (int) (Float.parseFloat(data.y) * ch)));
                    ((OvalShape) shape).width = (int) (Float.parseFloat(data.width) * cw);
                    ((OvalShape) shape).height = (int) (Float.parseFloat(data.height) * ch);
                    break;
                case Point:
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    // A laser point is always drawn red; the model's colors are ignored.
                    paint.setColor(Color.RED);
                    shape = new LaserShape(paint);
                    shape.setSourcePoint(new Point((int) (Float.parseFloat(data.x) * cw), (int) (Float.parseFloat(data.y) * ch)));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Identity fields are copied onto any built shape, including one left partly set by a
        // caught exception.
        if (shape != null) {
            shape.id = data.id;
            shape.number = data.number;
        }
        return shape;
    }

    /**
     * Fills the graffiti model instead; this overload differs from the other getModelFromShape
     * only in having three parameters. number comes from shapeId, and both colors come from the
     * single paint color. lineWidth is a float fraction of cw, so 4 pixels on an 800-wide canvas
     * gives 0.005.
     */
    public static LPGraffitiShapeModel getModelFromShape(Shape shape, int cw, int ch) {
        LPGraffitiShapeModel model = new LPGraffitiShapeModel();
        model.number = shape.shapeId;
        model.strokeStyle = getColorHex(shape.getPaint().getColor());
        model.fillStyle = getColorHex(shape.getPaint().getColor());
        model.lineWidth = shape.getPaint().getStrokeWidth() / cw;
        if (shape instanceof DoodleShape) {
            model.smooth = true;
            // The type is the enum's ordinal, so reordering the ShapeType constants changes the
            // value sent.
            model.type = LPConstants.ShapeType.Doodle.ordinal();
            ArrayList<Point> points = ((DoodleShape) shape).getPoints();
            ArrayList<PointF> ptfs = new ArrayList<>();
            for (Point p : points) {
                ptfs.add(new PointF(p.x / (float) cw, p.y / (float) ch));
            }
            // Points are always compressed here, and unlike the other overload, no encodeType is
            // written alongside them.
            model.points = LPShapeCompression.compression(ptfs);
        }
        return model;
    }


}
