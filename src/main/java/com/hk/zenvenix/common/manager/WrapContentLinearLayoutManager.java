/*
 * Wraps RecyclerView's linear layout manager so that an IndexOutOfBoundsException thrown while
 * laying out children or scrolling vertically is printed and dropped instead of crashing the app.
 * It also lets callers switch predictive item animations off. Layout and scroll calls go straight
 * to LinearLayoutManager, and only the exception path and the animation flag differ from it.
 */
package com.hk.zenvenix.common.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that swallows IndexOutOfBoundsException from layout and vertical scroll,
 * like WrapGridLayoutManager does for grids.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts true, so predictive animations follow the superclass until
     * setPredictiveAnimations(false) turns them off.
     */
    private boolean predictiveItemAnimations = true;

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The method then returns normally, so RecyclerView carries on as if the layout pass
            // had ended.
            e.printStackTrace();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stays 0 when the super call throws, which tells RecyclerView that no distance was
        // scrolled.
        int scrollRange = 0;
        try {
            scrollRange = super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return scrollRange;
    }

    public void setPredictiveAnimations(boolean enable) {
        predictiveItemAnimations = enable;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Both must hold, so this flag can only switch predictive animations off and never forces
        // them on when the superclass declines.
        return predictiveItemAnimations && super.supportsPredictiveItemAnimations();
    }
}
