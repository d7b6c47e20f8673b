/*
 * Whiteboard helpers: a factory that makes an empty shape of a given type around the caller's
 * Paint, and a generator of random nonce strings.
 */
package com.zenberix.pbvm.ppt.util;

import android.graphics.Paint;

import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.ppt.whiteboard.shape.ArrowShape;
import com.zenberix.pbvm.ppt.whiteboard.shape.DoodleShape;
import com.zenberix.pbvm.ppt.whiteboard.shape.LaserShape;
import com.zenberix.pbvm.ppt.whiteboard.shape.RectShape;
import com.zenberix.pbvm.ppt.whiteboard.shape.Shape;
import com.zenberix.pbvm.ppt.whiteboard.shape.TextShape;

import java.util.Random;

public class ShapeUtils {

    /**
     * 创建图形
     */
    public static Shape createShape(LPConstants.ShapeType shapeType, Paint paint) {
        // Oval, and any other type without a case, falls to the default and becomes a doodle with
        // no fill paint. A null shapeType throws on the switch.
        switch (shapeType) {
            case Doodle:
                return new DoodleShape(paint, null);
            case Rect:
                return new RectShape(paint);
            case Arrow:
                return new ArrowShape(paint);
            case Text:
                return new TextShape(paint);
            case Point:
                return new LaserShape(paint);
            default:
                return new DoodleShape(paint, null);
        }
    }

    /**
     * 生成随机码
     */
    public static String generateNonceStr() {
        // The result is seven random letters or digits followed by the current time in
        // milliseconds.
        return getRandomString(7) + System.currentTimeMillis();
    }

    private static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz1234567890";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(36) covers every index of the 26 letters and 10 digits. A new Random is
            // created on each call.
            int number = random.nextInt(36);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
}
