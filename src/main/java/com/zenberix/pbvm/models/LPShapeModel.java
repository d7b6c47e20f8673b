/*
 * Drawing shape as carried in room messages. Coordinates, sizes, styles and font settings are all
 * kept as strings, points is a single string, and only encodeType, the enum name, two booleans and
 * two boxed alphas are typed otherwise.
 */
package com.zenberix.pbvm.models;

import com.zenberix.pbvm.LPConstants;

public class LPShapeModel extends BaseDataModel {

    public String id;
    public int encodeType; //0是json编码，1是二进制编码
    public LPConstants.ShapeType name;
    public String x;
    public String y;
    public String width;
    public String height;
    public String endX;
    public String endY;
    public String lineWidth;
    public String strokeStyle;
    public String thickness;// 绘制时是浮点型，传输时是字符串
    public boolean autoClosePath;
    public String fillStyle;
    public String fontFamily;
    public String fontSize;
    public String textAlign;
    public String textBaseline;
    public boolean smooth;
    /**
     * These are boxed Floats, so a missing alpha stays null rather than reading 0.
     */
    public Float strokeAlpha;
    public Float fillAlpha;
    public String text;
    public String number;
    public String points;

    /**
     * A pair of string coordinates set by the constructor; the fields stay public and writable.
     */
    public static class ShapePoint {

        public ShapePoint(String x, String y) {
            this.x = x;
            this.y = y;
        }

        public String x;
        public String y;
    }
}
