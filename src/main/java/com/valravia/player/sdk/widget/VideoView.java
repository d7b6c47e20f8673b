/*
 * Abstract surface that tracks the size of the area it is laid out in and, on every real change of
 * that size, asks the subclass to refit the picture through updateDisplayParams. onLayout is the
 * only place the layout fields are written; the measured fields are left to the subclass.
 */
package com.valravia.player.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Surface the player draws on. mLayoutWidth/mLayoutHeight are the size of the parent it is laid
 * out in, mMeasuredWidth/mMeasuredHeight the size the subclass scaled the picture to; a change of
 * the parent's size asks the subclass to fit the picture again.
 */
public abstract class VideoView extends SurfaceView {

    protected SurfaceHolder mSurfaceHolder;
    protected int mLayoutWidth;
    protected int mLayoutHeight;
    protected int mMeasuredWidth;
    protected int mMeasuredHeight;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // When the parent is a View, its size replaces the view's own bounds, so the fit is worked
        // out against the whole area the parent offers.
        if (getParent() instanceof View) {
            width = ((View) getParent()).getWidth();
            height = ((View) getParent()).getHeight();
        }
        // Zero sizes from a pass before the parent is measured are ignored, and an unchanged size
        // does not refit; e.g. 1080x1920 laid out twice refits only once.
        if (width > 0 && height > 0 && (width != mLayoutWidth || height != mLayoutHeight)) {
            mLayoutWidth = width;
            mLayoutHeight = height;
            updateDisplayParams();
        }
    }

    /** Fits the picture into the layout size. */
    protected abstract void updateDisplayParams();
}
