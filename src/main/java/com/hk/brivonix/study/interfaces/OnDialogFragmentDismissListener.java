/*
 * Single-method callback that is handed the DialogInterface that was dismissed.
 */
package com.hk.brivonix.study.interfaces;

import android.content.DialogInterface;

public interface OnDialogFragmentDismissListener {
    void onDismiss(DialogInterface dialog);
}
