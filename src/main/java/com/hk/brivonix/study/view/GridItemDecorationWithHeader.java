/*
 * Computes grid insets for a RecyclerView whose adapter may be a BaseQuickAdapter with header
 * views. Headers get no inset. Inner column edges get half the horizontal gap and outer edges a
 * full gap. Every other item gets vertical above it and nothing below.
 */
package com.hk.brivonix.study.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class GridItemDecorationWithHeader extends RecyclerView.ItemDecoration {
    private int horizontal;
    private int vertical;
    private int columnCount;

    public GridItemDecorationWithHeader(int horizontal, int vertical, int columnCount) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        //获取itmeview在adapter中的位置。
        int itemViewPosition = parent.getChildLayoutPosition(view);
        if (adapter instanceof BaseQuickAdapter) {
            int headerCount = ((BaseQuickAdapter) adapter).getHeaderLayoutCount();
            if (headerCount > 0) {
                // Exactly one is subtracted, whatever headerCount is. A view at layout position 0
                // becomes -1 and returns early, keeping the zero offsets RecyclerView sets before
                // calling.
                itemViewPosition--;
            }
            if (itemViewPosition < 0) {
                return;
            }
        }
        int leftMargin = horizontal / 2;
        int rightMargin = horizontal / 2;
        if (itemViewPosition % columnCount == 0) {
            //第一列
            leftMargin = horizontal / 2 * 2;
        }

        if (itemViewPosition % columnCount == columnCount - 1) {
            //最后一列
            rightMargin = horizontal / 2 * 2;
        }

        outRect.set(leftMargin, vertical, rightMargin, 0);
    }
}
