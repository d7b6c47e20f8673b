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
     * Flag 2 is HIDE_NOT_ALWAYS.
     */
    public static void collapseSoftInputMethod(Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager)context.getSystemService("input_method");
            if (imm != null) {
                View view = ((Activity)context).getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
                }
            }
        }

    }

    public static void openSoftInputMethod(View view) {
        if (view != null) {
            // Focus comes first so the input method has a target view.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService("input_method");
            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
        }

    }
}
