/*
 * A SmartRefreshLayout header that is an empty View. Pulling down therefore shows nothing and only
 * moves the content. Its one active callback, onMoving, forwards each move to an optional
 * OverScrollView.OnScrollListener, so a page can react to how far the content is pulled. All other
 * callbacks do nothing.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A header that draws nothing, used by OverScrollView for the bounce alone; it passes each pull
 * movement on to the scroll listener.
 */
public class EmptyRefreshHeader extends View implements RefreshHeader {

    /**
     * Optional. While it is null, pull movements are simply dropped.
     */
    private OverScrollView.OnScrollListener onScrollListener;

    public EmptyRefreshHeader(Context context) {
        super(context);
    }

    public void setOnScrollListener(OverScrollView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate mode: the header moves along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Passes on every move, both while the finger drags and while the layout springs back
        // (isDragging is false then), with percent and offset unchanged.
        if (onScrollListener != null) {
            onScrollListener.onScroll(isDragging, percent, offset);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // A zero delay, since there is no finish animation to wait for.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetWidth) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // No horizontal drag, so onHorizontalDrag stays empty.
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }
}
