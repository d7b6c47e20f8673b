/*
 * Shows a full-screen confirm/cancel prompt whose message comes from the arguments Bundle set by
 * newInstance. Each button first notifies an optional OnTipsClickListener, registered through
 * setTipsClickListener, and then dismisses the dialog. The back key is consumed, so the dialog
 * closes through the buttons or a tap outside. Only the buttons reach the listener.
 */
package com.hk.brivonix.live.testclass.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.hk.brivonix.live.R;
import com.hk.zenvenix.common.util.ViewQuery;

public class LiveTestTipsDialog extends BaseDialogFragment {

    /**
     * Argument key written by newInstance and read by initData.
     */
    private static final String TIPS_INFO = "tipsInfo";
    private ViewQuery $;
    /**
     * Optional callback; when it is null, the buttons only dismiss. It is held in this field alone
     * and not in the arguments, so any new instance needs it set again.
     */
    private OnTipsClickListener tipsClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_test_in_class_tips;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle mandatoryBundle) {
        // initView assigns the helper that initData uses, so this order is fixed.
        initView();
        initData();
    }

    protected void initData() {
        if (getArguments() == null) {
            return;
        }
        String info = getArguments().getString(TIPS_INFO);
        // A null or empty message leaves the layout's own text in place.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        $.id(R.id.student_dialog_fragment_test_in_class_tips_content).text(info);
    }

    protected void initView() {
        contentBackgroundColor(Color.TRANSPARENT);
        hideTitleBar();
        $ = ViewQuery.with(contentView);
        $.id(R.id.student_dialog_fragment_test_in_class_tips_cancel).clicked(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // Both buttons follow the same pattern: notify the listener when one is set, then
                // dismiss regardless.
                if (tipsClickListener != null) {
                    tipsClickListener.onCancelClick();
                }
                dismissAllowingStateLoss();
            }
        });
        $.id(R.id.student_dialog_fragment_test_in_class_tips_confirm).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipsClickListener != null) {
                    tipsClickListener.onConfirmClick();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside cancels the dialog without calling either listener method.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallow the back key so it does not close the dialog
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    // Other keys return false, so their default handling still applies.
                    return false;
                }
            }
        });
        // Copies the activity's system UI visibility flags, so showing the dialog does not change
        // fullscreen or bar state; setSystemUiVisibility needs API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getWindow().getDecorView()
                    .setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        }
        return dialog;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        windowParams.windowAnimations = R.style.DialogFragmentAnimScale;
        windowParams.dimAmount = 0.5f;
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Can be called at any time before a button is pressed; the click handlers read the field only
     * when the click happens.
     */
    public void setTipsClickListener(OnTipsClickListener tipsClickListener) {
        this.tipsClickListener = tipsClickListener;
    }

    public static LiveTestTipsDialog newInstance(String info) {
        Bundle mBundle = new Bundle();
        mBundle.putString(TIPS_INFO, info);
        LiveTestTipsDialog liveTestTipsDialog = new LiveTestTipsDialog();
        liveTestTipsDialog.setArguments(mBundle);
        return liveTestTipsDialog;
    }

    /**
     * Callbacks for the two buttons; each one is invoked just before the dialog dismisses itself.
     */
    public interface OnTipsClickListener {
        void onCancelClick();

        void onConfirmClick();
    }
}
