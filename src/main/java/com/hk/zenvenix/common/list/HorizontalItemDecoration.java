/*
 * Adds horizontal RecyclerView spacing. In all mode every item gets space on both sides. Otherwise
 * the first item gets headSpace on its left, later items get space on their left, and the last
 * item also gets tallSpace on its right.
 */
package com.hk.zenvenix.common.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int headSpace;
    private int tallSpace;
    private boolean all;

    public HorizontalItemDecoration(int space) {
        this(space, false);
    }

    public HorizontalItemDecoration(int space, boolean all){
        this.all = all;
        this.space = space;
    }

    public HorizontalItemDecoration(int space, int headSpace, int tallSpace) {
        this.space = space;
        this.headSpace = headSpace;
        this.tallSpace = tallSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        outRect.right = space;
        if (all){
            outRect.left = space;
            return;
        }
        // Position 0 is checked first, so a list with one item gets headSpace and no tallSpace.
        // For example, space 8, head 16 and tall 16 over three items give lefts of 16, 8, 8 and
        // rights of 0, 0, 16.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = headSpace;
            outRect.right = 0;
        } else if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.left = space;
            outRect.right = tallSpace;
        } else {
            outRect.left = space;
            outRect.right = 0;
        }
    }
}
