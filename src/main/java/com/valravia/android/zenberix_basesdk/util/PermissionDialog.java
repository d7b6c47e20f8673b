/*
 * Builds a permission prompt dialog with chained setters that only store values, and that initView
 * later copies into the views of its layout. The dialog shows one button when singleSelect was
 * called last, or an ok/cancel pair otherwise. Clicks report to an optional AlertListener through
 * ok or cancel and then dismiss. release drops the listener.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valravia.android.zenberix_basesdk.R;

public class PermissionDialog extends BaseDialog {
    /**
     * A marker type that adds nothing to BaseDialogListener. Its ok and cancel callbacks are what
     * the buttons call.
     */
    public interface AlertListener extends BaseDialogListener {

    }

    private String content;
    private String title;
    private String negativeText;
    private String positiveText;

    /** 是否是单个选择 */
    private boolean isSingleSelect;

    private String singleText;

    private TextView singleClick;
    private LinearLayout singleSelect;
    private LinearLayout doubleSelect;

    private TextView mContent;
    private TextView mTitle;

    private TextView clickOk;
    private TextView clickCancel;

    /**
     * Stays null until setAlertListener is called, and release sets it back to null.
     */
    private PermissionDialog.AlertListener listener;

    private PermissionDialog(@NonNull Context context) {
        super(context);
    }

    @NonNull
    public static PermissionDialog getInstance(Context context) {
        return new PermissionDialog(context);
    }

    @Override
    protected void release() {
        // Clearing the listener lets click handlers that fire later skip the callback instead of
        // calling into a caller that was let go.
        listener = null;
    }

    public PermissionDialog cancelAble(boolean isCancelAble) {
        // The flag is passed through as is to setCanceledOnTouchOutside.
        if (isCancelAble) {
            setCanceledOnTouchOutside(true);
        } else {
            setCanceledOnTouchOutside(false);
        }
        return this;
    }

    public PermissionDialog content(String content) {
        this.content = content;
        return this;
    }

    /**
     * Sets both button labels and switches the dialog into two-button mode.
     */
    public PermissionDialog doubleSelect(String negativeText, String positiveText) {
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        this.isSingleSelect = false;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_permission_dialog;
    }

    @Override
    public void initView() {
        mTitle = (TextView) findView(R.id.zenberix_common_dialog_title);
        mContent = (TextView) findView(R.id.zenberix_common_dialog_content);

        clickOk = (TextView) findViewById(R.id.zenberix_common_dialog_ok);
        clickCancel = (TextView) findViewById(R.id.zenberix_common_dialog_cancel);

        singleClick = (TextView) findViewById(R.id.text_single);

        singleSelect = (LinearLayout) findViewById(R.id.layout_single);
        doubleSelect = (LinearLayout) findViewById(R.id.layout_double);

        // Null content hides the content view entirely, rather than showing an empty line.
        if (content != null) {
            mContent.setText(content);
        } else {
            mContent.setVisibility(View.GONE);
        }

        // Title follows the same rule: null hides it.
        if (title != null) {
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        // Only one of the two button layouts stays visible. The other is set to GONE.
        if (isSingleSelect) {
            doubleSelect.setVisibility(View.GONE);

            singleClick.setText(singleText);
            singleClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In single mode the dialog closes only when a listener is set. Without one
                    // the tap does nothing.
                    if (listener != null) {
                        listener.ok();
                        dismiss();
                    }
                }
            });
        } else {
            singleSelect.setVisibility(View.GONE);

            clickCancel.setText(negativeText);
            clickOk.setText(positiveText);

            clickOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In two-button mode the dialog closes on every tap, with or without a
                    // listener.
                    if (listener != null) {
                        listener.ok();
                    }
                    dismiss();
                }
            });

            clickCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.cancel();
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Changes only the label. Unlike doubleSelect it leaves the selection mode as it is.
     */
    public PermissionDialog negativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public PermissionDialog positiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public PermissionDialog setAlertListener(AlertListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Sets the single button label and switches to single-button mode.
     */
    public PermissionDialog singleSelect(String singleText) {
        this.singleText = singleText;
        this.isSingleSelect = true;
        return this;
    }

    public PermissionDialog title(String title) {
        this.title = title;
        return this;
    }
}
