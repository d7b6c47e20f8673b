/*
 * Non-cancelable dialog with a close button, and an OK button that opens the app through
 * BizBaseJumper and then closes. It is sized to its content height, with no margins in either
 * orientation.
 */
package com.hk.brivonix.bizbase.dialogFragment;

import android.view.ViewGroup;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.router.BizBaseJumper;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ViewQuery;

public class WXMessageNotificationDialog extends StudentBaseDialogFragment {

    @Override
    protected void bindViews(ViewQuery viewQuery) {

        // dismissAllowingStateLoss still closes the dialog after the host has saved its state.
        viewQuery.id(R.id.bizbase_wx_message_dialog_close)
                .clicked(v -> WXMessageNotificationDialog.this.dismissAllowingStateLoss());

        viewQuery.id(R.id.bizbase_wx_message_dialog_ok)
                .clicked(v -> {

                    // Without an activity neither the jump nor the dismiss happens, so the dialog
                    // stays up.
                    if (getActivity() != null) {
                        BizBaseJumper.openWXWithScheme(getActivity());
                        WXMessageNotificationDialog.this.dismissAllowingStateLoss();
                    }
                });

        // Back presses and outside touches no longer close it; only the two buttons do.
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_wx_message_notification_dialog;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    protected void initData() {

    }
}
