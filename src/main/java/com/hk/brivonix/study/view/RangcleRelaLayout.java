/*
 * Square RelativeLayout: it takes its width from the parent's width spec, then lays out its
 * children as if the height were that same width.
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 宽和高一样
 */
public class RangcleRelaLayout extends RelativeLayout {
    public RangcleRelaLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public RangcleRelaLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public RangcleRelaLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST or EXACTLY and the minimum of 0 for
        // UNSPECIFIED, so an unconstrained width yields a 0 x 0 layout.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        //高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize,
                View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
