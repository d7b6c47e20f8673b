/*
 * TextView whose compound drawables can be forced to one fixed size, read from the iconWidth and
 * iconHeight attributes or from the setters. The overridden
 * setCompoundDrawablesWithIntrinsicBounds is the entry point: when both sizes are positive it
 * gives each drawable those bounds, otherwise it falls back to intrinsic bounds.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.hk.zenvenix.common.R;

/**
 * 含Icon的TextView自定义
 */
public class IconTextView extends AppCompatTextView {
    /**
     * These hold the drawables from the latest call to the override; the constructor re-sends them
     * once the icon size is known.
     */
    private Drawable mDrawableBottom;
    private Drawable mDrawableLeft;
    private Drawable mDrawableRight;
    private Drawable mDrawableTop;
    //图标宽高
    private int mIconWidth, mIconHeight;

    public IconTextView(Context context) {
        super(context, null, 0);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
        if (array != null) {
            // A missing attribute reads as 0, which turns off the fixed size.
            mIconWidth = array.getDimensionPixelSize(R.styleable.IconTextView_iconWidth, 0);
            mIconHeight = array.getDimensionPixelSize(R.styleable.IconTextView_iconHeight, 0);
            //如果icon宽高都有值则进行自定义icon布局
            if (mIconWidth > 0 && mIconHeight > 0) {
                // Drawables that passed through the override during super() were stored while both
                // sizes were still 0 and got intrinsic bounds; this re-applies them at the fixed
                // size.
                setCompoundDrawablesWithIntrinsicBounds(mDrawableLeft, mDrawableTop, mDrawableRight, mDrawableBottom);
            }
            mDrawableLeft = null;
            mDrawableTop = null;
            mDrawableRight = null;
            mDrawableBottom = null;
            array.recycle();
        }
    }

    /**
     * 重新设置图标
     *
     * @param drawableLeft   left
     * @param drawableTop    top
     * @param drawableRight  right
     * @param drawableBottom bottom
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable drawableLeft, @Nullable Drawable drawableTop, @Nullable Drawable drawableRight, @Nullable Drawable drawableBottom) {
        mDrawableLeft = drawableLeft;
        mDrawableTop = drawableTop;
        mDrawableRight = drawableRight;
        mDrawableBottom = drawableBottom;
        //如果宽高已设置
        if (mIconWidth > 0 && mIconHeight > 0) {
            // Example: with width 48 and height 32, each non-null drawable gets bounds (0, 0, 48,
            // 32) whatever its intrinsic size. The relative setter then keeps those bounds, taking
            // left and right as start and end.
            if (drawableLeft != null) {
                drawableLeft.setBounds(0, 0, mIconWidth, mIconHeight);
            }
            if (drawableRight != null) {
                drawableRight.setBounds(0, 0, mIconWidth, mIconHeight);
            }
            if (drawableTop != null) {
                drawableTop.setBounds(0, 0, mIconWidth, mIconHeight);
            }
            if (drawableBottom != null) {
                drawableBottom.setBounds(0, 0, mIconWidth, mIconHeight);
            }
            //使用已设置的边界
            setCompoundDrawablesRelative(drawableLeft, drawableTop, drawableRight, drawableBottom);
        } else {
            //自定义宽高没有直接调用
            super.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
        }
    }

    /**
     * This affects only later calls to the override; drawables already shown keep their bounds
     * until set again.
     */
    public void setIconHeight(int iconHeight) {
        mIconHeight = iconHeight;
    }

    public void setIconWidth(int iconWidth) {
        mIconWidth = iconWidth;
    }
}
