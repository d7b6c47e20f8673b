/*
 * A placeholder that animates a sequence of drawable resources as frames. Each onDraw loads the
 * current frame through Picasso, centers it in the last layout size plus the given offset, and
 * moves to the next frame once more than deltaTime ms have passed since the last switch. Frames
 * advance only when onDraw is called, so the animation runs no faster than one frame per deltaTime
 * and only as often as the host redraws.
 */
package com.baijiahulian.liveplayer.views.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Picasso;

import java.io.IOException;

public class GifPlaceHolderView extends PlaceHolderView {

    protected int[] mGifImages;
    protected int viewHeight, viewWidth;

    protected int deltaTime = 150;//每张图片展示的时间
    private long previousDrawTime = 0;
    private int mCurrentDrawIndex = 0;

    private Paint paint = new Paint();

    public GifPlaceHolderView(Context context) {
        super(context);
    }

    public void setGifResources(int[] res) {
        mGifImages = res;
    }

    public void setDeltaTime(int d) {
        deltaTime = d;
    }

    public int getDeltaTime() {
        return deltaTime;
    }

    @Override
    public  void onLayout(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    public void onDraw(Canvas canvas, float offsetX, float offsetY) {
        if (mGifImages == null || mGifImages.length == 0) {
            return;
        }
        try {
            Bitmap gifImage = Picasso.with(mContext).load(mGifImages[mCurrentDrawIndex]).get();
            int x = (int) ((viewWidth - gifImage.getWidth()) / 2 + offsetX);
            int y = (int) ((viewHeight - gifImage.getHeight()) / 2 + offsetY);
            canvas.drawBitmap(gifImage, x, y, paint);
            if (System.currentTimeMillis() - previousDrawTime > deltaTime) {
                // Wraps around: with 4 frames the index runs 0, 1, 2, 3, 0.
                mCurrentDrawIndex = (mCurrentDrawIndex + 1) % mGifImages.length;
                previousDrawTime = System.currentTimeMillis();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }
}
