/*
 * Callback invoked with a view when a refresh starts.
 */
package com.common.lib.widgets.pull2refresh.listeners;

import android.view.View;

public interface OnRefreshListener {
	void onRefreshStarted(View view);
}
