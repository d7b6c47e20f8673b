/*
 * SmartRefreshLayout that keeps only the over-scroll bounce. init installs an empty header and
 * footer and answers every load-more request at once with no more data. setStateRefreshing is
 * overridden so a refresh passes through its states and ends immediately. finishRefreshNow does
 * not wait for a header finish animation; it ends any drag in progress with synthetic touch events
 * before springing back.
 */
package com.hk.zenvenix.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * 仅保留越界回弹效果的刷新组件
 * 依赖Smart-Refresh-Layout框架
 */
public class OverScrollView extends SmartRefreshLayout {

    public OverScrollView(Context context) {
        this(context, null);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //顶部header
        r0 = new EmptyRefreshHeader(getContext());
        //底部footer
        s0 = new EmptyLoadMoreFooter(getContext());

        // Answering at once with no more data means a pull at the bottom only bounces and never
        // waits on a load.
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //设置无更多数据
                finishLoadMoreWithNoMoreData();
            }
        });
    }

    /**
     * 设置滚动监听
     *
     * @param listener 监听
     */
    public void setOnScrollListener(OnScrollListener listener) {
        ((EmptyRefreshHeader) r0).setOnScrollListener(listener);
    }

    @Override
    protected void setStateRefreshing(boolean notify) {
        // The state moves to RefreshReleased and then to Refreshing before finishRefreshNow runs,
        // so state listeners still see the normal sequence.
        a(RefreshState.RefreshReleased);
        A0 = System.currentTimeMillis();
        a(RefreshState.Refreshing);
        finishRefreshNow();
    }

    /**
     * 立即结束刷新，不等待头部的完成动画
     */
    private void finishRefreshNow() {
        if (r0 != null && t0 != null) {
            setNoMoreData(true);
            a(RefreshState.RefreshFinish);
            if (a0 != null && r0 instanceof RefreshHeader) {
                a0.onHeaderFinish((RefreshHeader) r0, true);
            }

            //结束进行中的拖动
            if (n || d0) {
                // All synthetic events share one timestamp and go through
                // super.dispatchTouchEvent. DOWN then MOVE is sent first if n is set, and UP if d0
                // is set, so the layout's own touch handling closes the gesture.
                long time = System.currentTimeMillis();
                if (n) {
                    i = k;
                    d = 0;
                    n = false;
                    super.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, j, k + b - a * 2, 0));
                    super.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, j, k + b, 0));
                }
                if (d0) {
                    c0 = 0;
                    super.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, j, k, 0));
                    d0 = false;
                    d = 0;
                }
            }
            // The branches split on the sign of b: a positive or negative value starts an
            // animator, while zero moves the spinner straight to 0 and sets the state to None.
            if (b > 0) {
                ValueAnimator animator = a(0, 0, y, f);
                ValueAnimator.AnimatorUpdateListener updateListener = N ? t0.scrollContentWhenFinished(b) : null;
                if (animator != null && updateListener != null) {
                    animator.addUpdateListener(updateListener);
                }
            } else if (b < 0) {
                a(0, 0, y, f);
            } else {
                w0.moveSpinner(0, false);
                w0.setState(RefreshState.None);
            }
        } else if (y0 == RefreshState.None && z0 == RefreshState.Refreshing) {
            z0 = RefreshState.None;
        } else if (J0 != null && y0.isDragging && y0.isHeader) {
            J0.cancel();
            J0 = null;
            w0.setState(RefreshState.None);
        }
    }

    /**
     * setOnScrollListener hands the listener to the header by casting it to EmptyRefreshHeader, so
     * it works only while the header installed by init is still in place.
     */
    public interface OnScrollListener {
        /**
         * 滚动回调
         *
         * @param isDragging 是否拖拽中
         * @param percent    进度
         * @param offset     偏移值
         */
        void onScroll(boolean isDragging, float percent, int offset);
    }
}
