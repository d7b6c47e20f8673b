/*
 * Sets vertical gaps between RecyclerView items: the first gets headSpace above it, every other
 * item gets space above, and the last also gets tallSpace below.
 */
package com.hk.brivonix.bizbase.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {
   private int space;
   private int headSpace;
   private int tallSpace;

    /**
     * headSpace and tallSpace stay 0, so the first item sits flush and the last gets no extra gap.
     */
    public VerticalItemDecoration(int space) {
        this.space = space;
    }
    public VerticalItemDecoration(int space, int headSpace,int tallSpace) {
        this.space = space;
        this.headSpace = headSpace;
        this.tallSpace=tallSpace;
    }
    @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Position 0 is tested first, so in a one-item list that item gets headSpace and never
        // tallSpace.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = headSpace;
            outRect.bottom=0;
        } else if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount()-1) {
            outRect.top = space;
            outRect.bottom=tallSpace;
        }else{
            outRect.top = space;
            outRect.bottom = 0;
        }

    }
}
