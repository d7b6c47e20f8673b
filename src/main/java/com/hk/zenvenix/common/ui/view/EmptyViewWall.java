/*
 * Builds an empty-data page in code: a vertical, centred LinearLayout holding a 150dp image, a
 * grey 14sp tip and a 120 by 36dp MajorButton. The button starts out gone. emptyText sets the tip,
 * and emptyButton sets the button's title and listener and shows it. Both return this, so they can
 * be chained.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.ui.v5.button.MajorButton;

/**
 * 空数据页：图片、提示文字和一个可选的按钮，竖直居中
 */
public class EmptyViewWall extends LinearLayout {

    private TextView text;
    private MajorButton button;

    public EmptyViewWall(Context context) {
        super(context);
        initView();
    }

    public EmptyViewWall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel; at a density of 2.75,
     * 150dp is 412.5 and becomes 413, and 12dp is 33.0 and stays 33.
     */
    private int dp2Px(int num) {
        return (int) (num * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.common_ic_data_empty);
        addView(img, new LayoutParams(dp2Px(150), dp2Px(150)));

        text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.topMargin = dp2Px(12);
        addView(text, textLp);

        button = new MajorButton(getContext());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Hidden until emptyButton is called, so a page that only needs a tip shows no button.
        button.setVisibility(GONE);
        LayoutParams buttonLp = new LayoutParams(dp2Px(120), dp2Px(36));
        buttonLp.topMargin = dp2Px(20);
        addView(button, buttonLp);
    }

    /**
     * Chains, for example emptyText(tip).emptyButton(title, listener).
     */
    public EmptyViewWall emptyText(String tip) {
        text.setText(tip);
        return this;
    }

    /**
     * 显示按钮及其文字和点击事件
     */
    public EmptyViewWall emptyButton(String title, View.OnClickListener listener) {
        button.setText(title);
        button.setOnClickListener(listener);
        // Once shown, the button stays visible; no method here hides it again.
        button.setVisibility(VISIBLE);
        return this;
    }
}
