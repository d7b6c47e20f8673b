/*
 * Plays one user's media from an LPPlayer into a BaseVideoView. Binding subscribes once to that
 * user's volume changes, which arrive on the main thread, then starts video and audio when the
 * flags allow it. It then refreshes the view. clone copies the state fields around the same
 * player, and release ends the subscription and the user's playback.
 */
package com.baijiahulian.live.ui.workshop.video.model

import android.content.Context
import com.baijiahulian.live.ui.workshop.video.videoview.BaseVideoView
import com.zenberix.livecore.wrapper.LPPlayer
import com.zenberix.livecore.wrapper.impl.LPPlayerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PlayerItem(val context: Context,
                 private val player: LPPlayer) : VideoItem() {
    private var disposableOfVolumeChange: Disposable? = null

    override fun bindWithVideoView(videoView: BaseVideoView) {
        // Subscribing only while no disposable exists stops repeated binds from stacking
        // subscribers. The lambda keeps the view from the first bind.
        if (disposableOfVolumeChange == null) {
            disposableOfVolumeChange = player.getObservableOfVolumeChange(userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        videoView.updateVolume(it)
                    }
        }

        if (videoOn && !videoForbid) {
            if (!player.isVideoPlaying(userId)) {
                // The cast needs render() to return an LPPlayerView, or it throws
                // ClassCastException.
                player.playVideo(userId, videoView.render() as LPPlayerView)
            }
        }
        if (audioOn && !audioForbid) {
            // Unlike video, audio has no is-playing check, so each bind that allows audio calls
            // playAudio again.
            player.playAudio(userId)
        }
        videoView.update(this)
    }

    override fun clone(): VideoItem {
        // The clone shares this player but not the disposable, so it subscribes again on its own
        // first bind.
        return PlayerItem(context, player).also {
            it.audioForbid = audioForbid
            it.audioOn = audioOn
            it.videoForbid = videoForbid
            it.videoOn = videoOn
            it.userId = userId
            it.number = number
            it.userName = userName
            it.chatOn = chatOn
            it.avatar = avatar
            it.etype = etype
            it.teamLeader=teamLeader
            it.role=role
        }
    }

    override fun release() {
        disposableOfVolumeChange?.dispose()
        player.playAVClose(userId)
    }
}
