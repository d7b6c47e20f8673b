/*
 * Backs the video grid with a list of video items, using a recorder tile for RecorderItem entries
 * and a player tile for every other entry. resetData first releases the items whose number is
 * missing from the new list, then replaces the list with clones of the given items.
 * WorkShopGridView computes and dispatches the diff against the current list before it calls
 * resetData. Each new tile is given a third of the parent height after a fixed spacing is taken
 * off, and binding hands the item its view through bindWithVideoView.
 */
package com.baijiahulian.live.ui.workshop.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baijiahulian.live.ui.R
import com.baijiahulian.live.ui.workshop.video.model.RecorderItem
import com.baijiahulian.live.ui.workshop.video.model.VideoItem
import com.baijiahulian.live.ui.workshop.video.videoview.PlayerVideoView
import com.baijiahulian.live.ui.workshop.video.videoview.RecorderVideoView

class VideoGridAdapter(val context: Context) : RecyclerView.Adapter<VideoGridAdapter.BaseViewHolder>() {
    companion object {
        private const val VIEW_TYPE_RECORDER = 0
        private const val VIEW_TYPE_PLAYER = 1
    }

    /**
     * WorkShopGridView passes this same list as the old side of the diff, so it must stay
     * unchanged until the diff has been calculated.
     */
    var videos: MutableList<VideoItem> = mutableListOf()

    override fun getItemCount(): Int = videos.size
    override fun getItemViewType(position: Int): Int =
        if (videos[position] is RecorderItem) VIEW_TYPE_RECORDER else VIEW_TYPE_PLAYER

    fun resetData(items: List<VideoItem>) {
        // Items whose user left the list are released, which ends their volume updates; the others
        // are not, as DiffUtil rebinds only changed tiles to the new clones.
        videos.filter { old -> items.none { it.number == old.number } }.forEach { it.release() }
        videos.clear()
        items.forEach {
            videos.add(it.clone())
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(videos[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == VIEW_TYPE_RECORDER) {
            VideoItemRecorderHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_workshop_item_recorder_view, parent, false)
            )
        } else {
            VideoItemPlayerHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_workshop_item_player_view, parent, false)
            )
        }.apply {
            // Three rows share the parent height after the spacing is taken off
            itemView.layoutParams.apply {
                // For a parent 600 pixels high, this gives (600 - 18) / 3 = 194 pixels per tile.
                height =
                    ((parent.height.toFloat() - (3 + 6 + 9)) / 3).toInt()
            }
        }

    class VideoItemRecorderHolder(view: View) : BaseViewHolder(view) {
        private val videoView: RecorderVideoView =
            view.findViewById(R.id.workshop_video_item_recorder)

        override fun bind(videoItem: VideoItem) {
            videoItem.bindWithVideoView(videoView)
        }
    }

    class VideoItemPlayerHolder(itemView: View) : BaseViewHolder(itemView) {
        private val videoView: PlayerVideoView =
            itemView.findViewById(R.id.workshop_video_item_player)

        override fun bind(videoItem: VideoItem) {
            videoItem.bindWithVideoView(videoView)
        }
    }

    /**
     * Lets onBindViewHolder bind either tile type through one call, without checking the holder's
     * class.
     */
    abstract class BaseViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(videoItem: VideoItem)
    }
}
