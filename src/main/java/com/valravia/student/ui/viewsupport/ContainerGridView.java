package com.valravia.student.ui.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, for use inside a scrolling container.
 */
public class ContainerGridView extends GridView {

    public ContainerGridView(Context context) {
        super(context);
    }

    public ContainerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
