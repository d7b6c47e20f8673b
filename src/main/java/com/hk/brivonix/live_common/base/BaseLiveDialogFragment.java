/*
 * A dialog fragment base that lets one outside listener hear when the dialog closes; onDismiss
 * first lets the base class handle the close, then passes the same dialog on to that listener.
 */
package com.hk.brivonix.live_common.base;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.hk.brivonix.live_common.listener.OnDialogFragmentDismissListener;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;

/**
 * 直播教室和回放中弹窗的基类
 */
public abstract class BaseLiveDialogFragment extends BaseDialogFragment {

    /**
     * Only one listener is kept: setting another replaces it, and setting null removes it.
     */
    private OnDialogFragmentDismissListener onDialogFragmentDismissListener;

    public void setOnDialogFragmentDismissListener(OnDialogFragmentDismissListener listener) {
        this.onDialogFragmentDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDialogFragmentDismissListener != null) {
            onDialogFragmentDismissListener.onDismiss(dialog);
        }
    }
}
