/*
 * Renders any drawable into a new bitmap that the caller owns.
 */
package com.valravia.plugins.share.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtil {

    /**
     * A new bitmap of the drawable at its own size (1x1 when it has none), so the caller may
     * recycle it.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            // Copies instead of handing back the drawable's own bitmap, so recycling the result
            // leaves the drawable intact; a null config falls back to ARGB_8888.
            return source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        // A size of -1, as reported by drawables without one, would make createBitmap throw; the
        // floor of 1 prevents that.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
