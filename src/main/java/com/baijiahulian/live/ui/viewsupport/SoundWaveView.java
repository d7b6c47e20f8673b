/*
 * Draws a row of bottom-aligned rounded bars whose heights rise in equal steps. The first mIndex
 * bars use the progress color and the rest use the background color. The level comes from
 * setProgress or, when auto animation is set, from a handler loop. The loop picks a random level
 * after random delays while the view is attached.
 */
package com.baijiahulian.live.ui.viewsupport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.baijiahulian.live.ui.R;

import java.lang.ref.WeakReference;
import java.util.Random;

public class SoundWaveView extends View {
    private int mWaveNum;// 声音长条的个数
    private int mStroke;
    private int mMaxHeight, mMinHeight, mOffsetHeight;
    private int mProgressColor, mProgressBgColor;
    private int mMaxProgress;
    private int mCornersRadius;
    private int mIndex;
    private int mSpeed;
    private Paint mPaint;
    private RectF mRectF;
    private boolean isAutoAnim;
    private final Random mRandom=new Random();
    private final Handler mHandler=new WorkHandler(this);
    private static final int WHAT_ANIM=0;

    /**
     * Holds the view weakly, so pending delayed messages do not keep a detached view alive.
     */
    private static class WorkHandler extends Handler{
        private WeakReference<SoundWaveView> view;

        private WorkHandler(SoundWaveView view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            SoundWaveView soundWaveView = view.get();
            if(null!=soundWaveView){
                // Picks a level from 1 to mWaveNum, so at least one bar is always lit while
                // animating.
                soundWaveView.mIndex=soundWaveView.mRandom.nextInt(soundWaveView.mWaveNum)+1;
                soundWaveView.invalidate();
                // Delay is from 100 to (mSpeed+1)*100+99 ms. Example: mSpeed 0 gives 100–199 ms,
                // and mSpeed 2 gives 100–399 ms.
                soundWaveView.mHandler.sendEmptyMessageDelayed(WHAT_ANIM,soundWaveView.mRandom.nextInt((soundWaveView.mSpeed+1)*100)+100);
            }
        }
    }

    private void autoAnim(){
        mHandler.sendEmptyMessage(WHAT_ANIM);
    }

    private void releaseAnim(){
        mHandler.removeMessages(WHAT_ANIM);
    }

    public void cancelAnim(){
        releaseAnim();
    }

    public SoundWaveView(Context context) {
        super(context);
    }

    public SoundWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SoundWaveView);
        mIndex = array.getInt(R.styleable.SoundWaveView_ware_index, 0);
        mWaveNum = array.getInt(R.styleable.SoundWaveView_ware_number, 10);
        mMaxProgress = array.getInt(R.styleable.SoundWaveView_ware_maxProgress, 100);
        mStroke = array.getDimensionPixelSize(R.styleable.SoundWaveView_ware_stroke, 20);
        mMinHeight = array.getDimensionPixelSize(R.styleable.SoundWaveView_ware_minHeight, 50);
        mMaxHeight = array.getDimensionPixelSize(R.styleable.SoundWaveView_ware_maxHeight, 100);
        mCornersRadius = array.getDimensionPixelSize(R.styleable.SoundWaveView_ware_corners_radius, 0);
        mProgressBgColor = array.getColor(R.styleable.SoundWaveView_ware_background, Color.GRAY);
        mProgressColor = array.getColor(R.styleable.SoundWaveView_ware_color, Color.GREEN);
        isAutoAnim=array.getBoolean(R.styleable.SoundWaveView_ware_auto_anim,false);
        mSpeed=array.getInteger(R.styleable.SoundWaveView_ware_speed,0);
        array.recycle();
        // Step per bar. Defaults (100−50)/10 give 5 px, so bars run 50 to 95 px; integer division
        // keeps the tallest bar at or below mMaxHeight.
        mOffsetHeight = (mMaxHeight - mMinHeight) / mWaveNum;
        // Wraps an out-of-range start index. Example: 25 with 10 bars gives 5, and 20 gives 10,
        // because a zero remainder maps to all bars.
        if (mIndex > mWaveNum) {
            mIndex = mIndex % mWaveNum == 0 ? mWaveNum : mIndex % mWaveNum;
        }
        mPaint = new Paint();
        mPaint.setColor(Color.GREEN);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mRectF = new RectF();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(isAutoAnim){
            autoAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAnim();
        // Clears every pending message, so the random loop stops once detached.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mWaveNum; i++) {
            mPaint.setColor(i < mIndex ? mProgressColor : mProgressBgColor);
            // Bar i spans x from left+2i·stroke to left+(2i+1)·stroke, so each bar is one stroke
            // wide with a one-stroke gap. Its height is mMinHeight plus i steps.
            mRectF.set( getPaddingLeft() + i * 2 * mStroke, getMeasuredHeight() - getPaddingBottom() -(mMinHeight + mOffsetHeight * i),
                    getPaddingLeft() + (2 * i + 1) * mStroke, getMeasuredHeight() - getPaddingBottom());
            canvas.drawRoundRect(mRectF, mCornersRadius, mCornersRadius, mPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modewidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeheight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Content width is n bars plus n−1 gaps. The defaults give 20·19 = 380 px plus padding.
        // Any mode other than EXACTLY uses this content size.
        int mWidth = mStroke * (2 * mWaveNum - 1) + getPaddingLeft() + getPaddingRight();
        int mHeight = mMaxHeight + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(modewidth != MeasureSpec.EXACTLY ? mWidth : sizeWidth, modeheight != MeasureSpec.EXACTLY ? mHeight : sizeHeight);
    }

    public void setProgress(int progress) {
        // Integer scaling. Example: 55 of 100 with 10 bars lights 5. Values above mMaxProgress
        // light every bar, since onDraw tests i < mIndex.
        mIndex = progress * mWaveNum / mMaxProgress;
        invalidate();
    }

    public void setProgressBgColor(int color) {
        this.mProgressBgColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.mProgressColor = color;
        invalidate();
    }
}
