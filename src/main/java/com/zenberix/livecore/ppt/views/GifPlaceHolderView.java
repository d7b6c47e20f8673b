/*
 * Draws one frame of an image sequence on each onDraw call, centred in the size last given to
 * onLayout and shifted by the draw offsets. It moves to the next frame only once more than
 * deltaTime milliseconds have passed since the last move. The frames are resource ids set through
 * setGifResources, and each one is loaded through Picasso at draw time.
 */
package com.zenberix.livecore.ppt.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Picasso;

import java.io.IOException;

public class GifPlaceHolderView extends PlaceHolderView {

    /**
     * Frame interval in milliseconds. A frame stays on screen at least this long, and it changes
     * only when a draw happens after the interval has passed.
     */
    protected int deltaTime = 150;

    private long previousDrawTime = 0;

    private Paint paint;

    private int mCurrentDrawIndex = 0;

    protected int mGifImages[];

    protected int viewWidth;

    protected int viewHeight;

    public GifPlaceHolderView(Context context) {

        super(context);

        paint = new Paint();
    }

    public int getDeltaTime() {
        return deltaTime;
    }

    @Override
    public void onDraw(Canvas canvas, float mDrawXOffset, float mDrawYOffset) {

        if (mGifImages == null || mGifImages.length == 0) {

            return;
        }

        try {

            Bitmap bitmap = Picasso.with(mContext).load(mGifImages[mCurrentDrawIndex]).get();

            // Centring example: a 400-wide view and a 100-wide bitmap give a left edge of 150. A
            // bitmap wider than the view gives a negative value, so it spills over both sides
            // equally.
            int rawLeft = (viewWidth - bitmap.getWidth()) / 2;

            int rawTop = (viewHeight - bitmap.getHeight()) / 2;

            canvas.drawBitmap(bitmap, (int) (rawLeft + mDrawXOffset),
                    (int) (rawTop + mDrawYOffset), paint);


            if (System.currentTimeMillis() - previousDrawTime > deltaTime) {

                // Wraps back to frame 0 after the last frame, so the sequence loops.
                mCurrentDrawIndex = (mCurrentDrawIndex + 1) % mGifImages.length;

                previousDrawTime = System.currentTimeMillis();
            }

        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onLayout(int width, int height) {

        this.viewWidth = width;

        this.viewHeight = height;
    }

    public void setDeltaTime(int deltaTime) {
        this.deltaTime = deltaTime;
    }

    public void setGifResources(int gifImages[]) {

        this.mGifImages = gifImages;
    }
}
