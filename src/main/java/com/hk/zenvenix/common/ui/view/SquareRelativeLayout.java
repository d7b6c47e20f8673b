/*
 * Keeps a RelativeLayout square. It takes the width allowed by the parent and measures both itself
 * and its children at that width in both directions, ignoring the height constraint.
 */
package com.hk.zenvenix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, getDefaultSize returns the spec size for AT_MOST and EXACTLY, but 0
        // for UNSPECIFIED. An unspecified width therefore measures the layout as 0 by 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        // Height follows the measured width so the layout stays square
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        // Example: a 300px width spec with a 500px height spec ends up as an exact 300 by 300
        // measurement, and the children are laid out in that square.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
