/*
 * Focuses a view and asks the input method manager to show the soft keyboard for it; a null
 * context or view does nothing.
 */
package com.valravia.student.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard for a field.
 */
public class InputMethordUtil {

    public static void showInputMethod(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus comes first because the keyboard is shown for the view that has input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
