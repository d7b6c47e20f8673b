/*
 * A centered confirmation dialog that shows a phone number with spacing for readability.
 * Confirming hands the unspaced number to `CommonJumper.openCallPhone` and dismisses the dialog;
 * cancelling only dismisses. The number travels in the fragment arguments set by `getInstance`, so
 * it is available again when the fragment is recreated.
 */
package com.hk.brivonix.live.consult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.hk.brivonix.live.R;
import com.hk.zenvenix.common.router.CommonJumper;

public class ConfirmDialog extends BaseDialogFragment {
    private TextView tvCancel;
    private TextView tvSure;
    private TextView tvTelephone;
    private String telephone;
    private static final String TELEPHONE = "telephone";

    /**
     * Use this factory rather than the constructor: `init` reads the number only from the
     * arguments bundle.
     */
    public static ConfirmDialog getInstance(String phone) {
        ConfirmDialog dialogFragment = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TELEPHONE, phone);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_confrim;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        // Hides the base background and makes the content background transparent, so only the
        // layout's own visuals show.
        super.hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(), com.baijiahulian.live.ui.R.color.live_transparent));
        // With no arguments or an empty number, `init` returns before the buttons get listeners,
        // so neither button responds.
        if (arguments == null) {
            return;
        }

        telephone = arguments.getString(TELEPHONE);
        if (TextUtils.isEmpty(telephone)) {
            return;
        }

        // Spaces go after indices 2 and 6. For example, "13812345678" becomes "138 1234 5678". A
        // 5-character input gets only one space, after index 2.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < telephone.length(); i++) {
            stringBuffer.append(telephone.charAt(i));
            if (i == 2 || i == 6) {
                stringBuffer.append(" ");
            }
        }

        tvTelephone = (TextView) contentView.findViewById(R.id.content);
        tvTelephone.setText(stringBuffer.toString());

        tvCancel = (TextView) contentView.findViewById(R.id.confirm_cancel);
        tvSure = (TextView) contentView.findViewById(R.id.confirm_sure);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the raw stored number, not the spaced display text.
                CommonJumper.openCallPhone(getContext(), telephone);
                // Uses the state-loss-tolerant dismiss, since the call screen may open after this
                // fragment's state has already been saved.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
    }
}
