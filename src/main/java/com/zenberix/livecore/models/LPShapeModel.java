/*
 * Drawable shape description with encode type, id, shape type, start and end coordinates, and
 * points. It also holds line width and thickness, stroke and fill styles and alphas, size, text
 * and font settings, and smooth and auto-close flags. Coordinates and sizes are kept as strings.
 */
package com.zenberix.livecore.models;

import com.zenberix.livecore.context.LPConstants;

public class LPShapeModel extends LPDataModel {

    public int encodeType;

    public String id;

    public LPConstants.ShapeType name;

    public String x;

    public String y;

    public String endX;

    public String endY;

    public String points;

    public String lineWidth;

    public String thickness;

    public String fillStyle;

    public String strokeStyle;

    public boolean smooth;

    public String width;

    public String height;

    public String number;

    public String text;

    public String textAlign;

    public String textBaseline;

    public String fontSize;

    public String fontFamily;

    /**
     * Boxed, so it stays null when unset; the stroke alpha below works the same way.
     */
    public Float fillAlpha;

    public Float strokeAlpha;

    public boolean autoClosePath;

    /**
     * A single x, y pair kept as strings, like the shape's own coordinates.
     */
    public static class ShapePoint {

        public String x;

        public String y;

        public ShapePoint(String x, String y) {
            this.x = x;
            this.y = y;
        }
    }


}
