/*
 * A vertical bar view that draws a rounded track and, from the bottom up, a filled part; start
 * grows both in by scaling their height through shown.
 */
package com.hk.brivonix.poetry.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hk.brivonix.poetry.interfac.OnAnimatorListener;

/**
 * A player's score bar in a fight: fills its height in the share progress / max; start() grows
 * the bar in before the scores show.
 */
public class PoetryProgressBarView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * max and progress are plain ints with no range check on set; onDraw clamps the share instead.
     */
    private int max = 100;
    private int progress;
    /**
     * 0..1, how far the bar has grown in.
     */
    private float shown = 1f;

    public PoetryProgressBarView(Context context) {
        this(context, null);
    }

    public PoetryProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#33000000"));
        barPaint.setColor(Color.parseColor("#F5A623"));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void start(boolean animate, final OnAnimatorListener listener) {
        // onStart fires before any drawing change, in both modes.
        if (listener != null) listener.onStart();
        if (!animate) {
            // Without animation the bar reaches full height at once, and onFinish is called before
            // start returns.
            shown = 1f;
            invalidate();
            if (listener != null) listener.onFinish();
            return;
        }
        // shown moves from 0 to 1 over 500 ms, and the view is redrawn on each frame.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the listener hears onFinish then
                // too.
                if (listener != null) listener.onFinish();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight() * shown;
        // A corner radius of half the width rounds the ends into semicircles.
        float r = w / 2;
        rect.set(0, getHeight() - h, w, getHeight());
        canvas.drawRoundRect(rect, r, r, trackPaint);
        // Clamped to 0..1, and a max of zero or less draws no fill. Example: height 200, shown
        // 0.5, progress 30 and max 60 give a track from y 100 to 200 and a fill from y 150 to 200.
        float share = max <= 0 ? 0 : Math.min(1f, Math.max(0, progress) / (float) max);
        rect.top = getHeight() - h * share;
        canvas.drawRoundRect(rect, r, r, barPaint);
    }
}
