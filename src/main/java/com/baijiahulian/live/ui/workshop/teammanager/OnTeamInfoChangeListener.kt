/*
 * Callback that receives a VideoItem whose information has changed.
 */
package com.baijiahulian.live.ui.workshop.teammanager

import com.baijiahulian.live.ui.workshop.video.model.VideoItem

interface OnTeamInfoChangeListener {
    fun onInfoChanged(itemInfo: VideoItem)
}
