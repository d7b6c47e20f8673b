package com.hk.brivonix.live_common.listener;

import android.content.DialogInterface;

/**
 * Lets a dialog fragment report that it was dismissed.
 */
public interface OnDialogFragmentDismissListener {
    void onDismiss(DialogInterface dialog);
}
