/*
 * Builds a confirmation dialog through chained setters that only store text, a mode flag and a
 * listener. Nothing reaches the views until initView runs from onCreate when the dialog is first
 * shown, so every setter must be called before show. initView hides the title or content when it
 * is null and shows either the single-button or the two-button row. Button clicks forward to the
 * listener's ok or cancel and dismiss the dialog, and the listener is dropped when the window
 * detaches.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valravia.android.zenberix_basesdk.R;

/**
 * description: 通用dialog
 */

public class CommonDialog extends BaseDialog {

    /**
     * Defaults to false, so a dialog that calls neither singleSelect nor doubleSelect shows the
     * two-button row. Whichever of those two calls runs last decides the mode.
     */
    private boolean isSingleSelect;

    private AlertListener listener;

    private LinearLayout singleSelect, doubleSelect;
    private TextView singleClick;
    private TextView mTitle, mContent;
    private TextView clickOk, clickCancel;

    private String title;
    private String content;
    private String negativeText;
    private String positiveText;
    private String singleText;

    private CommonDialog(@NonNull Context context) {
        super(context);
    }

    @NonNull
    public static CommonDialog getInstance(Context context) {
        return new CommonDialog(context);
    }

    @Override
    protected void release() {
        // Runs on window detach, after which clicks no longer reach the former listener.
        listener = null;
    }

    public CommonDialog cancelAble(boolean able) {
        if (able) {
            setCanceledOnTouchOutside(true);
        } else {
            setCanceledOnTouchOutside(false);
        }
        return this;
    }

    /**
     * 设置对话框弹出自定内容
     *
     * @param content 内容
     */
    public CommonDialog content(String content) {
        this.content = content;
        return this;
    }

    /**
     * 双选按钮
     *
     * @param negative 左按钮
     * @param positive 右按钮
     */
    public CommonDialog doubleSelect(String negative, String positive) {
        negativeText = negative;
        positiveText = positive;
        this.isSingleSelect = false;
        return this;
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
        //设置内容
        if (content != null) {
            mContent.setText(content);
        } else {
            mContent.setVisibility(View.GONE);
        }

        if (title != null) {
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        //判断是单选
        if (isSingleSelect) {
            doubleSelect.setVisibility(View.GONE);
            singleClick.setText(singleText);
            singleClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.ok();
                        dismiss();
                    }
                }
            });
        } else {
            //双选
            singleSelect.setVisibility(View.GONE);
            // Labels come from doubleSelect or from negativeText/positiveText, whichever ran last,
            // and a label that was never set stays null.
            clickCancel.setText(negativeText);
            clickOk.setText(positiveText);
            clickOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.ok();
                    }
                    // In both buttons the dismiss follows the listener call and runs with or
                    // without a listener.
                    CommonDialog.this.dismiss();
                }
            });
            clickCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.cancel();
                    }
                    CommonDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * Matters only in two-button mode, and unlike doubleSelect it leaves the mode flag unchanged.
     */
    public CommonDialog negativeText(String name) {
        this.negativeText = name;
        return this;
    }

    public CommonDialog positiveText(String name) {
        this.positiveText = name;
        return this;
    }

    /**
     * 设置对话框按钮监听
     *
     * @param listener 监听
     */
    public CommonDialog setAlertListener(AlertListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 单选按钮dialog
     *
     * @param single 按钮文本
     */
    public CommonDialog singleSelect(String single) {
        // Switches to single-button mode, and the negative and positive texts stay stored but
        // unused.
        singleText = single;
        this.isSingleSelect = true;
        return this;
    }

    /**
     * 设置对话框标题
     *
     * @param name 标题
     */
    public CommonDialog title(String name) {
        this.title = name;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_dialog;
    }

    /**
     * Public alias so that callers outside the package can implement the package-private ok/cancel
     * interface.
     */
    public interface AlertListener extends BaseDialogListener {}
}
