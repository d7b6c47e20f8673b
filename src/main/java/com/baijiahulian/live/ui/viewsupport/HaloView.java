/*
 * Draws concentric stroked rings, each one stroke-width larger than the last, with colors stepped
 * linearly from a start color to an end color. A Handler that holds only a weak reference to the
 * view raises the number of visible rings by one every mSpeed milliseconds. It wraps back to one
 * ring after reaching mLayerNum and invalidates the view each time. The chain starts on attach
 * when auto-animation is enabled, and it is dropped on detach or by cancelAnim.
 */
package com.baijiahulian.live.ui.viewsupport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.baijiahulian.live.ui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HaloView extends View {

    private static final int WHAT_ANIM = 0;

    /**
     * A static inner class with a WeakReference, so pending messages do not keep a detached view
     * alive.
     */
    private final Handler mHandler = new WorkHandler(this);

    private boolean isAutoAnim;

    private int mX;
    private int mY;

    private int mStroke;
    private int mLayerNum;
    private int mStartColor;
    private int mEndColor;
    private int mMinRadius;
    private List<Integer> mColors;
    private int mSpeed;

    /**
     * The number of rings currently drawn. It starts at 1 and rises to mLayerNum.
     */
    private int mIndex;

    private Paint mPaint;

    public HaloView(Context context) {
        this(context, null);
    }

    public HaloView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HaloView);
        isAutoAnim = a.getBoolean(R.styleable.HaloView_halo_auto_anim, false);
        mStroke = a.getDimensionPixelSize(R.styleable.HaloView_halo_stroke, 0);
        mLayerNum = a.getInt(R.styleable.HaloView_halo_layer_num, 0);
        mStartColor = a.getColor(R.styleable.HaloView_halo_startColor, 0xffff0000);
        mEndColor = a.getColor(R.styleable.HaloView_halo_endColor, 0xffffff00);
        mMinRadius = a.getDimensionPixelOffset(R.styleable.HaloView_halo_minRadius, 0);
        mSpeed = a.getInt(R.styleable.HaloView_halo_speed, 100);
        a.recycle();

        mColors = new ArrayList<>(mLayerNum);
        mIndex = 1;
        initColors();

        mPaint = new Paint();
        mPaint.setStrokeWidth(mStroke);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Falls back to the start color when the index has no precomputed color, for example when
     * mLayerNum is 0 and the list is empty.
     */
    private int getColor(int index) {
        if (mColors != null && mColors.size() > index)
            return mColors.get(index);
        return mStartColor;
    }

    private void initColors() {
        mColors.clear();
        int aStart = Color.alpha(mStartColor);
        int rStart = Color.red(mStartColor);
        int gStart = Color.green(mStartColor);
        int bStart = Color.blue(mStartColor);
        int aEnd = Color.alpha(mEndColor);
        int rEnd = Color.red(mEndColor);
        int gEnd = Color.green(mEndColor);
        int bEnd = Color.blue(mEndColor);
        int a;
        int r;
        int g;
        int b;
        // Interpolates each ARGB channel with integer division taken before the multiply. Alpha
        // from 255 to 0 over 4 layers uses steps=3 and a step of -85, giving 255, 170, 85, 0. With
        // one layer, steps is clamped to 1 to avoid division by zero, and only the start color is
        // produced.
        int steps = Math.max(mLayerNum - 1, 1);
        for (int i=0; i<mLayerNum; i++) {
            a = aStart + (aEnd - aStart) / steps * i;
            r = rStart + (rEnd - rStart) / steps * i;
            g = gStart + (gEnd - gStart) / steps * i;
            b = bStart + (bEnd - bStart) / steps * i;
            mColors.add(Color.argb(a, r, g, b));
        }
    }

    private void releaseAnim() {
        mHandler.removeMessages(WHAT_ANIM);
    }

    /**
     * Handling the message schedules the next one, so a single call starts an ongoing cycle.
     */
    public void autoAnim() {
        mHandler.sendEmptyMessage(WHAT_ANIM);
    }

    /**
     * Resets to a single ring and redraws, so the view shows its resting state.
     */
    public void cancelAnim() {
        releaseAnim();
        mIndex = 1;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoAnim)
            autoAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAnim();
        // Clears every message and callback queued on this handler, not only WHAT_ANIM.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ring i has radius mMinRadius + mStroke * i, so rings sit edge to edge. A minimum radius
        // of 20 with a stroke of 4 gives radii 20, 24 and 28.
        for (int i=0; i<mIndex; i++) {
            mPaint.setColor(getColor(i));
            canvas.drawCircle(mX, mY, mMinRadius + mStroke * i, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The ring center is cached at measure time, so onDraw relies on a measure pass having run
        // first.
        mX = getMeasuredWidth() / 2;
        mY = getMeasuredHeight() / 2;
    }

    public void setColorRanges(int start, int end) {
        mStartColor = start;
        mEndColor = end;
        initColors();
        invalidate();
    }

    private static class WorkHandler extends Handler {

        private WeakReference<HaloView> view;

        private WorkHandler(HaloView view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final HaloView view = this.view.get();
            if (view == null)
                return;
            // Cycles the ring count through 1..mLayerNum. With 3 layers it goes 1, 2, 3, 1 and so
            // on, and it stays at 1 when mLayerNum is 0 or 1.
            if (view.mIndex >= view.mLayerNum)
                view.mIndex = 1;
            else
                view.mIndex++;
            view.invalidate();
            // Re-posts itself, which keeps the cycle running until its messages are removed.
            view.mHandler.sendEmptyMessageDelayed(WHAT_ANIM, view.mSpeed);
        }
    }
}
