/*
 * Measures as a square RelativeLayout: the width comes from the parent's spec and the height spec
 * is forced to that same exact size, so children are laid out in a square.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RangcleRelaLayout extends RelativeLayout {
    public RangcleRelaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RangcleRelaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangcleRelaLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // 高度与宽度一致
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Reusing the EXACTLY width spec makes the height equal the width; with an UNSPECIFIED
        // width spec getDefaultSize returns 0.
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
