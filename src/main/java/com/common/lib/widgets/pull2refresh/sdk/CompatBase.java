package com.common.lib.widgets.pull2refresh.sdk;

import android.view.View;

/** Compatibility fallbacks for older API levels */
class CompatBase {

	static void postOnAnimation(View view, Runnable runnable) {
		// Posts after a fixed 10 ms delay as the fallback for View.postOnAnimation.
		view.postDelayed(runnable, 10);
	}

	static void setAlpha(View view, float alpha) {
		// Empty Implementation
	}

}
