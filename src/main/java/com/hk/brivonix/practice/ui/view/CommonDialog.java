/*
 * Shows a dialog with a title, a message and one confirm text, all taken from the
 * practice_dialog_common layout. onCreate sets the layout, allows closing by a touch outside and
 * looks up the three text views. The setters and initCustomView use those views, so they work only
 * after onCreate has run, for example after show(). dismissLoading closes the dialog unless its
 * Activity is already finishing or destroyed.
 */
package com.hk.brivonix.practice.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hk.brivonix.practice.R;

/**
 * Desc : 对话框帮助类
 */
public class CommonDialog extends Dialog {
    /**
     * Kept so that dismissLoading can check the state of the Activity.
     */
    private Context mContext;
    private TextView txtConfirm;
    private TextView txtMess;
    private TextView txtTitle;

    public void dismissLoading() {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                // Dismissal is skipped while the Activity is finishing or destroyed; any other
                // context, or none at all, dismisses directly.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    this.dismiss();
                }
            } else {
                this.dismiss();
            }
        } else {
            this.dismiss();
        }
    }

    private void initView() {
        txtMess = (TextView) findViewById(R.id.dialog_common_txt_message);
        txtConfirm = (TextView) findViewById(R.id.dialog_common_txt_confirm);
        txtTitle = (TextView) findViewById(R.id.dialog_common_txt_title);
    }

    public CommonDialog(Context context){
        this(context, R.style.MyTheme_Dialog);
    }

    /**
     * 对话框
     * @param context
     * @param theme
     */
    public CommonDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }


    public void setMessage(String content) {
        txtMess.setText(content);
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        txtConfirm.setOnClickListener(clickListener);
    }

    /**
     * Takes a String, so it overloads Dialog's CharSequence setTitle; a String argument picks this
     * version and writes into the layout's title view.
     */
    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    /**
     * 定制化自己的view，注意<b>文案</b>和<b>回掉</b>处理
     */
    public void initCustomView(String title, String message, String buttonText, View.OnClickListener clickListener) {
        // Empty or null texts hide their view with GONE, which removes it from the layout. The
        // listener is set only when the button text is shown and a listener is given.
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            txtMess.setText(message);
        } else {
            txtMess.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            if (clickListener != null) {
                txtConfirm.setOnClickListener(clickListener);
            }
            txtConfirm.setText(buttonText);
        } else {
            txtConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practice_dialog_common);
        this.setCanceledOnTouchOutside(true);
        initView();
    }

}
