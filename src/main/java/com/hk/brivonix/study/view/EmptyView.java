/*
 * Provides a placeholder panel for empty content: it inflates study_view_empty into itself and
 * offers setters that restyle the inflated tip text, image, action button and container. Every
 * setter goes through the ViewQuery held in $, which initView creates during construction. The
 * one- and two-argument constructors funnel into the three-argument one, so $ exists before any
 * setter can run. setWidgetLocation swaps the XML layout parameters for a fixed, centered
 * image-over-text arrangement.
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

public class EmptyView extends RelativeLayout {

    private ViewQuery $;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With this as root, inflate attaches the layout's children to this view and returns this,
        // so $ queries this view's own subtree.
        View view = View.inflate(context, R.layout.study_view_empty, this);
        $ = ViewQuery.with(view);
    }

    public void hideButton() {
        // Uses gone rather than invisible, so the button also stops taking space; showButton
        // undoes it.
        $.id(R.id.student_view_empty_bt).gone();
    }

    public void setButtonClickListener(View.OnClickListener onClickListener) {
        $.id(R.id.student_view_empty_bt).clicked(onClickListener);
    }

    public void setButtonText(@StringRes int text) {
        // Resolves the string resource and delegates to the String overload, so both overloads end
        // up on the same child.
        setButtonText(getContext().getResources().getString(text));
    }

    public void setButtonText(String text) {
        $.id(R.id.student_view_empty_bt).text(text);
    }

    public void setEmptyBackground(int bgColor) {
        $.id(R.id.no_course_empty_layout).background(bgColor);
    }

    public void setImage(@DrawableRes int drawableId) {
        $.id(R.id.student_view_empty_image).image(drawableId);
    }

    public void setTipColor(@ColorInt int textColor) {
        $.id(R.id.student_view_empty_tv).textColor(textColor);
    }

    public void setTipText(@StringRes int text) {
        setTipText(getContext().getResources().getString(text));
    }

    public void setTipText(String text) {
        $.id(R.id.student_view_empty_tv).text(text);
    }

    public void setTipTextSize(int textSizeInDp) {
        // TextView.setTextSize(float) reads the value in sp, its default unit for this overload.
        $.id(R.id.student_view_empty_tv).view(TextView.class).setTextSize(textSizeInDp);
    }

    public void setWidgetLocation() {
        // Replaces the layout parameters of the container, tip text and image with new ones,
        // dropping whatever the XML set for them.
        $.id(R.id.no_course_empty_layout).view(RelativeLayout.class).setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, and 7 is passed unconverted, unlike the image size below, which
        // goes through DpPx.dip2px.
        textLayoutParams.setMargins(0, 7, 0, 0);
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textLayoutParams.addRule(RelativeLayout.BELOW, R.id.student_view_empty_image);
        $.id(R.id.student_view_empty_tv).view(TextView.class).setLayoutParams(textLayoutParams);

        RelativeLayout.LayoutParams imagerLayoutParams = new RelativeLayout.LayoutParams(DpPx.dip2px(getContext(), 100.5f), DpPx.dip2px(getContext(), 106.5f));
        imagerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imagerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        $.id(R.id.student_view_empty_image).view(ImageView.class).setLayoutParams(imagerLayoutParams);

        RelativeLayout.LayoutParams linearlayoutLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        $.id(R.id.no_course_empty_layout).view(RelativeLayout.class).setLayoutParams(linearlayoutLayoutParams);
    }

    public void showButton() {
        $.id(R.id.student_view_empty_bt).visible();
    }

}
