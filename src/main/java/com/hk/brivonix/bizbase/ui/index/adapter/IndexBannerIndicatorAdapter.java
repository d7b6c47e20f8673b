/*
 * Builds the carousel's dot indicators. Each dot starts as a 4dp square view with 2dp margins on
 * each side. The banner widget calls select or unSelect on the holders, which stretches the
 * current dot into a pill, shrinks the others back and swaps their background drawables.
 */
package com.hk.brivonix.bizbase.ui.index.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.ui.view.banner.BannerIndicatorAdapter;
import com.hk.zenvenix.common.ui.view.banner.BannerIndicatorViewHolder;
import com.hk.zenvenix.common.util.DpPx;

public class IndexBannerIndicatorAdapter implements BannerIndicatorAdapter<IndexBannerIndicatorAdapter.ViewHolder> {

    /**
     * Computed once per adapter from the application context, so no view context is needed.
     */
    private int mDp4 = DpPx.dip2px(BaseApplication.getInstance(), 4);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View indicatorView = new View(parent.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = mDp4;
        layoutParams.height = mDp4;
        // Half on each side, giving a 4dp gap between neighbouring dots.
        layoutParams.leftMargin = mDp4 / 2;
        layoutParams.rightMargin = mDp4 / 2;
        indicatorView.setLayoutParams(layoutParams);
        return new ViewHolder(indicatorView);
    }


    public class ViewHolder extends BannerIndicatorViewHolder {

        public ViewHolder(View indicatorView) {
            super(indicatorView);
        }

        @Override
        public void select() {
            View indicatorView = getView();
            ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
            // Selected dot is 3.5 times as wide, truncated: at 3x density 12px becomes 42px.
            layoutParams.width = (int) (mDp4 * 3.5d);
            layoutParams.height = mDp4;
            indicatorView.setBackgroundResource(R.drawable.bizbase_index_banner_indicator_select_bg);
            // Reassigning the params makes the view lay out again at the new size.
            indicatorView.setLayoutParams(layoutParams);
        }

        @Override
        public void unSelect() {
            View indicatorView = getView();
            ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
            layoutParams.width = mDp4;
            layoutParams.height = mDp4;
            indicatorView.setBackgroundResource(R.drawable.bizbase_index_banner_indicator_unselect_bg);
            indicatorView.setLayoutParams(layoutParams);
        }
    }
}
