/*
 * A GridLayoutManager that catches IndexOutOfBoundsException during layout and vertical scrolling,
 * printing the trace instead of letting it propagate. It also lets callers turn off predictive
 * item animations.
 */
package com.hk.zenvenix.common.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapGridLayoutManager extends GridLayoutManager {
    private boolean predictiveItemAnimations = true;

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public WrapGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrollRange = 0;
        try {
            scrollRange = super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Returns 0 when super threw, which reports to RecyclerView that no vertical scroll
        // happened.
        return scrollRange;
    }

    public void setPredictiveAnimations(boolean enable) {
        predictiveItemAnimations = enable;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // When disabled this returns false whatever super says, so RecyclerView skips the
        // predictive pre-layout pass.
        boolean support = false;
        if (predictiveItemAnimations) {
            support = super.supportsPredictiveItemAnimations();
        }
        return support;
    }
}
