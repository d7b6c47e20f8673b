/*
 * Grid that measures itself tall enough to show every row and never consumes touch events, so it
 * can sit inside another scrolling container without scrolling itself.
 */
package com.hk.brivonix.practice.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 展开显示全部行、不处理触摸事件的gridview
 */

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so it is handled by other views instead of
        // this grid.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to fit
        // the remaining bits; AT_MOST with this near-unbounded size makes GridView lay out all
        // rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST
        );
        super.onMeasure(
                //宽度保持原样，高度放开以显示全部内容
                widthMeasureSpec,
                expandSpec
        );
    }
}
