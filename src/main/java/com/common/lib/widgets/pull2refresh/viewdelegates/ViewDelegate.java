/*
 * Decides whether a view is ready for a pull at touch point x, y.
 */
package com.common.lib.widgets.pull2refresh.viewdelegates;

import android.view.View;

public interface ViewDelegate {

	public boolean isReadyForPull(View view, float x, float y);
}
