/*
 * RecyclerView that scrolls itself on RxJava timers and ignores touch. startFlowScroll moves the
 * content a fixed number of pixels on a short period for continuous motion. startItemScroll
 * smooth-scrolls to the next adapter position every two seconds. Each start disposes its own
 * previous timer first, and stop disposes both. Ticks are observed on the main thread, and they
 * keep arriving until stop or a restart disposes the timer.
 */
package com.hk.brivonix.live.signin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AutoScrollRecyclerView extends RecyclerView {
    private Disposable mAutoFlowTask;
    private Disposable mAutoItemTask;

    private LinearSmoothScroller mScroller;

    public AutoScrollRecyclerView(Context context) {
        this(context, null);
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 流畅效果的自动滚动
     */
    public void startFlowScroll() {
        if (mAutoFlowTask != null && !mAutoFlowTask.isDisposed()) {
            mAutoFlowTask.dispose();
        }
        // First tick comes after 1000 ms, then one every 100 ms; at 20 px per tick that is 200 px
        // per second.
        mAutoFlowTask = Observable.interval(1000, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        smoothScrollBy(0, 20);
                    }
                });
    }

    /**
     * 单独Item的自动滚动
     */
    public void startItemScroll() {
        // Created once and reused; each tick only changes its target position.
        if (mScroller == null) {
            mScroller = new LinearSmoothScroller(getContext()) {

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Returns milliseconds per pixel, which works out to 3 ms per dp. At density 2
                    // that is 1.5 ms per pixel, so a 40 dp row (80 px) takes about 120 ms.
                    return 3f / displayMetrics.density;
                }

                @Override
                protected int getVerticalSnapPreference() {
                    // Ends with the target item aligned to the top edge.
                    return SNAP_TO_START;
                }
            };
        }
        if (mAutoItemTask != null && !mAutoItemTask.isDisposed()) {
            mAutoItemTask.dispose();
        }
        // 每2s执行一条
        mAutoItemTask = Observable.interval(1, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The tick count is the target, so positions go 0, 1, 2 and so on, one per
                        // tick, and a restart begins again at 0. A LayoutManager must be attached
                        // before the first tick, which comes one second after the start.
                        mScroller.setTargetPosition(aLong.intValue());
                        getLayoutManager().startSmoothScroll(mScroller);
                    }
                });
    }

    /**
     * Disposed tasks are set to null so a later start creates fresh timers; mScroller is kept.
     */
    public void stop() {
        if (mAutoFlowTask != null && !mAutoFlowTask.isDisposed()) {
            mAutoFlowTask.dispose();
            mAutoFlowTask = null;
        }
        if (mAutoItemTask != null && !mAutoItemTask.isDisposed()) {
            mAutoItemTask.dispose();
            mAutoItemTask = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Consumes every touch without calling super, so neither the list nor its children react
        // to taps or drags.
        return true;
    }
}
