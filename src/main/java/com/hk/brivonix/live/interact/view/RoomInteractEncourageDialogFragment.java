/*
 * Shows a modal encouragement dialog in the live room using a fixed layout with no title bar and a
 * transparent content background. The user cannot close it by touching outside or by pressing
 * back, and it opens with a scale animation. The owner closes it through dismissDelay.
 */
package com.hk.brivonix.live.interact.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.hk.brivonix.live.R;
import com.hk.brivonix.live_common.base.BaseLiveDialogFragment;

public class RoomInteractEncourageDialogFragment extends BaseLiveDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_interact_encourage;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        hideTitleBar();
        contentBackgroundColor(Color.TRANSPARENT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true for KEYCODE_BACK consumes both the press and the release, so back never
        // closes the dialog; other keys are passed on.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams lp) {
        lp.windowAnimations = R.style.DialogFragmentAnimScale;
    }

    /**
     * The dismiss runs on the main thread after delay milliseconds. It is skipped if the fragment
     * is no longer added by then, and it allows state loss because it may run after the state has
     * been saved.
     */
    public void dismissDelay(long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }, delay);
    }

}
