/*
 * Counts a TextView's number up from a start value to an end value over a set time and draws the
 * digits with an outline. start() splits the total seconds into one period per step, runs an
 * RxJava interval on the main thread, and each tick increments startNumber, sets the text and
 * plays a short scale pulse through setScaleXY. onDraw paints a thick stroke in the outer colour,
 * then the fill in the inner colour, and setTextColorForDraw stops those colour changes from
 * asking for another redraw.
 */
package com.zenberix.playback.ui.component.chat.quick;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenberix.playback.ui.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 数字递增动画文本控件，带描边绘制
 */
public class IncNumTextView extends TextView {

    TextPaint m_TextPaint;
    int mInnerColor;
    int mOuterColor;
    private TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private float seconds;
    private int startNumber;
    private int endNumber;
    private ObjectAnimator mScaleXYAnim;
    private Context context;
    private Disposable disposable;
    private boolean m_bDrawSideLine = true;
    /**
     * Set to false only while setTextColorForDraw changes the colour, so the invalidate() override
     * drops the redraw that setTextColor would request from inside onDraw.
     */
    private volatile boolean allowRefresh = true;
    public TextView borderText;

    public IncNumTextView(Context context) {
        this(context, null);
    }

    public IncNumTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IncNumTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderText = new TextView(context,attrs);
        this.context = context;
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        m_TextPaint = getPaint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IncNumTextView);
        mInnerColor = typedArray.getColor(R.styleable.IncNumTextView_innnerColor, 0xffffff);
        mOuterColor = typedArray.getColor(R.styleable.IncNumTextView_outColor, 0xffffff);
        typedArray.recycle();
        resetScaleXYAnim();
    }

    /**
     * ObjectAnimator resolves the "scaleXY" property to setScaleXY and pulses it 1.0 to 1.3 and
     * back in 200 ms. The interpolator is read here, and this runs only from init, so a later
     * setInterpolator changes only the field.
     */
    private void resetScaleXYAnim() {
        if (mScaleXYAnim == null) {
            mScaleXYAnim = new ObjectAnimator();
        }

        mScaleXYAnim.setTarget(this);
        mScaleXYAnim.setPropertyName("scaleXY");
        mScaleXYAnim.setFloatValues(1.0f, 1.3f, 1.0f);
        mScaleXYAnim.setDuration(200);
        mScaleXYAnim.setInterpolator(this.interpolator);
    }

    /**
     * The finally block restores the flag even if setTextColor throws. The paint colour is also
     * set directly.
     */
    private void setTextColorForDraw(int color) {
        try {
            allowRefresh = false;
            setTextColor(color);
        } finally {
            allowRefresh = true;
        }
        m_TextPaint.setColor(color);
    }

    @Override public void invalidate() {
        if (allowRefresh) {
            super.invalidate();
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * With the side line on, the text is drawn twice. The first super.onDraw paints an 8 px
     * fake-bold stroke in the outer colour. The paint is then switched to the inner colour with
     * zero stroke width, and the final super.onDraw paints over it, so the outer colour shows only
     * as a border. If the order were reversed, the stroke would cover the fill.
     */
    @Override protected void onDraw(Canvas canvas) {
        if (m_bDrawSideLine) {
            //________________________________________画描边
            setTextColorForDraw(mOuterColor);
            m_TextPaint.setStrokeWidth(8.0f);//线宽
            m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            m_TextPaint.setFakeBoldText(true);

            m_TextPaint.setShadowLayer(1f, 0f, 0f, 0);//去掉阴影
            super.onDraw(canvas);

            //_________________________________________画实心
            setTextColorForDraw(mInnerColor);//内层颜色
            m_TextPaint.setStrokeWidth(0);

            m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            m_TextPaint.setFakeBoldText(false);
            m_TextPaint.setShadowLayer(0, 0f, 0f, 0);//去掉阴影

        }
        super.onDraw(canvas);
    }

    /**
     * This is the total counting time in seconds; the scale pulse stays at 200 ms.
     */
    public IncNumTextView setDuration(float seconds) {
        this.seconds = seconds;
        return this;
    }

    public void setInnerAndOutColor(int innerColor, int outColor) {
        this.mOuterColor = outColor;
        this.mInnerColor = innerColor;
        invalidate();
    }

    public IncNumTextView setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public void setScaleXY(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public IncNumTextView setStartAndEndNumber(int startNumber, int endNumber) {
        this.startNumber = startNumber;
        this.endNumber = endNumber;
        return this;
    }

    /**
     * Any earlier counter is disposed first, so only one subscription changes the text.
     */
    public void start() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }

        //没有增量时直接显示起始值
        if (endNumber - startNumber <= 0) {
            // A finished run leaves startNumber equal to endNumber, so calling start() again
            // without setStartAndEndNumber ends here.
            setText(String.valueOf(startNumber));
            return;
        }

        // The (int) cast applies to the product before the division. Example: seconds 1.5, start
        // 10, end 13 gives 1,500,000 / 3 = 500,000 µs. Ticks at 0, 0.5 s and 1.0 s show 11, 12 and
        // 13, and the tick at 1.5 s disposes.
        disposable = Observable.interval(0, (int) (seconds * 1000 * 1000) / (endNumber - startNumber), TimeUnit.MICROSECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The stop check runs before the increment, so the last value stays on
                        // screen one extra period before the subscription ends.
                        if (startNumber == endNumber) {
                            disposable.dispose();
                            disposable = null;
                            return;
                        }
                        mScaleXYAnim.setDuration(200);
                        mScaleXYAnim.start();
                        startNumber++;
                        setText(String.valueOf(startNumber));
                    }
                });
    }

    private void clearAnimator() {

    }


}
