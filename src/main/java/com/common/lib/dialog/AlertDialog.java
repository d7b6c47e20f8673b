/*
 * A small confirm dialog built in code without a layout file. It is a vertical panel holding a
 * title, a content text, a hidden check box and a row of two equally wide buttons. Setters return
 * the dialog so calls can be chained before show, and each one sets text and visibility together.
 * Both buttons share one click handler. It picks the listener by the tapped view, calls it, and
 * then dismisses the dialog in every case, so a listener cannot keep the dialog open.
 */
package com.common.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comon.lib.dialog.R;

/**
 * A confirm dialog with an optional title, a content text and up to two buttons (a null text hides
 * a button). A button tap calls its listener and then closes the dialog.
 */
public class AlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Listener for a button tap. It receives the dialog, so it can read isNoTipChecked before the
     * dialog closes.
     */
    public interface OnClickListener {
        void onClick(AlertDialog alertDialog);
    }

    private final TextView mTitleTextView;
    private final TextView mContentTextView;
    private final Button mCancelButton;
    private final Button mConfirmButton;
    private final CheckBox mNoTipCheckBox;

    private OnClickListener mCancelClickListener;
    private OnClickListener mConfirmClickListener;

    public AlertDialog(Context context) {
        this(context, 0);
    }

    /**
     * Type 0 is the plain dialog, the only kind callers ask for.
     */
    public AlertDialog(Context context, int type) {
        // The theme comes from the alert_dialog style; by default, back and outside taps close the
        // dialog.
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 16 dp in pixels. On a screen of density 2.0 this is 32 px, and half of it, 16 px, pads
        // the content text above and below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(pad, pad, pad, pad);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextSize(18);
        mTitleTextView.setTextColor(0xFF212121);
        mTitleTextView.setGravity(Gravity.CENTER);
        mContentTextView = new TextView(context);
        mContentTextView.setTextColor(0xFF616161);
        mContentTextView.setGravity(Gravity.CENTER);
        mContentTextView.setPadding(0, pad / 2, 0, pad / 2);
        mNoTipCheckBox = new CheckBox(context);
        mNoTipCheckBox.setText("不再提示");
        mNoTipCheckBox.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        mCancelButton = new Button(context);
        mConfirmButton = new Button(context);
        // Width 0 with weight 1 each splits the row evenly; when one button is hidden, the other
        // takes the whole row.
        buttons.addView(mCancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mConfirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(mTitleTextView);
        root.addView(mContentTextView);
        root.addView(mNoTipCheckBox);
        root.addView(buttons);
        mCancelButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        // Everything starts empty: null hides the title, the content and both buttons until the
        // caller sets them.
        setTitleText(null);
        setContentText(null);
        setCancelText(null);
        setConfirmText(null);
        setContentView(root);
    }

    public AlertDialog setTitleText(String text) {
        mTitleTextView.setText(text);
        // The title and the content hide on null or on an empty string.
        mTitleTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialog setContentText(String text) {
        mContentTextView.setText(text);
        mContentTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialog setContentGravity(int gravity) {
        mContentTextView.setGravity(gravity);
        return this;
    }

    public AlertDialog setCancelText(String text) {
        mCancelButton.setText(text);
        // Buttons hide only on null, so an empty string still shows a blank button.
        mCancelButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialog setConfirmText(String text) {
        mConfirmButton.setText(text);
        mConfirmButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialog setCancelClickListener(OnClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public AlertDialog setConfirmClickListener(OnClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    /** Shows a "don't remind me again" box above the buttons. */
    public AlertDialog showNoTip(boolean show) {
        mNoTipCheckBox.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public boolean isNoTipChecked() {
        // A hidden box always reads as unchecked, even if it was ticked before showNoTip(false).
        return mNoTipCheckBox.getVisibility() == View.VISIBLE && mNoTipCheckBox.isChecked();
    }

    /** Whether a tap outside the panel closes the dialog. */
    public AlertDialog setCanceledOnTouchOutsidePanel(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button counts as cancel.
        OnClickListener listener = v == mConfirmButton ? mConfirmClickListener : mCancelClickListener;
        if (listener != null) {
            listener.onClick(this);
        }
        // Dismissed after the listener runs, and also when no listener is set.
        dismiss();
    }
}
