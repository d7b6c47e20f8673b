/*
 * Shows or hides the soft keyboard for a view through the system InputMethodManager. The Activity
 * overload acts on whichever view holds focus, and nothing happens when no view has focus.
 */
package com.valravia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtil {

    public static void hideInputMethod(Activity mActivity) {
        hideInputMethod(mActivity.getCurrentFocus());
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInputMethod(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The keyboard is hidden for the window that holds this view, identified by its window
            // token, with no flags.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showInputMethod(View view) {
        // Unlike hideInputMethod, this does not check for null, so view must not be null.
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A false result is only logged; the caller is not told.
            boolean result = imm.showSoftInput(view, 0);
            if (!result) {
                Log.d("showInputMethod", "Failed to show soft input method.");
            }
        }
    }

}
