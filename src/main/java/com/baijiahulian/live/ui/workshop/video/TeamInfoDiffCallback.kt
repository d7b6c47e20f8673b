/*
 * Tells DiffUtil how two lists of video items differ. Items are matched by their number, and a
 * matched pair counts as unchanged only when all seven fields checked by compareTo are equal. Both
 * lists are read by index, so neither may change while the diff is calculated.
 */
package com.baijiahulian.live.ui.workshop.video

import androidx.recyclerview.widget.DiffUtil

import com.baijiahulian.live.ui.workshop.video.model.VideoItem

class TeamInfoDiffCallback(
    private val oldTeamInfos: List<VideoItem>,
    private val newTeamInfos: List<VideoItem>
): DiffUtil.Callback()  {

    // True when every field shown by the video item is unchanged
    private fun VideoItem.compareTo(videoItem: VideoItem): Boolean {
        return audioForbid == videoItem.audioForbid
                && videoForbid == videoItem.videoForbid
                && videoOn == videoItem.videoOn
                && audioOn == videoItem.audioOn
                && chatOn == videoItem.chatOn
                && teamLeader == videoItem.teamLeader
                && userName == videoItem.userName
    }

    override fun getOldListSize(): Int {
        return oldTeamInfos.size
    }

    override fun getNewListSize(): Int {
        return newTeamInfos.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Matching on number means a user whose state changed keeps their tile, which is rebound
        // rather than removed and inserted.
        return oldTeamInfos[oldItemPosition].number == newTeamInfos[newItemPosition].number
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldTeamInfos[oldItemPosition].compareTo(newTeamInfos[newItemPosition])
    }

}
