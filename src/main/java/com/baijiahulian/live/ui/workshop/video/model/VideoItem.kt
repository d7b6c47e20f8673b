/*
 * Holds one user's media flags, identity and role fields. Subclasses apply them to a BaseVideoView
 * in bindWithVideoView, copy them in clone and free resources in release.
 */
package com.baijiahulian.live.ui.workshop.video.model

import com.baijiahulian.live.ui.workshop.video.videoview.BaseVideoView

abstract class VideoItem {
    var audioOn = false
    var audioForbid = false
    var videoOn = false
    var videoForbid = false
    var chatForbid = false
    var userId = ""
    var number=""
    var avatar: String? = null

    var userName: String? = ""
    var chatOn = true

    var etype:Int? = null
    //小组长标识
    var teamLeader:Boolean =false
    var role:Int = 0

    /**
     * PlayerItem and RecorderItem both end binding with videoView.update(this).
     */
    abstract fun bindWithVideoView(videoView: BaseVideoView)

    abstract fun release()

    abstract fun clone(): VideoItem
}
