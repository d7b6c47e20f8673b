/*
 * Callback for a dialog button, handed the dialog fragment it belongs to.
 */
package com.hk.brivonix.dialog.interfaces;

import androidx.fragment.app.DialogFragment;

public interface OnButtonClickListener {
    void onClick(DialogFragment fragment);
}
