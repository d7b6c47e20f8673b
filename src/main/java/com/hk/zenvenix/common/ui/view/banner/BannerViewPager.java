/*
 * A ViewPager subclass with no behaviour of its own, used under its own class name in layouts.
 */
package com.hk.zenvenix.common.ui.view.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager inside Banner (id banner_viewPager of its layouts).
 */
public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
