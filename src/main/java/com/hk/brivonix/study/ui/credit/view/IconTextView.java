/*
 * Text view that can draw its compound drawables at a fixed size. The iconWidth and iconHeight
 * attributes are read after the parent constructor has already applied any drawables, so the
 * constructor reapplies the drawables captured by the overridden setter. When either size is zero
 * or missing, the drawables keep their intrinsic size.
 */
package com.hk.brivonix.study.ui.credit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.hk.brivonix.study.R;

public class IconTextView extends AppCompatTextView {

    private int mIconWidth;
    private int mIconHeight;

    private Drawable mDrawableLeft;
    private Drawable mDrawableTop;
    private Drawable mDrawableRight;
    private Drawable mDrawableBottom;

    public IconTextView(Context context) {
        // This constructor skips attribute reading, so both sizes stay 0 and drawables are always
        // drawn at intrinsic size.
        super(context, null, 0);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
        if (array != null) {
            mIconWidth = array.getDimensionPixelSize(R.styleable.IconTextView_iconWidth, 0);
            mIconHeight = array.getDimensionPixelSize(R.styleable.IconTextView_iconHeight, 0);

            if (mIconWidth > 0 && mIconHeight > 0) {
                // The fields still hold the drawables captured by the override during super
                // construction, because they have no initializers that would reset them
                // afterwards; reapplying them now uses the sizes just read.
                setCompoundDrawablesWithIntrinsicBounds(mDrawableLeft, mDrawableTop, mDrawableRight, mDrawableBottom);
            }

            // The captured references are cleared once they have been applied.
            mDrawableLeft = mDrawableTop = mDrawableRight = mDrawableBottom = null;
            array.recycle();
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        mDrawableLeft = left;
        mDrawableTop = top;
        mDrawableRight = right;
        mDrawableBottom = bottom;

        // Also the path taken during super construction, when the sizes have not been read yet.
        if (mIconWidth <= 0 || mIconHeight <= 0) {
            super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            return;
        }
        if (left != null) {
            left.setBounds(0, 0, mIconWidth, mIconHeight);
        }
        if (right != null) {
            right.setBounds(0, 0, mIconWidth, mIconHeight);
        }
        if (top != null) {
            top.setBounds(0, 0, mIconWidth, mIconHeight);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, mIconWidth, mIconHeight);
        }
        // Uses the bounds set above instead of intrinsic sizes; left and right go into the start
        // and end slots.
        setCompoundDrawablesRelative(left, top, right, bottom);
    }
}
