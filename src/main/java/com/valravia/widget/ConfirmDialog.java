/*
 * Shows a two-button confirmation dialog; the message and button labels are stored by the
 * constructors and applied to the layout in onCreate through initView. A click on either button
 * reaches onClick, which passes it to a DialogListener if one is set and otherwise just dismisses
 * the dialog. The views are looked up only during onCreate, so setMessage must be called before
 * the first show, and setMessageTextStyle only after it.
 */
package com.valravia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valravia.plugins.impl.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Values for type. Any value other than TYPE_LEFT_FOCUS or TYPE_RIGHT_FOCUS leaves both
     * buttons with their layout styling.
     */
    public static final int TYPE_DEFAULF = 0;
    public static final int TYPE_LEFT_FOCUS = 1;
    public static final int TYPE_RIGHT_FOCUS = 2;

    private String text;
    private String confirm;
    private String cancel;
    private int type = TYPE_DEFAULF;

    private Button btnConfirm;
    private Button btnCancle;
    private TextView txtMessage;
    private Context context;

    private DialogListener mListener;


    /**
     * Leaves context unset and type at TYPE_DEFAULF; initView reads context only for the two focus
     * types.
     */
    public ConfirmDialog(Context context, String text) {
        super(context, R.style.Tools_Theme_Dialog);
        this.text = text;
        this.confirm = null;
        this.cancel = null;
    }

    public ConfirmDialog(Context context, String text, String confirm, String cancel) {
        super(context, R.style.Tools_Theme_Dialog);
        this.context = context;
        this.text = text;
        this.confirm = confirm;
        this.cancel = cancel;
    }

    public ConfirmDialog(Context context, String text, String confirm, String cancel, int type) {
        super(context, R.style.Tools_Theme_Dialog);
        this.context = context;
        this.text = text;
        this.confirm = confirm;
        this.cancel = cancel;
        this.type = type;

    }

    /**
     * Runs from onCreate after setContentView, because findViewById finds nothing until the layout
     * is inflated. A null text or label keeps the layout's own value.
     */
    private void initView() {
        btnConfirm = (Button) findViewById(R.id.layout_dialog_confirm_btn_confirm);
        btnCancle = (Button) findViewById(R.id.layout_dialog_confirm_btn_cancle);
        txtMessage = (TextView) findViewById(R.id.layout_dialog_confirm_message);

        if (text != null) {
            txtMessage.setText(text);
        }

        if (confirm != null) {
            btnConfirm.setText(confirm);
        }

        if (cancel != null) {
            btnCancle.setText(cancel);
        }

        // Highlights one button with a yellow bottom-corner shape and white text: cancel for
        // TYPE_LEFT_FOCUS, confirm for TYPE_RIGHT_FOCUS.
        if (type == TYPE_LEFT_FOCUS) {
            //left focus
            btnCancle.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_btn_bottomleft_yellow));
            btnCancle.setTextColor(context.getResources().getColor(R.color.white));
        } else if (type == TYPE_RIGHT_FOCUS) {
            //right focus
            btnConfirm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_btn_bottomright_yellow));
            btnConfirm.setTextColor(context.getResources().getColor(R.color.white));
        }

        btnConfirm.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When a listener is set, it receives the click and the dialog stays open until the
        // listener dismisses it. Without one, either button simply dismisses.
        if (v.getId() == R.id.layout_dialog_confirm_btn_confirm) {
            if (mListener != null) {
                mListener.onConfirm(this, v);
            } else {
                this.dismiss();
            }
        } else if (v.getId() == R.id.layout_dialog_confirm_btn_cancle) {
            if (mListener != null) {
                mListener.onCancle(this, v);
            } else {
                this.dismiss();
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools_layout_dialog_confirm);
        // Tapping outside cancels the dialog without calling either listener method.
        setCanceledOnTouchOutside(true);

        initView();
    }

    public void setDialogListener(DialogListener listener) {
        this.mListener = listener;
    }

    /**
     * Only updates the stored text, which initView applies during onCreate, so a call after the
     * first show changes nothing on screen.
     */
    public void setMessage(String message) {
        this.text = message;
    }

    /**
     * Uses txtMessage directly, and txtMessage is null until onCreate has run, so call this after
     * show.
     */
    public void setMessageTextStyle(float size, Boolean singleLine) {
        txtMessage.setTextSize(size);
        txtMessage.setSingleLine(singleLine);
    }

    public interface DialogListener {
        public void onConfirm(Dialog dialog, View view);

        public void onCancle(Dialog dialog, View view);
    }
}
