/*
 * Spaces RecyclerView grid items so that each column gets an equal share of the horizontal gap and
 * rows are separated by a fixed top offset.
 */
package com.hk.brivonix.bizbase.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalDecoration;
    private int verticalDecoration;
    private int columnNum;
    private boolean isMarginTopFirstLine;

    public GridItemDecoration(int horizontalDecoration, int verticalDecoration, int columnNum, boolean isMarginTopFirstLine) {
        this.horizontalDecoration = horizontalDecoration;
        this.verticalDecoration = verticalDecoration;
        this.columnNum = columnNum;
        this.isMarginTopFirstLine = isMarginTopFirstLine;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        int itemCount = state.getItemCount();

        // Assumes a grid with columnNum spans where each item takes one span; a columnNum of zero
        // throws ArithmeticException here.
        int column = position % columnNum;

        // Example with horizontalDecoration 30 and columnNum 3: the columns get left/right of
        // 0/20, 10/10 and 20/0, so every item gives up 20 pixels in total and each gap between
        // neighbours adds up to 30.
        outRect.left = column * horizontalDecoration / columnNum;
        outRect.right = horizontalDecoration - (column + 1) * horizontalDecoration / columnNum;

        // Rows after the first always get the top offset; the first row only when enabled.
        if (position >= columnNum || isMarginTopFirstLine) {
            outRect.top = verticalDecoration;
        }

    }
}
