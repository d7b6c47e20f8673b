/*
 * Extends Material's TabLayout only to keep its first child, the strip that holds the tab views,
 * in mTabStrip.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's tab strip: Material's TabLayout, with its strip of tab views kept in mTabStrip so that
 * pages can pad it.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    private View mTabStrip;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The superclass constructor has already added the strip by this point, so child 0 exists
        // here.
        mTabStrip = getChildAt(0);
    }
}
