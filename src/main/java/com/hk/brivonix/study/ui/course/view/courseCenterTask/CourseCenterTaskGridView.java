/*
 * A GridView that records whether it is in a measure pass: onMeasure sets isOnMeasure before
 * measuring and onLayout clears it before laying out, so adapters can read the flag from their
 * parent while building cells.
 */
package com.hk.brivonix.study.ui.course.view.courseCenterTask;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CourseCenterTaskGridView extends GridView {

    //是否在measure
    public boolean isOnMeasure;

    public CourseCenterTaskGridView(Context context) {
        this(context, null);
    }

    public CourseCenterTaskGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseCenterTaskGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
