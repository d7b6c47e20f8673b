/*
 * A text view that counts up from a start number to an end number, drawing each value with an
 * outline and popping it with a short scale animation at every step. Callers set the range and
 * duration, optionally the interpolator, and then call start. An RxJava interval delivered on the
 * main thread advances the number once per tick. Drawing renders the text twice, first as a thick
 * outer stroke and then as the inner fill, and suppresses invalidation while it swaps colors.
 */
package com.baijiahulian.live.ui.utils;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baijiahulian.live.ui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class IncNumTextView extends TextView {
    TextPaint textPaint;
    int outColor;
    int innerColor;
    public TextView borderText;
    private ObjectAnimator mScaleXYAnim;
    private float seconds;
    private Context context;

    public IncNumTextView(Context context) {
        this(context, null);
    }

    public IncNumTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Log.i("ffff", "ssss");
    }

    public IncNumTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.i("sssss", "ssss");
        borderText = new TextView(context, attrs);
        this.context = context;
        init(attrs);
    }

    private TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();

    private void init(AttributeSet attrs) {
        textPaint = getPaint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IncNumTextView);
        // The default is opaque white, so an unset attribute still draws visible text.
        innerColor = typedArray.getColor(R.styleable.IncNumTextView_innnerColor, 0xffffffff);
        outColor = typedArray.getColor(R.styleable.IncNumTextView_outColor, 0xffffffff);
        typedArray.recycle();
        resetScaleXYAnim();
    }

    private void resetScaleXYAnim() {
        // The animator looks up the property name scaleXY, which resolves to setScaleXY below. It
        // scales to 1.3 and back to 1.0 over 200 ms.
        if (mScaleXYAnim == null) {
            mScaleXYAnim = new ObjectAnimator();
        }
        mScaleXYAnim.setTarget(this);
        mScaleXYAnim.setPropertyName("scaleXY");
        mScaleXYAnim.setFloatValues(1.0f, 1.3f, 1.0f);
        mScaleXYAnim.setDuration(200L);
        mScaleXYAnim.setInterpolator(interpolator);
    }

    private void setTextColorForDraw(int color) {
        try {
            // setTextColor would invalidate the view. Blocking that while called from onDraw keeps
            // each draw from scheduling another one endlessly.
            allowRefresh = false;
            setTextColor(color);
        } finally {
            allowRefresh = true;
        }
        // The shared paint from getPaint is set directly so that the pass drawn next uses this
        // color.
        textPaint.setColor(color);
    }

    @Override
    public void invalidate() {
        if (allowRefresh) {
            super.invalidate();
        }
    }

    private boolean m_bDrawSideLine = true;

    private volatile boolean allowRefresh = true;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    private void clearAnimator() {
    }

    @Override
    protected void onDraw(Canvas canvas) {


        // Outline pass: an 8-pixel bold fill-and-stroke in the outer color. The paint is then
        // reset to the inner color with no stroke or shadow, so the final super.onDraw fills over
        // the outline.
        if (m_bDrawSideLine) {
            /**画出外边线**/
            /**重新设置文件属性，画外边线**/
            setTextColorForDraw(outColor);
            textPaint.setStrokeWidth(8);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setFakeBoldText(true);
            textPaint.setShadowLayer(1, 0, 0, 0);
            super.onDraw(canvas);
            // 设置内部文字属性，画内容
            setTextColorForDraw(innerColor);
            textPaint.setStrokeWidth(0);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setFakeBoldText(false);
            textPaint.setShadowLayer(0, 0, 0, 0);
        }
        super.onDraw(canvas);
    }

    public IncNumTextView setDuration(float seconds) {
        this.seconds = seconds;
        return this;
    }

    public void setInnerAndOutColor(int innerColor, int outColor) {
        this.outColor = outColor;
        this.innerColor = innerColor;
        // Redraws with the new colors; both are read on the next onDraw.
        invalidate();
    }

    public IncNumTextView setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public void setScaleXY(float scaleXY) {
        setScaleX(scaleXY);
        setScaleY(scaleXY);
    }

    private int startNumber, endNumber;

    public IncNumTextView setStartAndEndNumber(int startNumber, int endNumber) {
        this.startNumber = startNumber;
        this.endNumber = endNumber;
        return this;
    }

    private Disposable disposable;

    public void start() {

        // Any running count is cancelled first, so calling start again restarts the count from the
        // current range.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
        int deltaNumber = endNumber - startNumber;
        // An empty or reversed range shows only the start number and starts no timer.
        if (deltaNumber <= 0) {
            setText(String.valueOf(startNumber));
            return;
        }
        // This is the per-step period in microseconds. A 2-second count from 0 to 100 gives
        // 2,000,000 / 100 = 20,000 microseconds per step. With no duration set, seconds is 0 and
        // the period is 0.
        int delayMicroseconds = (int) (seconds * 1000 * 1000) / deltaNumber;

        disposable = Observable.interval(0, delayMicroseconds, TimeUnit.MICROSECONDS)

                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The first tick fires at once. After deltaNumber increments the numbers
                        // meet, and the next tick disposes the timer.
                        if (startNumber == endNumber) {

                            disposable.dispose();
                            disposable = null;
                            return;
                        }


                        mScaleXYAnim.setDuration(200L);
                        mScaleXYAnim.start();
                        // startNumber itself is advanced, so after a run it equals endNumber, and
                        // the range must be set again before another count.
                        startNumber++;
                        setText(String.valueOf(startNumber));
                    }
                });


    }
}
