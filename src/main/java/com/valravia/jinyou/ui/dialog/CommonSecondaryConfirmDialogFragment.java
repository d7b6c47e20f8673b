/*
 * Shows a centered confirm dialog with an optional title, body text and two buttons, all set up
 * from a serializable Builder. newInstance stores the Builder in the fragment arguments, and
 * bindViews reads it back. initData uses that Builder to fill each non-empty text with its size
 * and colour and to wire the buttons, so it needs bindViews to have run with arguments present.
 * Taps go through onClick to the OnButtonClickListener given to setOnButtonClickListener, which
 * receives this fragment. The width is fixed at 270dp in getDialogWidth and set again on the
 * window in onResume.
 */
package com.valravia.jinyou.ui.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.fragment.app.DialogFragment;

import com.baijiahulian.common.utils.DisplayUtils;
import com.valravia.jinyou.R;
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
     * Bundle key for the Builder; the string is only a key and has nothing to do with the dialog's
     * type.
     */
    private static final String OBJECT = "type";
    private Builder builder;
    private OnButtonClickListener click;

    /**
     * The Builder travels in the arguments rather than a field, so the fragment can read it again
     * after the system recreates it; every Builder field must therefore stay serializable.
     */
    public static CommonSecondaryConfirmDialogFragment newInstance(Builder builder) {
        CommonSecondaryConfirmDialogFragment fragment = new CommonSecondaryConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(OBJECT, builder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        if(getArguments() == null){
            return;
        }
        // Reads back the Builder stored by newInstance; a fragment created without arguments
        // returns above and keeps builder null.
        builder = (Builder)getArguments().getSerializable(OBJECT);
        if(builder == null){

        }
    }

    @Override
    protected int getLandscapeMargin() {
        // Centers the fixed-width dialog in landscape. For example, on a 1920px-wide screen where
        // 270dp comes to 810px, each side gets (1920 - 810) / 2 = 555px.
        return (DisplayUtils.getScreenWidthPixels(getContext()) - DpPx.dip2px(getContext(), 270.0F)) / 2;
    }

    @Override
    protected int getPortraitMargin() {
        // Portrait uses no side margin; the width comes from getDialogWidth alone.
        return 0;
    }

    @Override
    protected int getDialogWidth() {
        return DpPx.dip2px(getContext(), 270.0F);
    }

    @Override
    protected boolean isBottomStyle() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.student_fragment_common_secondary_confirm_dialog;
    }

    @Override
    protected void initData() {
        // The title is touched only when it has text; otherwise it keeps the visibility the layout
        // gives it.
        if(!TextUtils.isEmpty(builder.title)){
            viewQuery.id(R.id.secondary_confirm_title).visible();
            viewQuery.id(R.id.secondary_confirm_title).view(TextView.class).setText(builder.title);
            viewQuery.id(R.id.secondary_confirm_title).view(TextView.class).setTextSize(builder.titleSize);
            viewQuery.id(R.id.secondary_confirm_title).view(TextView.class).setTextColor(builder.titleColor);

        }
        if(!TextUtils.isEmpty(builder.text)){
            viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setText(builder.text);
            viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setTextSize(builder.textSize);
            viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setTextColor(builder.textColor);
            // contentMaxLines is 0 unless the caller sets it, and 0 leaves the layout's own line
            // limit in place.
            if(builder.contentMaxLines != 0){
                viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setMaxLines(builder.contentMaxLines);
            }
            // INVALIDATE, the Builder default, leaves the layout's ellipsize untouched. END and
            // any value outside the IntDef both truncate at the end, because the default label is
            // shared with END; its position before MARQUEE does not affect matching.
            switch (builder.ellipsize){
                case INVALIDATE:{
                    break;
                }
                case START:{
                    viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setEllipsize(TextUtils.TruncateAt.START);
                    break;
                }
                case MIDDLE:{
                    viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    break;
                }
                case END:
                default:{
                    viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setEllipsize(TextUtils.TruncateAt.END);
                    break;
                }
                case MARQUEE:{
                    viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    break;
                }
            }
            // Only forces centering; false keeps whatever gravity the layout declares.
            if(builder.isCenter){
                viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setGravity(Gravity.CENTER);
            }
            // With the default of true the layout's typeface is kept; false forces normal weight.
            if(!builder.isTextStyleBold){
                viewQuery.id(R.id.secondary_confirm_content).view(TextView.class).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        // A button's click listener is attached only when that button has text, so a button left
        // without text never reports taps to the listener.
        if(!TextUtils.isEmpty(builder.button_left_text)){
            viewQuery.id(R.id.secondary_confirm_cancel).view(TextView.class).setText(builder.button_left_text);
            viewQuery.id(R.id.secondary_confirm_cancel).view(TextView.class).setTextSize(builder.button_left_textSize);
            viewQuery.id(R.id.secondary_confirm_cancel).view(TextView.class).setTextColor(builder.button_left_textColor);
            viewQuery.id(R.id.secondary_confirm_cancel).view(TextView.class).setOnClickListener(this);
        }
        if(!TextUtils.isEmpty(builder.button_right_text)){
            viewQuery.id(R.id.secondary_confirm_sure).view(TextView.class).setText(builder.button_right_text);
            viewQuery.id(R.id.secondary_confirm_sure).view(TextView.class).setTextSize(builder.button_right_textSize);
            viewQuery.id(R.id.secondary_confirm_sure).view(TextView.class).setTextColor(builder.button_right_textColor);
            viewQuery.id(R.id.secondary_confirm_sure).view(TextView.class).setOnClickListener(this);
        }
    }

    /**
     * Values for Builder.ellipsize; INVALIDATE means the content keeps the layout's ellipsize
     * setting.
     */
    public static final int INVALIDATE = -1;
    public static final int START = 0;
    public static final int MIDDLE = 1;
    public static final int END = 2;
    public static final int MARQUEE = 3;

    /**
     * Source-only IntDef, so lint can check values assigned to Builder.ellipsize; it has no effect
     * at runtime.
     */
    @IntDef({INVALIDATE, START, MIDDLE, END, MARQUEE})
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.SOURCE)
    public @interface Ellipsize {
    }

    /**
     * Plain holder with public fields and defaults. Sizes go to TextView.setTextSize(float) and
     * are therefore in sp, and colours are packed ARGB ints.
     */
    public static class Builder implements Serializable {
        public String title;
        public int titleColor = Color.parseColor("#FF3D3D3E");
        public int titleSize = 17;
        public String text;
        public int textSize = 17;
        public int textColor = Color.parseColor("#000000");
        public int contentMaxLines;
        public @Ellipsize
        int ellipsize = INVALIDATE;
        public boolean isCenter = false;
        public boolean isTextStyleBold = true;

        public String button_left_text;
        public int button_left_textSize = 17;
        public int button_left_textColor = Color.parseColor("#000000");
        public String button_right_text;
        public int button_right_textSize = 17;
        public int button_right_textColor = Color.parseColor("#000000");
    }

    @Override
    public void onClick(View view) {
        // Picks the left or right callback by view id. With no listener set a tap does nothing,
        // and nothing here dismisses the dialog, so the listener has to do that.
        int i = view.getId();
        if(i == R.id.secondary_confirm_cancel){
            if(click != null){
                click.onLeftClick(this);
            }
        }else if(i == R.id.secondary_confirm_sure){
            if(click != null){
                click.onRightClick(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Applies the 270dp width to the window with the base class's height. If the dialog or
            // its window is missing, the exception is printed and the layout stays as it was.
            getDialog().getWindow().setLayout(DpPx.dip2px(getContext(), 270.0F), getDialogHeight());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each callback receives the dialog fragment so the handler can dismiss it or act on it.
     */
    public static interface OnButtonClickListener {

        void onLeftClick(DialogFragment dialog);

        void onRightClick(DialogFragment dialog);
    }

    /**
     * Replaces any earlier listener, and null turns button taps into no-ops; set it before the
     * dialog is shown so early taps are not lost.
     */
    public void setOnButtonClickListener(OnButtonClickListener click) {
        this.click = click;
    }
}
