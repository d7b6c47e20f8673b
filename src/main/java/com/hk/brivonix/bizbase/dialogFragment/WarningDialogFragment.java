/*
 * Dialog showing a text message with OK and close buttons that both just dismiss it. The message
 * travels as the "verify" argument from newInstance and is put into the tips view in bindViews.
 */
package com.hk.brivonix.bizbase.dialogFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

public class WarningDialogFragment extends StudentBaseDialogFragment {
    private TextView mOkButton;
    private ImageView mCloseButton;
    private TextView mTipsText;

    /**
     * Use this rather than the constructor: bindViews reads the arguments without a null check, so
     * a fragment created without them fails there.
     */
    public static WarningDialogFragment newInstance(String str) {
        WarningDialogFragment warningDialogFragment = new WarningDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("verify",str);
        warningDialogFragment.setArguments(bundle);
        return warningDialogFragment;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        mOkButton = viewQuery.id(R.id.dialog_fragment_warning_ok).view(TextView.class);
        mCloseButton = viewQuery.id(R.id.dialog_fragment_warning_close).view(ImageView.class);
        mTipsText = viewQuery.id(R.id.dialog_fragment_warning_tips).view(TextView.class);
        // A missing "verify" key gives null, which leaves the tips view empty.
        String  verify = getArguments().getString("verify");
        mTipsText.setText(verify);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the dismiss go through even after the host has saved
                // its state.
                dismissAllowingStateLoss();
            }
        });
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bizbase_dialog_fragment_warning_singbutton;
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    protected int getLandscapeMargin() {
        // 47dp in pixels for landscape; portrait has no margin.
        return DpPx.dip2px(getContext(),47);
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected void initData() {

    }
}
