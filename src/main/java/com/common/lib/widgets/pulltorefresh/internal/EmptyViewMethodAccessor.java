/*
 * Exposes two ways to set a view's empty view, one internal and one public.
 */
package com.common.lib.widgets.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);

}
