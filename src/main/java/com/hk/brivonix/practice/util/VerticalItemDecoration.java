/*
 * Adds vertical gaps between RecyclerView items. The first item gets headSpace above it, every
 * other item gets space above it, and the last item also gets tallSpace below it. The one-argument
 * constructor leaves headSpace and tallSpace at zero.
 */
package com.hk.brivonix.practice.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    //间距
    private int space;
    private int headSpace;
    private int tallSpace;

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
        //判断当前View在RecyclerView中是第几个
        if (parent.getChildLayoutPosition(view) == 0) {
            //如果是第一个那么顶部只偏移headSpace
            outRect.top = headSpace;
            outRect.bottom = 0;
        } else if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {

            //设置每一个子View的矩形偏移
            outRect.top = space;
            // With only one item the first branch wins, so tallSpace is never applied. Example:
            // space 8 and tallSpace 16 with three items gives the last item 8 above and 16 below.
            outRect.bottom = tallSpace;
        } else {

            //设置每一个子View的矩形偏移
            outRect.top = space;
            outRect.bottom = 0;
        }
    }
}
