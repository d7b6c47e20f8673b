/*
 * Generic message dialog configured by a Serializable Builder that travels in the fragment
 * arguments. bindViews reads the builder and applies cancel behaviour, content centering, title
 * visibility and the close icon; initData then fills in the content text. Clicks on the close icon
 * or main button go to an optional OnButtonClickListener and otherwise just dismiss. The listener
 * lives only in a field set through the setter, while the builder is kept in the arguments.
 */
package com.hk.brivonix.poetry.ui.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.ui.dialogfragment.base.PoetryBaseDialogFragment;
import com.hk.brivonix.poetry.ui.view.CommonShapeSelector;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

import java.io.Serializable;

public class PoetryCommonDialogFragment extends PoetryBaseDialogFragment implements View.OnClickListener {
    private static final String KEY = "key";
    private Builder builder;
    public OnButtonClickListener onButtonClickListener;

    /**
     * Every Builder field is a String or boolean, so the whole configuration fits in the Bundle.
     */
    public static PoetryCommonDialogFragment newInstance(Builder builder) {

        PoetryCommonDialogFragment dialogFragment = new PoetryCommonDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY, builder);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.poetry_student_fragment_common_dialog;
    }

    @Override
    protected void initData() {
        // Null or empty content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(builder.content)) {
            query.id(R.id.poetry_student_fragment_common_dialog_text)
                    .view(TextView.class)
                    .setText(builder.content);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button falls back to dismiss only when no listener is set; with a listener, closing
        // the dialog becomes the listener's job.
        if (id == R.id.poetry_student_fragment_common_dialog_close) {

            if (onButtonClickListener != null) {
                onButtonClickListener.onCloseClick(this);
            } else {
                dismiss();
            }

        } else if (id == R.id.poetry_student_fragment_common_dialog_button) {
            if (onButtonClickListener != null) {
                onButtonClickListener.onButtonClick(this);
            } else {
                dismiss();
            }

        }
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    protected void bindViews(ViewQuery query) {

        // Without a builder it returns before any view is configured, leaving the layout as
        // inflated and no click listeners wired.
        builder = (Builder) getArguments().getSerializable(KEY);
        if (builder == null) {
            return;
        }

        // One flag drives all three cancel paths: cancelable, outside touch and, below, the back
        // key.
        getDialog().setCancelable(builder.isCanceledOnTouchOutside);
        getDialog().setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning false lets the default back handling cancel the dialog; returning
                    // true swallows the key when the dialog is meant to stay open.
                    if (builder.isCanceledOnTouchOutside) {
                        return false;
                    } else {
                        return true;
                    }
                }
                return false;
            }
        });

        // text center
        if (builder.isContentCenter) {
            query.id(R.id.poetry_student_fragment_common_dialog_text)
                    .view(TextView.class)
                    .setGravity(Gravity.CENTER);
        }

        //title
        if (builder.isShowTitle) {
            query.id(R.id.poetry_student_fragment_common_dialog_title)
                    .view(TextView.class)
                    .setVisibility(View.VISIBLE);
            // The title is shown even when empty text is given; then the layout's default title
            // text stays.
            if (!TextUtils.isEmpty(builder.title)) {
                query.id(R.id.poetry_student_fragment_common_dialog_title)
                        .view(TextView.class)
                        .setText(builder.title);
            }
        } else {
            query.id(R.id.poetry_student_fragment_common_dialog_title)
                    .view(TextView.class)
                    .setVisibility(View.GONE);
        }
        // close
        if (builder.isShowClose) {
            query.id(R.id.poetry_student_fragment_common_dialog_close)
                    .view(ImageView.class)
                    .setVisibility(View.VISIBLE);
            // The click listener is attached only when the close icon is visible, so a hidden icon
            // never reaches onClick.
            query.id(R.id.poetry_student_fragment_common_dialog_close)
                    .view(ImageView.class)
                    .setOnClickListener(this);
        } else {
            query.id(R.id.poetry_student_fragment_common_dialog_close)
                    .view(ImageView.class)
                    .setVisibility(View.GONE);
        }

        // button
        query.id(R.id.poetry_student_fragment_common_dialog_button).view(CommonShapeSelector.class).setOnClickListener(this);

    }

    @Override
    protected int getHorizontalMargin() {
        // Each side gets 20dp; if dip2px gives 60 px on a 1080 px wide screen, the base class sets
        // width to 1080 - 2*60 = 960 px.
        return DpPx.dip2px(getActivity(), 20.0F);
    }

    @Override
    protected int getVerticalMargin() {
        return 0;
    }

    @Override
    protected boolean isBottomAligned() {
        return false;
    }

    /**
     * Defaults give a left-aligned body, no title, no close icon and a dialog that cannot be
     * cancelled.
     */
    public static class Builder implements Serializable {

        //title
        public String title;
        //content
        public String content;
        public boolean isContentCenter = false;
        // button

        public String buttonText;

        public boolean isShowTitle = false;
        public boolean isShowClose = false;
        public boolean isCanceledOnTouchOutside = false;

    }

    /**
     * Both callbacks receive the dialog so the caller can dismiss it or keep it open.
     */
    public interface OnButtonClickListener {
        public void onButtonClick(DialogFragment dialogFragment);

        public void onCloseClick(DialogFragment dialogFragment);
    }

}
