/*
 * A transparent, centered dialog shows the no-network tip; back and outside taps are blocked, so
 * its button is the only way to close it. The dialog's show event is forwarded to an optional
 * listener set from outside.
 */
package com.hk.brivonix.playback.nettip.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.hk.brivonix.live.R;
import com.hk.brivonix.live_common.base.BaseLiveDialogFragment;

public class NoNetTipDialogFragment extends BaseLiveDialogFragment {
    public static final String TAG = "NoNetTipDialogFragment";

    /**
     * Looked up at show time, so setShowListener may be called at any point before the dialog
     * appears.
     */
    private DialogInterface.OnShowListener mShowListener;

    public static NoNetTipDialogFragment newInstance() {
        NoNetTipDialogFragment dialogFragment = new NoNetTipDialogFragment();
        return dialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_no_net_img_tip;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle extras) {
        hideTitleBar();
        // Together with the dialog-level calls in onCreateDialog, this keeps back presses and
        // outside taps from dismissing the tip.
        setCancelable(false);
        hideBackground().contentBackgroundColor(Color.TRANSPARENT);

        // 点击按钮关闭弹窗
        contentView.findViewById(R.id.dialog_library_tip_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the button close the dialog even after the host has
                // saved its instance state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (mShowListener != null) {
                    mShowListener.onShow(d);
                }
            }
        });


        return dialog;
    }

    public void setShowListener(DialogInterface.OnShowListener listener) {
        mShowListener = listener;
    }

    public boolean isShowing() {
        // False before the dialog is created and after it is dismissed.
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.DialogFragmentAnimScale;
        // OR-ed in, so flags already set on the window are kept.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }
}
