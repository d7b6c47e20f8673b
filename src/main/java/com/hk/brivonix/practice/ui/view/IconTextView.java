/*
 * A text view that can force all four compound drawables to one fixed size read from the iconWidth
 * and iconHeight attributes. The overridden setCompoundDrawablesWithIntrinsicBounds records each
 * drawable and, when both sizes are positive, gives it those bounds instead of its intrinsic ones.
 * With no size set, it falls back to the normal behaviour.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.hk.brivonix.practice.R;

public class IconTextView extends AppCompatTextView {

    /**
     * These hold the last drawables passed to setCompoundDrawablesWithIntrinsicBounds; only the
     * constructor reads them, and it then clears them.
     */
    private Drawable mDrawableLeft, mDrawableRight, mDrawableTop, mDrawableBottom;

    private int mIconWidth = 0;
    private int mIconHeight = 0;

    /**
     * This constructor reads no attributes, so both sizes stay 0 and drawables keep their
     * intrinsic size.
     */
    public IconTextView(Context context) {
        super(context, null, 0);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The sizes are only known after the superclass constructor has run, so any drawables set
        // during that constructor got intrinsic bounds.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
        if (typedArray != null) {
            mIconWidth = typedArray.getDimensionPixelSize(R.styleable.IconTextView_iconWidth, 0);
            mIconHeight = typedArray.getDimensionPixelSize(R.styleable.IconTextView_iconHeight, 0);

            // Re-applies the drawables recorded by the override so they now get the fixed size;
            // this call stores them again, and the four lines below drop those references.
            if (mIconWidth > 0 && mIconHeight > 0) {
                setCompoundDrawablesWithIntrinsicBounds(
                        mDrawableLeft, mDrawableTop, mDrawableRight, mDrawableBottom);
            }
            mDrawableLeft = null;
            mDrawableTop = null;
            mDrawableRight = null;
            mDrawableBottom = null;
            typedArray.recycle();
        }

    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        this.mDrawableLeft = left;
        this.mDrawableTop = top;
        this.mDrawableRight = right;
        this.mDrawableBottom = bottom;

        // Both dimensions must be positive; for example, a width of 24 with a height of 0 keeps
        // intrinsic sizing.
        if (mIconWidth > 0 && mIconHeight > 0) {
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
            // The bounds were set by hand above, so a setter that keeps them is used; this setter
            // treats the first and third drawables as start and end.
            setCompoundDrawablesRelative(left, top, right, bottom);
        } else {
            super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }
}
