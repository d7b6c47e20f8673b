/*
 * Hides or shows the on-screen keyboard through InputMethodManager.
 */
package com.hk.zenvenix.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtils {
    public SoftInputUtils() {
    }

    /**
     * The context must be an Activity, or the cast throws. With no focused view nothing is hidden.
     */
    public static void collapseSoftInputMethod(Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View view = ((Activity)context).getCurrentFocus();
                if (view != null) {
                    // HIDE_NOT_ALWAYS leaves the keyboard up when it was shown with SHOW_FORCED.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }

    }

    /**
     * Focus is requested first so the keyboard is shown for this view. A null view does nothing,
     * and showSoftInput gets no flags.
     */
    public static void openSoftInputMethod(View view) {
        if (view != null) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
        }

    }
}
