/*
 * Builds a centred empty-state placeholder: a vertical LinearLayout holding an image above a tip
 * text, added to this RelativeLayout with CENTER_IN_PARENT. All three constructors run initView,
 * so img and tip exist before any setter is called. Clicks on the inner layout go to whatever
 * listener was last passed to setOnPlaceholderClickListener. The setters only restyle the two
 * child views.
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

/**
 * 占位图
 */

public class PlaceholderView extends RelativeLayout {
    /**
     * Sizes are in dp, and the text size in sp. initView converts them with dp2Px, so they scale
     * with screen density.
     */
    private static final int LAYOUT_DEFAULT_PADDING = 5;
    private static final int IMG_DEFAULT_WIDTH = 100;
    private static final int IMG_DEFAULT_HEIGHT = 100;
    private static final int TXT_DEFAULT_SIZE = 13;
    private ImageView img;
    private TextView tip;

    /**
     * Reads placeholderClickListener at click time, so the listener can be set or replaced after
     * construction; with none set, clicks are ignored.
     */
    private View.OnClickListener layoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (placeholderClickListener != null) {
                placeholderClickListener.onClick(v);
            }
        }
    };

    private OnClickListener placeholderClickListener;

    public void setOnPlaceholderClickListener(OnClickListener listener) {
        placeholderClickListener = listener;
    }

    public PlaceholderView(Context context) {
        super(context);
        initView();
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Rounds half up for positive values: at density 2.75, 5 dp gives 13.75 + 0.5 = 14.25,
     * truncated to 14 px.
     */
    private int dp2Px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void initView() {
        int layoutPadding = dp2Px(LAYOUT_DEFAULT_PADDING);
        int imgWidth = dp2Px(IMG_DEFAULT_WIDTH);
        int imgHeight = dp2Px(IMG_DEFAULT_HEIGHT);

        // The wrapper only wraps its content, so only the image, text and padding area takes
        // clicks, not the whole placeholder.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        //因为有点击事件，所以把占位图都放到一个布局里
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(layoutPadding, layoutPadding, layoutPadding, layoutPadding);
        layout.setOnClickListener(layoutClickListener);
        addView(layout, layoutParams);

        // The image gets a fixed 100 x 100 dp box whatever the drawable's own size; imgResize can
        // change it later.
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        imgLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        img = new ImageView(getContext());
        layout.addView(img, imgLayoutParams);

        LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        tipLayoutParams.setMargins(0, dp2Px(10), 0, 0);
        tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, TXT_DEFAULT_SIZE);
        layout.addView(tip, tipLayoutParams);
    }

    /**
     * 调整图片的尺寸
     */
    public void imgResize(int w, int h) {
        // w and h are raw pixels, unlike the dp defaults. Changing the params fields alone does
        // not request a new layout, so the new size applies on the next layout pass.
        if (img != null) {
            img.getLayoutParams().width = w;
            img.getLayoutParams().height = h;
        }
    }

    /**
     * 设置图片资源
     */
    public void setImg(int resId) {
        if (img != null) {
            img.setImageResource(resId);
        }
    }

    /**
     * 设置图片
     */
    public void setImg(Drawable drawable) {
        if (img != null) {
            img.setImageDrawable(drawable);
        }
    }

    /**
     * 设置默认文字
     */
    public void setTip(int resId) {
        if (tip != null) {
            tip.setText(resId);
        }
    }

    public void setTip(CharSequence charSequence) {
        if (tip != null) {
            tip.setText(charSequence);
        }
    }

    public void setTipColor(@ColorInt int color) {
        if (tip != null) {
            tip.setTextColor(color);
        }
    }

    /**
     * size is read as sp, the same unit as the default of 13.
     */
    public void setTipSize(int size) {
        if (tip != null) {
            tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
