/*
 * Shows the soft keyboard for a given view, or hides it for whichever view holds focus in an
 * activity.
 */
package com.hk.brivonix.practice.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 打开/隐藏键盘
 */
public class SoftInputUtils {

    /**
     * 打开键盘
     */
    public static void openSoftInputMethod(View view) {
        if (view == null) return;
        // Focus is requested first because the input method shows the keyboard for the focused
        // view.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, 0);
        }
    }

    /**
     * 关闭键盘
     */
    public static void collapseSoftInputMethod(Context context) {
        if (context == null) return;
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The context is cast to Activity to find the focused view, so callers must pass an
            // activity; with no focused view nothing is hidden.
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
