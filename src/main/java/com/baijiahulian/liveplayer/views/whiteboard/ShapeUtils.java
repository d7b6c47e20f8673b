/*
 * Maps a whiteboard shape type to a new shape bound to the given paint, and builds random strings
 * and nonces from lowercase letters, digits and the current time in milliseconds.
 */
package com.baijiahulian.liveplayer.views.whiteboard;

import android.graphics.Paint;

import java.util.Random;

public class ShapeUtils {

    public static Shape createShape(LPWhiteBoardView.ShapeType type, Paint paint) {
        Shape shape;
        switch (type) {
            case Doodle:
                shape = new DoodleShape(paint);
                break;
            case Rect:
                shape = new RectShape(paint);
                break;
            case Arrow:
                shape = new ArrowShape(paint);
                break;
            case Text:
                shape = new TextShape(paint);
                break;
            case Laser:
                shape = new LaserShape(paint);
                break;
            // Any type not listed above gets a doodle shape.
            default:
                shape = new DoodleShape(paint);
                break;
        }
        return shape;
    }

    /**
     * 生成bjy nonce
     * <p>
     * nonce的前半段为随机生成的7个字符，后半段为当前时间戳
     */
    public static String generateNonceStr() {
        // The nonce is 7 random characters followed by the decimal millisecond time, with no
        // separator.
        return getRandomString(7) + System.currentTimeMillis();
    }

    public static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz1234567890";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(36) yields 0..35, which matches the 36-character alphabet, so charAt stays
            // in range; a length of 0 or less returns an empty string.
            int number = random.nextInt(36);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
}
