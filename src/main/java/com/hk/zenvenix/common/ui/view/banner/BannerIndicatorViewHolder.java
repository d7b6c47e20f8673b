/*
 * Wraps one indicator view. Banner calls select or unSelect on it as the visible page changes.
 */
package com.hk.zenvenix.common.ui.view.banner;

import android.view.View;

public abstract class BannerIndicatorViewHolder {

    private View mView;

    public BannerIndicatorViewHolder(View itemView) {
        this.mView = itemView;
    }

    public View getView() {
        return mView;
    }


    public abstract void select();

    public abstract void unSelect();
}
