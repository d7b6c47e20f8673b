/*
 * Computes per-item insets for a grid RecyclerView so that the horizontal gap is split between
 * neighbouring columns and the outer edges stay flush. The vertical gap goes above items only,
 * never below.
 */
package com.hk.brivonix.study.view;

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
        int itemViewPosition = parent.getChildLayoutPosition(view);
        int itemCount = state.getItemCount();
        // Position modulo columnNum gives the column, so columnNum must be positive; zero makes %
        // throw ArithmeticException. With horizontalDecoration 30 and 3 columns, column 0 gets
        // left 0 and right 20, column 1 gets 10 and 10, and column 2 gets 20 and 0. Every cell
        // loses 20, and each gap is 30.
        int column = itemViewPosition % columnNum;
        outRect.left = column * horizontalDecoration / columnNum;
        outRect.right = horizontalDecoration - (column + 1) * horizontalDecoration / columnNum;
        // Rows after the first always get the top offset; the first row only when enabled.
        if (itemViewPosition >= columnNum || isMarginTopFirstLine) {
            outRect.top = verticalDecoration;
        }
    }
}
