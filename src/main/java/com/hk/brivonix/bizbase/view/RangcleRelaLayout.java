package com.hk.brivonix.bizbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RangcleRelaLayout extends RelativeLayout {
    public RangcleRelaLayout(Context context) {
        super(context);
    }

    public RangcleRelaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangcleRelaLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the width the parent offers, or 0 when it is unspecified,
        // and ignores the children's content.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // 高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
