/*
 * Draws a vertical meter of six rounded bars, filled from the bottom up to the level passed to
 * notifyVolumeChange and grey above it. onMeasure caches the measured size that onDraw reads, and
 * notifyVolumeChange stores the level and then calls invalidate, so the next draw shows it.
 */
package com.baijiahulian.live.ui.workshop.video.videoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.utils.DisplayUtils;

public class VolumeChangeView extends View {
    private static final int MAX_VOLUME = 6;
    private int viewHeight;
    private int viewWidth;
    private Paint paint;
    private RectF rectF;
    private int currentVolume;

    public VolumeChangeView(Context context) {
        super(context);
        init();
    }

    public VolumeChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        rectF = new RectF();

    }

    /**
     * Levels above MAX_VOLUME become 6, so the filled count never exceeds the bar count.
     * invalidate schedules onDraw rather than drawing at once.
     */
    public void notifyVolumeChange(int volume) {
        currentVolume = volume > MAX_VOLUME ? MAX_VOLUME : volume;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each bar is one unit (2dp) tall, and each step moves up two units, which leaves a
        // one-unit gap. With unit 4px and height 48, the first bar spans 44–48 and the second
        // 36–40.
        int unit = DisplayUtils.dip2px(getContext(), 2);
        int top = viewHeight;
        for (int i = 0; i < currentVolume; i++) {
            paint.setColor(Color.parseColor("#15D564"));
            rectF.set(0, top - unit, viewWidth, top);
            canvas.drawRoundRect(rectF, 3, 3, paint);
            top -= unit * 2;
        }

        // Grey bars continue upward from where the filled ones stopped, so for a level from 0 to 6
        // exactly MAX_VOLUME bars are drawn.
        for (int i = 0; i < MAX_VOLUME - currentVolume; i++) {
            paint.setColor(getResources().getColor(R.color.live_gray_250));
            rectF.set(0, top - unit, viewWidth, top);
            canvas.drawRoundRect(rectF, 3, 3, paint);
            top = top - unit * 2;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onDraw reads these fields, and both stay 0 until the first measure pass.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }
}
