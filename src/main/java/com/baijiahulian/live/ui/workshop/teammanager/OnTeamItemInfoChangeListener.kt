/*
 * Callback receiving a changed VideoItem and the ChooseType of the toggle that changed it.
 */
package com.baijiahulian.live.ui.workshop.teammanager

import com.baijiahulian.live.ui.workshop.enumType.ChooseType
import com.baijiahulian.live.ui.workshop.video.model.VideoItem

interface OnTeamItemInfoChangeListener {
    fun onItemInfoChanged(itemInfo: VideoItem, type: ChooseType?)
}
