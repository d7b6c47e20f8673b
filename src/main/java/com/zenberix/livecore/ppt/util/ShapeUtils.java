/*
 * Holds helpers for whiteboard shapes. One maps a shape type to a new, empty shape bound to the
 * given Paint. The other builds a nonce from random characters and the current time.
 */
package com.zenberix.livecore.ppt.util;

import android.graphics.Paint;

import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.ppt.whiteboard.shape.ArrowShape;
import com.zenberix.livecore.ppt.whiteboard.shape.DoodleShape;
import com.zenberix.livecore.ppt.whiteboard.shape.LaserShape;
import com.zenberix.livecore.ppt.whiteboard.shape.RectShape;
import com.zenberix.livecore.ppt.whiteboard.shape.Shape;
import com.zenberix.livecore.ppt.whiteboard.shape.TextShape;

import java.util.Random;

public class ShapeUtils {
    /**
     * Types without a case here, Oval among them, fall back to a DoodleShape with no fill paint. A
     * null type throws NullPointerException from the enum switch.
     */
    public static Shape createShape(LPConstants.ShapeType type, Paint paint) {
        switch (type) {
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

    public static String generateNonceStr() {
        // The nonce is seven random lowercase letters or digits followed by the millisecond clock
        // value.
        return getRandomString(7) + System.currentTimeMillis();
    }

    private static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz1234567890";
        Random random = new Random();
        StringBuffer sf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(36) returns 0 to 35, exactly the indices of the 36-character alphabet.
            int number = random.nextInt(36);
            sf.append(str.charAt(number));
        }
        return sf.toString();
    }

}
