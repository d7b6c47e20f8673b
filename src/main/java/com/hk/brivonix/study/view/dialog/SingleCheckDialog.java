/*
 * Shows a styled dialog with a title, a message, a toggleable check row and cancel/confirm
 * buttons, and reports each tap to one SingleCheckDialogListener. Views are looked up and click
 * handlers attached in onCreate, which Dialog runs on the first show() or create(), so the text
 * and visibility setters must be called after that point. The check button's selected state is the
 * visible toggle, while isSelected records the last value passed to the listener, and show() uses
 * that field to clear the toggle when the dialog reappears. The buttons never dismiss the dialog
 * themselves, though touching outside does.
 */
package com.hk.brivonix.study.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.brivonix.study.R;

public class SingleCheckDialog extends Dialog {

    private TextView tvTitle, tvMessage, tvCheckMessage;
    private ImageButton ibCheck;
    private RelativeLayout checkMessageLayout;
    private Button btCancel, btConfirm;

    /**
     * Last checked state reported to the listener; it only changes while a listener is set, even
     * though the button's look toggles either way.
     */
    private boolean isSelected;

    private SingleCheckDialogListener singleCheckDialogListener;

    public SingleCheckDialog(Context context) {
        super(context, R.style.CheckDialog);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title);
        tvMessage = (TextView) findViewById(R.id.message);
        checkMessageLayout = (RelativeLayout) findViewById(R.id.check_message_layout);
        ibCheck = (ImageButton) findViewById(R.id.check_button);
        tvCheckMessage = (TextView) findViewById(R.id.check_message);
        btCancel = (Button) findViewById(R.id.cancel);
        btConfirm = (Button) findViewById(R.id.confirm);
    }

    private void registerListener() {
        ibCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read before the toggle at the end, so an unselected button reports
                // true: the first tap reports selected=true and then marks the button selected.
                if (!ibCheck.isSelected()) {
                    if (singleCheckDialogListener != null) {
                        isSelected = true;
                        singleCheckDialogListener.onCheckBoxSelect(isSelected);
                    }
                } else {
                    if (singleCheckDialogListener != null) {
                        isSelected = false;
                        singleCheckDialogListener.onCheckBoxSelect(isSelected);
                    }
                }
                ibCheck.setSelected(!ibCheck.isSelected());
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleCheckDialogListener != null) {
                    singleCheckDialogListener.onCancelSelect();
                }
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleCheckDialogListener != null) {
                    singleCheckDialogListener.onConfirmSelect();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_dialog_single_check);
        // Touching outside cancels the dialog without calling any SingleCheckDialogListener
        // method.
        setCanceledOnTouchOutside(true);
        // Views must be bound first, because registerListener dereferences them.
        initView();
        registerListener();
    }

    public void setCancelMessage(String message) {
        btCancel.setText(message);
    }

    public void setConfirmMessage(String message) {
        btConfirm.setText(message);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleGone() {
        tvTitle.setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setMessageGone() {
        tvMessage.setVisibility(View.GONE);
    }

    public void setCheckMessage(String checkMessage) {
        tvCheckMessage.setText(checkMessage);
    }

    public void setCheckMessageGone() {
        checkMessageLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
        // Clears the toggle when shown after a checked state was reported; isSelected keeps its
        // value, so this repeats on every later show.
        if (isSelected) {
            ibCheck.setSelected(false);
        }
    }

    public void setSingleCheckDialogListener(SingleCheckDialogListener singleCheckDialogListener) {
        this.singleCheckDialogListener = singleCheckDialogListener;
    }

    public interface SingleCheckDialogListener {
        void onConfirmSelect();

        void onCancelSelect();

        void onCheckBoxSelect(boolean selected);
    }
}
