/*
 * Confirm-or-cancel dialog that cannot be cancelled. It passes each button tap, with itself, to a
 * SafeAuthListener, so the listener decides whether and how to dismiss it. Taps with no listener
 * set do nothing. The margin, width and style overrides make it a centred, content-width dialog.
 */
package com.hk.brivonix.bizbase.ui.personInfo;

import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.ViewQuery;

public class SafeAuthDialog extends StudentBaseDialogFragment {

    /**
     * A plain field, so it is not restored if the system recreates the fragment; after that, taps
     * do nothing until a listener is set again.
     */
    private SafeAuthListener mListener;

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_dialog_safe_auth;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindViews(ViewQuery $) {
        $.id(R.id.safe_auth_cancel).view().setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel(this);
            }
        });
        $.id(R.id.safe_auth_confirm).view().setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onConfirm(this);
            }
        });
        // Back presses and outside taps cannot close it, so only the listener's callbacks can.
        setCancelable(false);
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getLandscapeMargin() {
        return 0;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    /**
     * Returns this for chaining. The listener is read at tap time, so it may be set before or
     * after show.
     */
    public SafeAuthDialog setOnSafeAuthListener(SafeAuthListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface SafeAuthListener {
        void onCancel(DialogFragment dialogFragment);

        void onConfirm(DialogFragment dialogFragment);
    }
}
