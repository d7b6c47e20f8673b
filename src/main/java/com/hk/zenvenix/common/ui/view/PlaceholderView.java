/*
 * Shows a placeholder made of an image above a centred text tip, built in code by every
 * constructor rather than from a layout file. The image and tip sit in a padded vertical
 * LinearLayout centred in this RelativeLayout. A tap on that inner stack goes through a fixed
 * internal listener to whatever listener was last set, so the outside listener can be set,
 * replaced or cleared at any time. The setters change the image, its size and the tip's text,
 * colour and size after construction.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * 占位view
 */
public class PlaceholderView extends RelativeLayout {

    /**
     * Set in initView, which every constructor calls, so they are non-null once construction ends.
     */
    private ImageView img;
    private TextView tip;
    /**
     * Read at click time rather than attached directly, so setting it later still takes effect and
     * null means taps are ignored.
     */
    private View.OnClickListener placeholderClickListener;

    /**
     * Image and padding defaults are in dp and go through dp2Px; the text default is in sp and is
     * passed as a COMPLEX_UNIT_SP size.
     */
    private static final int IMG_DEFAULT_WIDTH = 100;
    private static final int IMG_DEFAULT_HEIGHT = 100;
    private static final int TXT_DEFAULT_SIZE = 14;
    private static final int LAYOUT_DEFAULT_PADDING = 5;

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
     * Rounds to the nearest pixel: at density 1.5, 5 dp gives 7.5 + 0.5 = 8.0, which casts to 8;
     * at density 2.0, 100 dp gives 200.5, which casts to 200.
     */
    private int dp2Px(int num) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (num * density + 0.5f);
    }

    private void initView() {
        int imgWidth = dp2Px(IMG_DEFAULT_WIDTH);
        int imgHeight = dp2Px(IMG_DEFAULT_HEIGHT);
        int padding = dp2Px(LAYOUT_DEFAULT_PADDING);

        LayoutParams contentLp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        contentLp.addRule(CENTER_IN_PARENT, TRUE);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        // The listener goes on the inner stack, not on this view, so taps on the empty area around
        // the centred stack do nothing. The field is already set here because field initializers
        // run before the constructor body calls initView.
        content.setOnClickListener(layoutClickListener);
        addView(content, contentLp);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        img = new ImageView(getContext());
        content.addView(img, lp);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        // Leaves a 15 dp gap between the image and the tip.
        lp2.setMargins(0, dp2Px(15), 0, 0);
        tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, TXT_DEFAULT_SIZE);
        content.addView(tip, lp2);
    }

    private View.OnClickListener layoutClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (placeholderClickListener != null) {
                // The view passed on is the inner LinearLayout, not the PlaceholderView.
                placeholderClickListener.onClick(v);
            }
        }
    };

    /**
     * Width and height are raw pixels written into the image's LinearLayout params, unlike the dp
     * defaults.
     */
    public void imgResize(int width, int height) {
        if (img != null) {
            img.getLayoutParams().width = width;
            img.getLayoutParams().height = height;
        }
    }

    public void setImg(@DrawableRes int res) {
        if (img != null) {
            img.setImageResource(res);
        }
    }

    public void setImg(Drawable drawable) {
        if (img != null) {
            img.setImageDrawable(drawable);
        }
    }

    public void setOnPlaceholderClickListener(OnClickListener click) {
        placeholderClickListener = click;
    }

    public void setTip(@StringRes int res) {
        if (tip != null) {
            tip.setText(res);
        }
    }

    public void setTip(CharSequence tips) {
        if (tip != null) {
            tip.setText(tips);
        }
    }

    public void setTipColor(@ColorInt int color) {
        if (tip != null) {
            tip.setTextColor(color);
        }
    }

    /**
     * The size is taken as sp, the same unit as the default.
     */
    public void setTipSize(int size) {
        if (tip != null) {
            tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
