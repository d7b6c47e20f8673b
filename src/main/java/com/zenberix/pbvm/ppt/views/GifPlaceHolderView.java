/*
 * Draws a frame-by-frame animation from an array of image resource ids, centred in the laid-out
 * size and shifted by the two float offsets passed to onDraw. Each onDraw call loads the current
 * frame synchronously through Picasso and draws it. It then moves to the next frame, wrapping
 * round, once more than deltaTime milliseconds have passed since the last move. The frame only
 * advances when onDraw runs, so the real frame rate also depends on how often the host redraws.
 */
package com.zenberix.pbvm.ppt.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Picasso;

import java.io.IOException;

public class GifPlaceHolderView extends PlaceHolderView {

    protected int[] mGifImages;
    /**
     * Set by onLayout and used for centring; both stay 0 until onLayout is called.
     */
    protected int viewWidth;
    protected  int viewHeight;
    /**
     * Minimum time in milliseconds a frame stays on screen before onDraw advances to the next one.
     */
    protected int deltaTime = 150;
    private long previousDrawTime = 0;
    private int mCurrentDrawIndex = 0;
    private Paint paint = new Paint();

    public GifPlaceHolderView(Context context) {
        super(context);
    }

    public int getDeltaTime() {
        return deltaTime;
    }

    public void onDraw(Canvas canvas, float scaleRate, float scaleRate1) {
        if(mGifImages == null || mGifImages.length == 0) return;
        try {
            Bitmap bitmap = Picasso.with(mContext).load(mGifImages[mCurrentDrawIndex]).get();

            // Integer division happens before the float offset is added, e.g. viewWidth 300,
            // bitmap width 200, scaleRate 10 gives left = 10 + 50 = 60.
            int left = (int)(scaleRate + (viewWidth - bitmap.getWidth()) / 2);
            int top = (int)(scaleRate1 + (viewHeight - bitmap.getHeight()) / 2);
            canvas.drawBitmap(bitmap, left, top, paint);
            if (System. currentTimeMillis() - previousDrawTime > deltaTime)
            {
                // Wraps to the first frame after the last, e.g. with 3 frames index 2 becomes 0.
                mCurrentDrawIndex = (mCurrentDrawIndex + 1) % mGifImages.length;
                previousDrawTime = System. currentTimeMillis();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onLayout(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setDeltaTime(int deltaTime) {
        this.deltaTime = deltaTime;
    }

    public void setGifResources(int[] gifImages) {
        mGifImages = gifImages;
    }
}
