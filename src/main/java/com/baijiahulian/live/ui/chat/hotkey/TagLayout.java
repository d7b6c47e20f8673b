/*
 * Flow layout that places children left to right and wraps to a new row when the next child,
 * margins included, would pass the width. onMeasure measures the children and sums the row
 * heights. onLayout regroups the children into rows with the same wrap rule, positions them, and
 * records rows and rowHeights. Children must carry MarginLayoutParams; the generate and check
 * overrides enforce this so the casts in both passes hold.
 */
package com.baijiahulian.live.ui.chat.hotkey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends ViewGroup {

    /**
     * Parallel lists rebuilt on every onLayout. Entry i holds the children of row i and that row's
     * height, which is its tallest child plus that child's vertical margins.
     */
    List<Integer> rowHeights = new ArrayList<>();
    List<List<View>> rows = new ArrayList<>();

    public TagLayout(Context context) {
        super(context);
    }


    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for non-margin params makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams) when children are added, before the casts see them.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        // 首先是对高度进行分类，把同一行的归为一类
        List<View> list = new ArrayList<>();
        // Wraps against this view's own measured width from onMeasure, not against r minus l.
        int width = getMeasuredWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            // 如果需要换行
            if (cWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
                rowHeights.add(lineHeight);
                rows.add(list);
                list = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            // 叠加行宽
            lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);
            list.add(child);
        }
        // Adds the last open row; with no children this adds one empty row.
        rowHeights.add(lineHeight);
        rows.add(list);

        // 设置子View位置
        int left = 0;
        int top = 0;
        int rowCount = rows.size();
        for (int i = 0; i < rowCount; i++) {
            List<View> lineViews = rows.get(i);
            int rowHeight = rowHeights.get(i);
            left = 0;
            int size = lineViews.size();
            for (int j = 0; j < size; j++) {
                View child = lineViews.get(j);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // Each child sits inside its margins. Example: left 0 with leftMargin 14 puts the
                // child at x = 14, and the next child starts after this one's width plus both
                // horizontal margins.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Rows stack by the height of the previous row, margins included.
            top += rowHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under EXACTLY the spec size is reported as is. Otherwise the widest row and the summed
        // row heights are reported, which is 0 by 0 with no children.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int rowMaxWidth = 0;
        int rowMaxHeight = 0;
        int maxWidth = 0;

        int totalHeight = 0;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Measures each child against this view's full specs with nothing marked as used, so a
            // single child may take the whole width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // Margins count toward the wrap rule. Example: with width 300 and children 120, 120
            // and 100 wide, 240 + 100 exceeds 300, so the third child starts a second row; the
            // rows are 240 and 100 wide.
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // 如果加上当前孩子的宽度超出自身宽度，则换行
            if (rowMaxWidth + childWidth > selfWidth) {
                // 记录最大行宽
                maxWidth = Math.max(rowMaxWidth, maxWidth);
                // 行高相加
                totalHeight += rowMaxHeight;

                // 新行从当前的childView开始
                rowMaxWidth = childWidth;
                rowMaxHeight = childHeight;
            } else {
                // 累加行宽，更新行高
                rowMaxWidth += childWidth;
                rowMaxHeight = Math.max(rowMaxHeight, childHeight);
            }

            // 如果是最后一个,则将当前记录的最大宽度和当前记录高度相加
            if (i == count - 1) {
                // The last row never goes through the wrap branch, so it is added here. With 40 px
                // rows, the example above measures 240 px wide and 80 px tall.
                maxWidth = Math.max(maxWidth, rowMaxWidth);
                totalHeight += rowMaxHeight;
            }
        }

        //保存
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? selfWidth : maxWidth,
                heightMode == MeasureSpec.EXACTLY ? selfHeight : totalHeight);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
