package com.baijiahulian.live.ui.workshop.video.model

/**
 * Holds combined audio, video and chat switches plus a teamId.
 */
class VideoAll {
    var allAudioOn = false
    var allVideoOn = false
    var allChatOn = false
    var teamId: String? = ""
}
