/*
 * Receives changes of the header view's state, reported as one of the three state constants
 * declared here.
 */
package com.common.lib.widgets.pull2refresh.listeners;

import android.view.View;

public interface HeaderViewListener {

    public static final int STATE_VISIBLE = 0;

    public static final int STATE_MINIMIZED = 1;

    public static final int STATE_HIDDEN = 2;

	void onStateChanged(View headerView, int state);
}
