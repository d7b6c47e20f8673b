package com.common.lib.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * dp / sp to pixel conversion with the display metrics of the given context, and the default
 * display of the window manager.
 */
public class DipPixUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static Display getWindowDiaplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}
}
