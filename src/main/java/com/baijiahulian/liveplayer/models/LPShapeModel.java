/*
 * Whiteboard shape data with style, geometry, text and point fields, nearly all held as strings
 * rather than numbers.
 */
package com.baijiahulian.liveplayer.models;

import com.baijiahulian.liveplayer.views.whiteboard.LPWhiteBoardView;

public class LPShapeModel extends LPDataModel {
    public String id;//唯一标志
    public LPWhiteBoardView.ShapeType name;//形状名称
    public String number;//shapeID

    public String strokeStyle;
    public String lineWidth;

    public String textAlign;
    public String fontFamily;
    public String fontSize;
    public String textBaseline;
    public String fillStyle;
    /**
     * Coordinates and sizes are strings, so they have to be parsed before any arithmetic.
     */
    public String x;
    public String y;
    public String width;
    public String height;

    public boolean smooth;
    public int encodeType;
    /**
     * All points arrive together as one string, apart from the ShapePoint type below.
     */
    public String points;
    public String text;
    public String thickness;//画笔

    public String endX;
    public String endY;

    /**
     * Coordinate pair that, like the shape fields, keeps x and y as strings.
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
