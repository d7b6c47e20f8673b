/*
 * RecyclerView asks getItemOffsets for every item, and the returned offset leaves the gap after
 * each item, the last one included.
 */
package com.baijiahulian.liveplayer.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of 1dp between the items of a list, after each item along the list's orientation.
 */
public class LPDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;

    public LPDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Density is truncated to whole pixels with a minimum of 1: 0.75 gives 1, 1.5 gives 1 and
        // 3.0 gives 3.
        this.size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than HORIZONTAL is treated as vertical.
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }
}
