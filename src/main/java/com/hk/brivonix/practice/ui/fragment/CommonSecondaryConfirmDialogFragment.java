/*
 * Shows a centred confirmation dialog of fixed 270 dp width, with an optional title, a message and
 * up to two buttons. All of it is configured through a Serializable Builder that newInstance
 * places in the fragment arguments. bindViews pulls the Builder out and initData applies it field
 * by field, so initData depends on bindViews having stored it. Button taps go to a single
 * OnButtonClickListener along with the dialog itself, which the caller uses to dismiss it.
 * onResume forces the window back to the 270 dp width each time.
 */
package com.hk.brivonix.practice.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.hk.brivonix.practice.R;
import com.hk.zenvenix.common.ui.fragment.StudentBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CommonSecondaryConfirmDialogFragment extends StudentBaseDialogFragment implements View.OnClickListener {

    /**
     * Ellipsize modes for Builder.ellipsize. INVALIDATE leaves the layout's setting, the other
     * four map to TextUtils.TruncateAt in initData, and any unlisted value is treated as END.
     */
    public static final int INVALIDATE = -1;
    public static final int END = 2;
    public static final int START = 0;
    public static final int MIDDLE = 1;
    public static final int MARQUEE = 3;

    /**
     * Arguments key for the Builder. newInstance writes it and bindViews reads it.
     */
    private static final String OBJECT = "type";

    private Builder builder;
    private OnButtonClickListener click;

    /**
     * return CommonSecondaryConfirmDialogFragment
     */
    public static CommonSecondaryConfirmDialogFragment newInstance(Builder type) {
        CommonSecondaryConfirmDialogFragment dialog = new CommonSecondaryConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(OBJECT, type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        if (getArguments() == null) {
            return;
        }
        // builder must end up non-null here, because initData reads its fields without a check.
        // Creating the dialog through newInstance ensures that.
        builder = (Builder) getArguments().getSerializable(OBJECT);
        if (builder == null) {
        }
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    protected int getLandscapeMargin() {
        // Splits the width left over by the 270 dp dialog evenly between the two sides to centre
        // it. For example, a 1920 px wide screen where 270 dp converts to 540 px gives (1920 -
        // 540) / 2 = 690 px per side.
        return (getContext().getResources().getDisplayMetrics().widthPixels - DpPx.dip2px(getContext(), 270)) / 2;
    }

    @Override
    protected int getPortraitMargin() {
        return 0;
    }

    @Override
    protected int getDialogWidth() {
        // Must agree with the 270 dp used in getLandscapeMargin and onResume.
        return DpPx.dip2px(getContext(), 270);
    }

    /**
     * @return 布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.practice_fragment_common_secondary_confirm_dialog;
    }

    /**
     * 初始化内容
     */
    @Override
    protected void initData() {
        // Each block runs only for non-empty text; an empty title keeps the title view as the
        // layout leaves it. Sizes go through TextView.setTextSize(float), so they are read as sp.
        if (!TextUtils.isEmpty(builder.title)) {
            //标题
            viewQuery.id(R.id.secondary_confirm_title).visible();
            viewQuery.id(R.id.secondary_confirm_title).view(TextView.class).setText(builder.title);
            viewQuery.id(R.id.secondary_confirm_title).view(TextView.class).setTextSize(builder.titleSize);
            viewQuery.id(R.id.secondary_confirm_title).view(TextView.class).setTextColor(builder.titleColor);
        }

        if(!TextUtils.isEmpty(builder.text)) {
            //内容
            viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setText(builder.text);
            viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setTextSize(builder.textSize);
            viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setTextColor(builder.textColor);
            // 0 is the unset default and leaves the layout's line limit alone.
            if (builder.contentMaxLines != 0) {
                viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setMaxLines(builder.contentMaxLines);
            }
            // For example, ellipsize 1 selects MIDDLE, while 7 falls through to the default branch
            // and truncates at the end.
            switch (builder.ellipsize) {
                case INVALIDATE:
                    break;
                case START:
                    viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setEllipsize(TextUtils.TruncateAt.START);
                    break;
                case MARQUEE:
                    viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    break;
                case MIDDLE:
                    viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    break;
                case END:
                default:
                    viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setEllipsize(TextUtils.TruncateAt.END);
                    break;
            }
            // isCenter only ever adds centre gravity. false keeps the layout's gravity rather than
            // forcing left alignment.
            if (builder.isCenter) {
                viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setGravity(Gravity.CENTER);
            }

            // Only a false flag touches the typeface, switching it to normal. true keeps whatever
            // style the layout sets.
            if (!builder.isTextStyleBold) {
                viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        // A button's click listener is attached only together with its text. A button left without
        // text keeps the layout's label and never reaches OnButtonClickListener.
        if(!TextUtils.isEmpty((builder.button_left_text))) {
            //取消按钮
            viewQuery.id(R.id.secondary_confirm_cancel).view(TextView.class).setText(builder.button_left_text);
            viewQuery.id(R.id.secondary_confirm_cancel).view(TextView.class).setTextSize(builder.button_left_textSize);
            viewQuery.id(R.id.secondary_confirm_cancel).view(TextView.class).setTextColor(builder.button_left_textColor);
            viewQuery.id(R.id.secondary_confirm_cancel).view(TextView.class).setOnClickListener(this);
        }

        if(!TextUtils.isEmpty(builder.button_right_text)) {
            //确定按钮
            viewQuery.id(R.id.secondary_confirm_sure).view(TextView.class).setText(builder.button_right_text);
            viewQuery.id(R.id.secondary_confirm_sure).view(TextView.class).setTextSize(builder.button_right_textSize);
            viewQuery.id(R.id.secondary_confirm_sure).view(TextView.class).setTextColor(builder.button_right_textColor);
            viewQuery.id(R.id.secondary_confirm_sure).view(TextView.class).setOnClickListener(this);
        }
    }

    /**
     * 点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();

        // The dialog passes itself to the listener and never dismisses on its own, so the listener
        // decides whether to close it.
        if (i == R.id.secondary_confirm_sure) {
            // 右按钮
            if (click != null) {
                click.onRightClick(this);
            }
        } else if (i == R.id.secondary_confirm_cancel) {
            if (click != null) {
                click.onLeftClick(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reapplies the 270 dp width and the base class's height on every resume. Any
            // exception, for instance when getDialog() returns null, is caught and only printed.
            getDialog().getWindow().setLayout(DpPx.dip2px(getContext(), 270), getDialogHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener click) {
        this.click = click;
    }

    public interface OnButtonClickListener {
        /**
         * 点击左按钮回调
         *
         * @param dialog dialog
         */
        void onLeftClick(DialogFragment dialog);

        /**
         * 点击右按钮回调
         *
         * @param dialog dialog
         */
        void onRightClick(DialogFragment dialog);
    }

    /**
     * Defaults are 17 sp for every text, a near-black title, black message and buttons, a bold
     * message, no line limit and no ellipsize change. Being Serializable lets it travel in the
     * fragment arguments.
     */
    public static class Builder implements Serializable {
        //标题
        public String title;              //标题
        public int titleSize = 17;      //标题字号
        public int titleColor = Color.parseColor("#FF3D3D3E");

        //内容
        public String text;               //内容
        public int textSize = 17;       //内容字号大小
        public int textColor = Color.parseColor("#000000");
        public int contentMaxLines;
        public boolean isCenter = false;
        public boolean isTextStyleBold = true;
        @Ellipsize
        public int ellipsize = INVALIDATE;

        //弹框底部左侧按钮
        public String button_left_text;   //底部左侧按钮标题
        public int button_left_textSize = 17;    //底部左侧按钮标题大小
        public int button_left_textColor = Color.parseColor("#000000");

        //弹框底部右侧按钮（通常放确定）
        public String button_right_text;  //底部右侧按钮标题
        public int button_right_textSize = 17; //底部右侧按钮标题大小
        public int button_right_textColor = Color.parseColor("#000000");
    }

    /**
     * Marks Builder.ellipsize as taking one of the mode constants above. With SOURCE retention the
     * annotation is dropped at compile time, and since it lists no allowed values it documents the
     * field without restricting it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD})
    public @interface Ellipsize {
    }
}
