/*
 * Renders text as a QR code bitmap with ZXing's QRCodeWriter and UTF-8 encoding. Both public entry
 * points encode into a BitMatrix and pass it to toBitmap, which paints each cell black or white.
 * createQRImage can also set the quiet-zone margin and draw a logo over the centre, and it
 * swallows encoding errors. createQRCode lets WriterException reach the caller.
 */
package com.hk.zenvenix.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class EncodingHandler {

    /**
     * Square black-on-white QR code of the given side in pixels.
     */
    public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        return toBitmap(new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints));
    }

    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
        return createQRImage(content, width, height, logo, -1);
    }

    /**
     * A negative margin keeps the encoder's default quiet zone. The logo, if any, covers the middle
     * fifth. Returns null when the content cannot be encoded.
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo, int margin) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            if (margin >= 0) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            Bitmap bitmap = toBitmap(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints));
            if (logo != null) {
                // The logo square is a fifth of the shorter requested side and is centred. For 500
                // by 400 it is 80 pixels, drawn from (210, 160) to (290, 240) and scaled to fit.
                int side = Math.min(width, height) / 5;
                Rect dst = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
                // The canvas draws straight onto the bitmap from toBitmap, so the returned bitmap
                // already carries the logo.
                new Canvas(bitmap).drawBitmap(logo, null, dst, null);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The bitmap takes its size from the matrix, one pixel per matrix cell, filled in
        // row-major order.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
