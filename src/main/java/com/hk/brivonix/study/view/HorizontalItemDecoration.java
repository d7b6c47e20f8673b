/*
 * Adds gaps beside items in a row. With all set, every item gets space on both sides. Otherwise,
 * headSpace goes before the first item, space goes between items and tallSpace goes after the
 * last.
 */
package com.hk.brivonix.study.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

  private int space;//每个item之间的距离
  private int headSpace;//item头部距离
  private int tallSpace;//item尾部距离
  private boolean all;//线性全部间隔

  public HorizontalItemDecoration(int space) {
    this(space, false);
  }

  public HorizontalItemDecoration(int space, boolean all) {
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
    // This default right inset only survives in the all branch; every other branch overwrites it.
    outRect.right = space;
    if (all) {
      outRect.left = space;
    } else {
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
}
