/*
 * Builds a permission prompt dialog like PermissionDialog, but the message can also be given as
 * HTML that scrolls. Chained setters store values, and initView copies them into the views of the
 * layout: plain content at a capped height, then HTML content if any, then the title and one or
 * two buttons. Clicks report to an optional AlertListener and then dismiss. release drops the
 * listener.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valravia.android.zenberix_basesdk.R;

public class PermissionDialogNew extends BaseDialog {
    /**
     * A marker type that adds nothing to BaseDialogListener. The buttons call its ok and cancel.
     */
    public interface AlertListener extends BaseDialogListener {

    }

    private String content;
    /**
     * Kept apart from content. When set, initView shows it as HTML and it takes the place of the
     * plain text.
     */
    private String contentHtml;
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
     * Null until setAlertListener is called, and release clears it again.
     */
    private PermissionDialogNew.AlertListener listener;

    private PermissionDialogNew(@NonNull Context context) {
        super(context);
    }

    @NonNull
    public static PermissionDialogNew getInstance(Context context) {
        // Each call builds a new, separate dialog.
        return new PermissionDialogNew(context);
    }

    @Override
    protected void release() {
        // Clearing the listener makes clicks that arrive later skip the callback.
        listener = null;
    }

    public PermissionDialogNew cancelAble(boolean isCancelAble) {
        // The flag goes straight through to setCanceledOnTouchOutside.
        if (isCancelAble) {
            setCanceledOnTouchOutside(true);
        } else {
            setCanceledOnTouchOutside(false);
        }
        return this;
    }

    public PermissionDialogNew content(String content) {
        this.content = content;
        return this;
    }

    /**
     * Stores the text into contentHtml instead of content, so initView renders it as HTML.
     */
    public PermissionDialogNew content(String content,boolean isHtml) {
        this.contentHtml = content;
        return this;
    }

    public PermissionDialogNew doubleSelect(String negativeText, String positiveText) {
        // Sets both button labels and switches the dialog to two-button mode.
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        this.isSingleSelect = false;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_permission_new_dialog;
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

        if (content != null) {
            mContent.setText(content);
            // setMaxHeight is in pixels, so plain content is capped at 100 px whatever the screen
            // density.
            mContent.setMaxHeight(100);
        } else {
            mContent.setVisibility(View.GONE);
        }
        // Runs after the plain branch, so HTML content wins when both are set. It also makes the
        // view visible again if the plain branch hid it, and the earlier height cap stays in
        // force.
        if(contentHtml != null) {
            mContent.setVisibility(View.VISIBLE);
            // Html.fromHtml treats raw newlines as spaces, so each one becomes a br tag first. For
            // example, "a\nb" becomes "a<br/>b" and shows on two lines.
            mContent.setText(Html.fromHtml(contentHtml.replace("\n", "<br/>")));
            // The scrolling movement method lets text taller than the view scroll inside it.
            mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // A null title hides the title view.
        if (title != null) {
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        if (isSingleSelect) {
            doubleSelect.setVisibility(View.GONE);

            singleClick.setText(singleText);
            singleClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In single mode the dialog dismisses only when a listener is present.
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
                    // Both buttons in two-button mode always dismiss, whether or not a listener is
                    // set.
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
     * Changes only the label and keeps the current mode.
     */
    public PermissionDialogNew negativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public PermissionDialogNew positiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public PermissionDialogNew setAlertListener(AlertListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Sets the single button label and switches to single-button mode.
     */
    public PermissionDialogNew singleSelect(String singleText) {
        this.singleText = singleText;
        this.isSingleSelect = true;
        return this;
    }

    public PermissionDialogNew title(String title) {
        this.title = title;
        return this;
    }
}
