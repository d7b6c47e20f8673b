// Stand-in for SVGAPlayer 2.5.x (com.github.yyued:SVGAPlayer-Android, a Kotlin library), which Maven Central does not serve.
// The SVGA renderer is not rebuilt: the parser decodes only a file holding one plain image (a one-frame
// movie) and reports any other file as not decodable; a player with no frames to step finishes at once.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Drawable of one SVGA movie at its current frame. Without a renderer it draws the movie's one
 * frame (the decoded image) scaled into its bounds.
 */
public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final SVGADynamicEntity dynamicItem;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int currentFrame;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public void setCurrentFrame(int frame) {
        if (currentFrame != frame) {
            currentFrame = frame;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Ignores currentFrame and dynamicItem, unlike the library, which draws the movie's
        // sprites at that frame along with the dynamic texts.
        if (videoItem != null && videoItem.frame != null) {
            canvas.drawBitmap(videoItem.frame, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
