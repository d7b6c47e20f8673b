/*
 * A FrameLayout that inject adds on top of a page's content, holding at most one retry view;
 * showRetry makes the layer and that view visible and raises it above its siblings.
 */
package com.hk.brivonix.bizbase.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layer laid over a page's content that shows the page's retry view when loading failed.
 */
public class StateView extends FrameLayout {

    private View mRetryView;

    public StateView(Context context) {
        super(context);
    }

    /**
     * Adds a state layer over the given content (a ViewGroup) and returns it.
     */
    public static StateView inject(View contentView) {
        // contentView must be a ViewGroup, or the cast throws ClassCastException. The layer is
        // added last and fills the parent.
        StateView stateView = new StateView(contentView.getContext());
        ((ViewGroup) contentView).addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    public void setRetryView(View retryView) {
        // Only one retry view is kept: an older one is removed before the new one is added.
        if (mRetryView != null) {
            removeView(mRetryView);
        }
        mRetryView = retryView;
        addView(retryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showRetry() {
        setVisibility(VISIBLE);
        // Raises the layer above siblings that were added after inject, so it stays on top.
        bringToFront();
        // Without a retry view, this only shows the empty layer.
        if (mRetryView != null) {
            mRetryView.setVisibility(VISIBLE);
        }
    }
}
