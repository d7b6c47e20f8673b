/*
 * Adds vertical RecyclerView spacing, mirroring HorizontalItemDecoration on top and bottom. The
 * first item gets headSpace above, later items get space above, and the last item also gets
 * tallSpace below. Left and right offsets are never set here.
 */
package com.hk.zenvenix.common.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int headSpace;
    private int tallSpace;

    /**
     * This form leaves headSpace and tallSpace at zero, so the first item gets no top gap and the
     * last item no bottom gap.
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
