/*
 * Empty-state panel that inflates its layout directly into this RelativeLayout and offers setters
 * for the tip text, image and background, plus one that hides the button, each reaching its view
 * by id through ViewQuery.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.hk.brivonix.practice.R;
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
        // With this view as root, the layout is attached and inflate returns this, so $ searches
        // the whole panel.
        View view = View.inflate(context, R.layout.practice_view_empty, this);
        $ = ViewQuery.with(view);
    }

    /**
     * 隐藏底部按钮
     */
    public void hideButton() {
        $.id(R.id.practice_view_empty_bt).gone();
    }

    /**
     * 设置背景
     *
     * @param id 背景资源图片id
     */
    public void setEmptyBackground(int id) {
        $.id(R.id.no_course_empty_layout).background(id);
    }

    /**
     * 设置提示信息文案内容
     */
    public void setTipText(String tipText) {
        $.id(R.id.practice_view_empty_tv).text(tipText);
    }

    public void setImage(@DrawableRes int image) {
        $.id(R.id.practice_view_empty_image).image(image);
    }
}
