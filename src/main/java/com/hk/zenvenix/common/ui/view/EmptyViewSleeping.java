/*
 * Builds an empty-data page in code: a vertical, centred LinearLayout holding a 150dp image and a
 * grey 14sp tip below it. The tip is set through setEmptyText.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.zenvenix.common.R;

/**
 * 列表空数据页：图片和提示文字，竖直居中
 */
public class EmptyViewSleeping extends LinearLayout {

    private TextView text;

    public EmptyViewSleeping(Context context) {
        super(context);
        initView();
    }

    public EmptyViewSleeping(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Sizes below are dp multiplied by density and then truncated; at a density of 2.75, 150dp
        // gives 412.5, so 412 pixels.
        float density = getResources().getDisplayMetrics().density;

        ImageView img = new ImageView(getContext());
        img.setImageResource(R.drawable.common_ic_data_empty);
        addView(img, new LayoutParams((int) (150 * density), (int) (150 * density)));

        text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.topMargin = (int) (12 * density);
        addView(text, textLp);
    }

    /**
     * The text view exists once the constructor has run, so this can be called at any time after
     * that.
     */
    public void setEmptyText(String tip) {
        text.setText(tip);
    }
}
