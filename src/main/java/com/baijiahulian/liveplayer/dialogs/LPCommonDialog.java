/*
 * Builds a titleless dialog from the text and listeners given through the setters before it is
 * shown, and onCreateView copies them into the layout. Each button either hands itself and the
 * dialog to its listener or, with no listener, closes the dialog by itself.
 */
package com.baijiahulian.liveplayer.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.baijiahulian.liveplayer.R;

/**
 * Two-button dialog of the live room: a message and a left and a right button, each calling its
 * listener with this dialog (the listener dismisses it). A button without text is hidden.
 */
public class LPCommonDialog extends DialogFragment {

    public interface OnButtonClickListener {
        void onClick(View v, LPCommonDialog dialog);
    }

    /**
     * These values live in fields, not in the arguments bundle, so they must be set before the
     * view is created.
     */
    private String content;
    private String leftText, rightText;
    private OnButtonClickListener leftListener, rightListener;

    public void setContent(String content) {
        this.content = content;
    }

    public void setBtnLeft(String text, OnButtonClickListener listener) {
        this.leftText = text;
        this.leftListener = listener;
    }

    public void setBtnRight(String text, OnButtonClickListener listener) {
        this.rightText = text;
        this.rightListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.lp_dialog_common, container, false);
        ((TextView) view.findViewById(R.id.lp_dialog_common_content)).setText(content);
        setupButton((TextView) view.findViewById(R.id.lp_dialog_common_left), leftText, leftListener);
        setupButton((TextView) view.findViewById(R.id.lp_dialog_common_right), rightText, rightListener);
        return view;
    }

    private void setupButton(TextView button, String text, final OnButtonClickListener listener) {
        // Null or empty text removes the button from the layout, so a dialog given only right text
        // shows a single button.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener owns the dialog's fate and must dismiss it; without one, the tap just
                // closes the dialog.
                if (listener != null) {
                    listener.onClick(v, LPCommonDialog.this);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}
