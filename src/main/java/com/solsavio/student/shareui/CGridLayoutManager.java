/*
 * Grid layout manager that makes the RecyclerView as tall as the sum of its row heights, capped at
 * the height the RecyclerView was just measured at. After the normal measure, it fetches every
 * item, measures only the first item of each row against the incoming specs, and adds that item's
 * height plus its vertical margins. Every view it fetches is handed back to the recycler, whether
 * or not it was measured.
 */
package com.solsavio.student.shareui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CGridLayoutManager extends GridLayoutManager {

    private RecyclerView recyclerView;

    public CGridLayoutManager(Context context, RecyclerView recyclerView, int spanCount) {
        super(context, spanCount);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(recycler, state, widthMeasureSpec, heightMeasureSpec);
        if (recyclerView == null) {
            return;
        }
        int measuredWidth = recyclerView.getMeasuredWidth();
        // The limit is the height that super.onMeasure has just given the RecyclerView.
        int measuredHeightLimit = recyclerView.getMeasuredHeight();
        int itemCount = state.getItemCount();
        int measuredHeight = 0;
        /**
         * 依次测量每行第一个子View的高度，达到父控件限制的高度后不再累加
         */
        for (int i = 0; i < itemCount; i++) {
            final View child = recycler.getViewForPosition(i);
            // Only indices 0, spanCount, 2×spanCount and so on are measured, so each row's height
            // comes from its first item; with spanCount 3 and 7 items, items 0, 3 and 6 are
            // measured. Once the sum reaches the limit, later rows add nothing.
            if (measuredHeight < measuredHeightLimit && i % getSpanCount() == 0) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                /**
                 * 相关的参数不要写死，要通过父控件的属性来计算
                 */
                final int widthSpec = ViewGroup.getChildMeasureSpec(
                        widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);

                final int heightSpec = ViewGroup.getChildMeasureSpec(
                        heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
                child.measure(widthSpec, heightSpec);
                measuredHeight += (child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin);
            }
            /**
             * 通过getViewForPosition取得的View需手动回收
             */
            recycler.recycleView(child);
        }
        /**
         * 如果计算的控件高度大于父控件，则返回父控件的高度
         */
        setMeasuredDimension(measuredWidth, Math.min(measuredHeightLimit, measuredHeight));
    }

}
