/*
 * A flow layout that places children left to right and wraps to a new row when a child would reach
 * the width. onMeasure measures each child unconstrained and stores its rectangle in positions.
 * onLayout then places children from those rectangles, optionally shifted sideways to center them.
 * In single-line mode, measuring stops at the first child that doesn't fit.
 */
package com.hk.brivonix.study.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.hk.brivonix.study.R;
import com.hk.zenvenix.common.util.DpPx;

import java.util.Hashtable;

/**
 * 灵活显示小节，内容满换行
 */

public class AutoChangeRowLayout extends LinearLayout {
    /**
     * Child rectangles computed in onMeasure; each right edge includes the trailing column
     * divider.
     */
    Hashtable<View, Position> positions = new Hashtable<View, Position>();
    int cellLeft, cellRight, cellTop, cellBottom;
    private boolean singline;
    private int freeSpace;
    private boolean childCenterInParent;
    private int visibleCount;

    public AutoChangeRowLayout(Context context) {
        super(context);
    }

    private int dividerLine = DpPx.dip2px(getContext(), 10);
    private int dividerCol = DpPx.dip2px(getContext(), 5);

    /**
     * Left edge of the child at absolute index, which is the i-th in its row: left padding plus
     * each earlier row child's width and a column divider. For example, padding 0, widths 40 and
     * 60, and divider 5 give 110 for the third child.
     */
    public int getPosition(int i, int index) {
        if (i > 0) {
            return getPosition(i - 1, index - 1) + getChildAt(index - 1).getMeasuredWidth() + dividerCol;
        } else {
            return getPaddingLeft();
        }
    }

    private int mWidth;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Center mode shifts every child by half the space left to the right of the last visible
        // child; for example, width 300 and a right edge of 200 give a shift of 50.
        if (childCenterInParent) {
            if (visibleCount != 0) {
                View view = getChildAt(visibleCount - 1);
                Position pos = positions.get(view);
                if (pos != null)
                    freeSpace = (mWidth - pos.right) / 2;
            }
        }
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            Position pos = positions.get(view);
            // The column divider is subtracted from the right edge so each child gets exactly its
            // measured width.
            if (pos != null)
                view.layout(pos.left + freeSpace, pos.top, pos.right - dividerCol + freeSpace, pos.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int lastRow = 0;
        int cCount = getChildCount();
        //在测量时，根据分隔符来重新设置父布局的高度
        cellLeft = 0;
        cellRight = 0;
        // The first row starts 5 pixels down, independent of the top padding.
        cellTop = 5;
        cellBottom = 0;
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            int childNum = i - lastRow;
            Position pos = new Position();
            // measure(0, 0) passes UNSPECIFIED specs, so each child takes its preferred size
            // regardless of its layout params.
            child.measure(0, 0);
            int tempWidth = child.getMeasuredWidth();
            int tempHeight = child.getMeasuredHeight();
            cellLeft = getPosition(childNum, i);
            if (childCenterInParent)
                visibleCount = i + 1;
            cellRight = cellLeft + child.getMeasuredWidth() + dividerCol;
            // On a wrap, cellTop moves down by the wrapping child's height plus the row divider,
            // and lastRow restarts getPosition's count at this child.
            if (cellRight >= mWidth) {
                if (singline) {
                    if (childCenterInParent)
                        visibleCount = i;
                    break;
                }
                cellLeft = getPaddingLeft();
                cellRight = cellLeft + child.getMeasuredWidth() + dividerCol;
                cellTop += tempHeight + dividerLine;
                lastRow = i;
            }
            cellBottom = cellTop + child.getMeasuredHeight();
            pos.left = cellLeft;
            pos.top = cellTop;
            pos.right = cellRight;
            pos.bottom = cellBottom;
            positions.put(child, pos);
        }
        // Height is the bottom of the last placed child plus bottom padding; width is the spec
        // size, whatever its mode.
        setMeasuredDimension(mWidth, cellBottom + getPaddingBottom());
    }

    private class Position {
        int left, right, top, bottom;
    }

    /**
     * Values are in pixels and take effect on the next measure pass.
     */
    public void setDividerCol(int dividerCol) {
        this.dividerCol = dividerCol;
    }

    public void setDividerRow(int dividerRow) {
        this.dividerLine = dividerRow;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(1, 1);
    }

    /**
     * Only this constructor reads singLine and childCenterInParent; the one-argument constructor
     * leaves both false.
     */
    public AutoChangeRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.AutoChangeRowLayout);
        singline = ta.getBoolean(R.styleable.AutoChangeRowLayout_singLine,
                false);
        childCenterInParent = ta.getBoolean(
                R.styleable.AutoChangeRowLayout_childCenterInParent, false);
        ta.recycle();
    }

}
