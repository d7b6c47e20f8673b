/*
 * Reads screen width, height and status bar height in pixels from a context's resources.
 */
package com.hk.brivonix.dialog;

import android.content.Context;

/**
 * Screen sizes in pixels, used by BaseDialogFragment to size the dialog window from its margins.
 */
class ScreenUtil {

	static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Height of the system status bar, 0 where the system gives none.
	 */
	static int getStatusBarHeight(Context context) {
		// getIdentifier returns 0 when no such system dimension exists, so the check below yields
		// 0 instead of throwing.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
