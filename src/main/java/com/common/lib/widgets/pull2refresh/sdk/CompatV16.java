package com.common.lib.widgets.pull2refresh.sdk;

import android.annotation.TargetApi;
import android.view.View;

/** Compatibility methods for use in API Level 16+ */
@TargetApi(16)
class CompatV16 {

	static void postOnAnimation(final View view, final Runnable runnable) {
		// API 16 adds View.postOnAnimation, which runs the runnable on the next animation frame.
		view.postOnAnimation(runnable);
	}

}
