/*
 * Creates one indicator holder per real banner item inside the given container.
 */
package com.hk.zenvenix.common.ui.view.banner;

import android.view.ViewGroup;

public interface BannerIndicatorAdapter<T extends BannerIndicatorViewHolder> {

    T onCreateViewHolder(ViewGroup parent);

}
