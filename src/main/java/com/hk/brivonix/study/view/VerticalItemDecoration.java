/*
 * Gives RecyclerView items vertical gaps: the first item gets headSpace above it, the last gets
 * space above and tallSpace below, and every other item gets space above.
 */
package com.hk.brivonix.study.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int headSpace;
    private int tallSpace;

    /**
     * headSpace and tallSpace stay 0 here, so only the gaps between items are added.
     */
    public VerticalItemDecoration(int space) {
        this.space = space;
    }

    public VerticalItemDecoration(int space, int headSpace, int tallSpace) {
        this.space = space;
        this.headSpace = headSpace;
        this.tallSpace = tallSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A single-item list takes this branch, so that item gets headSpace and no tallSpace.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = headSpace;
            outRect.bottom = 0;
        } else if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.top = space;
            outRect.bottom = tallSpace;
        } else {
            outRect.top = space;
            outRect.bottom = 0;
        }
    }
}
