/*
 * Makes a GridView take the full height of all its rows instead of showing a scrollable window of
 * them.
 */
package com.hk.brivonix.question.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AutoFitGridView extends GridView {


    public AutoFitGridView(Context context){
        super(context);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Shifting MAX_VALUE right by two keeps the size inside the bits a MeasureSpec keeps for
        // size, so the AT_MOST mode survives and the grid measures every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public AutoFitGridView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public AutoFitGridView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

}
