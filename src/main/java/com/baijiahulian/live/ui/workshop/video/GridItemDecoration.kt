/*
 * Adds gaps between grid tiles: a left gap of rowSpace for every tile outside the first column,
 * and a bottom gap of colSpace on selected rows, both passed through DipPxUtils.dip2px.
 */
package com.baijiahulian.live.ui.workshop.video

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dralania.photopicker.util.DipPxUtils

class GridItemDecoration(
    private val context: Context,
    private val rowCount: Int,
    private val spanCount: Int,
    private val rowSpace:Int,
    private val colSpace:Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)

        val row = pos / spanCount

        outRect.left = if (pos== 0||pos % spanCount == 0) 0 else DipPxUtils.dip2px(context, rowSpace)
        // With spanCount 4 and rowCount 3, position 13 is row 3, so it gets the bottom gap, while
        // position 5 is row 1 and gets none.
        outRect.bottom = if (row == 0||row%rowCount==0) DipPxUtils.dip2px(context, colSpace) else 0
    }
}
