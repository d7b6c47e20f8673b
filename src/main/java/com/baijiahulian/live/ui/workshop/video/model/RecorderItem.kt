/*
 * Drives an LPRecorder from an item's flags. Binding subscribes once to volume and points the
 * recorder preview at the view's render target. It makes sure publishing is running, attaches or
 * detaches video and audio to match on, off and forbid, and then refreshes the view. release
 * detaches both tracks and leaves publishing alone.
 */
package com.baijiahulian.live.ui.workshop.video.model

import android.content.Context
import com.baijiahulian.live.ui.workshop.video.videoview.BaseVideoView
import com.zenberix.livecore.wrapper.LPRecorder
import com.zenberix.livecore.wrapper.impl.LPRecorderView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RecorderItem(val context: Context,
                   private val recorder: LPRecorder) : VideoItem() {
    private var disposableOfVolumeChange: Disposable? = null

    override fun bindWithVideoView(videoView: BaseVideoView) {
        // The first bind's view keeps getting volume updates, because later binds skip this block.
        if (disposableOfVolumeChange == null) {
            disposableOfVolumeChange = recorder.observableOfVolume
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        videoView.updateVolume(it)
                    }
        }

        // Only a new render target resets the preview and calls invalidVideo. Rebinding to the
        // same view skips both steps.
        if (recorder.preview != videoView.render()) {
            recorder.preview = videoView.render() as LPRecorderView
            recorder.invalidVideo()
        }

        // Publishing starts before any track is attached, even when both flags are off.
        if (!recorder.isPublishing) {
            recorder.publish()
        }
        // If video is off or forbidden, an existing attachment is detached.
        if (videoOn && !videoForbid) {
            // Checking before each attach keeps repeated binds idempotent.
            if (!recorder.isVideoAttached) {
                recorder.attachVideo()
            }
        } else if (recorder.isVideoAttached) {
            recorder.detachVideo()
        }
        // For audio, forbidding alone never detaches an attached track.
        if (audioOn && !audioForbid) {
            if (!recorder.isAudioAttached) {
                recorder.attachAudio()
            }
        } else if (!audioOn && recorder.isAudioAttached) {
            recorder.detachAudio()
        }

        videoView.update(this)
    }

    override fun clone(): VideoItem {
        // The clone shares this recorder, so track changes made through either item affect both.
        return RecorderItem(context, recorder).also {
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
        // Both tracks are detached without checking whether they are attached.
        recorder.detachVideo()
        recorder.detachAudio()
    }
}
