/*
 * Shows the workshop's team members as a grid of video tiles, four columns wide. onBind registers
 * a callback with the workshop. Each team list that the callback receives is diffed against the
 * adapter's current list, the changes are dispatched, and only then is the adapter's list
 * replaced. release clears the grid and unregisters that same callback instance.
 */
package com.baijiahulian.live.ui.workshop.video

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baijiahulian.live.ui.R
import com.baijiahulian.live.ui.workshop.BaseView
import com.baijiahulian.live.ui.workshop.WorkShop
import com.baijiahulian.live.ui.workshop.video.model.VideoItem

import io.reactivex.disposables.Disposable

class WorkShopGridView(context: Context, attrs: AttributeSet?) : BaseView(context, attrs) {
    private lateinit var gridView: RecyclerView
    private var adapter: VideoGridAdapter = VideoGridAdapter(context = context)

    /**
     * The diff has to run before resetData, because it reads adapter.videos as the old list and
     * resetData clears that same list. The callback is held in a field so release can unregister
     * the exact instance that onBind registered.
     */
    private val teamInfoChangeCallBack: (List<VideoItem>) -> Unit = {
        DiffUtil.calculateDiff(TeamInfoDiffCallback(adapter.videos, it)).dispatchUpdatesTo(adapter)
        adapter.resetData(it)
    }

    private var disposableOfTeamInfoChange: Disposable? = null
    private var disposableOfTeamInfoRes: Disposable? = null

    override fun getLayoutId(): Int = R.layout.layout_workshop_video_grid_view

    override fun initViews() {
        gridView = findViewById(R.id.video_grid_view)
        gridView.addItemDecoration(
            GridItemDecoration(
                context,
                GRID_ROW,
                GRID_COL,
                ITEM_ROW_SPACE,
                ITEM_COL_SPACE
            )
        )
        gridView.layoutManager = GridLayoutManager(context, GRID_COL, RecyclerView.VERTICAL, false)
        gridView.itemAnimator = null
        // Attaching the adapter inside post defers tile creation to a later UI-thread message,
        // which matters because each tile's height is divided from the grid's height.
        gridView.post {
            gridView.adapter = adapter
        }
    }


    override fun onBind(workShop: WorkShop) {
        workShop.registerTeamInfoChange(teamInfoChangeCallBack)
    }

    override fun load(){
    }

    override fun reLoad(){

    }

    override fun release() {
        adapter.videos.clear()
        // Setting the adapter again after clearing makes the RecyclerView drop the tiles it is
        // currently showing.
        gridView.adapter = adapter
        disposableOfTeamInfoChange?.dispose()
        disposableOfTeamInfoRes?.dispose()
        getWorkShop()?.unRegisterTeamInfoChange(teamInfoChangeCallBack)

    }

    companion object {
        const val GRID_COL = 4
        const val GRID_ROW = 3

        const val ITEM_ROW_SPACE = 7
        const val ITEM_COL_SPACE = 9
    }
}
