/*
 * Builds one workshop video tile around an LPRecorderView render and keeps its overlay in step
 * with a VideoItem. The constructor inflates the shared item layout and binds the children in
 * initViews, and only then rounds the render's corners and adds it to the container. update drives
 * the cover, meter, mic icon, name and role badge; updateVolume feeds the meter; render exposes
 * the recorder view to callers.
 */
package com.baijiahulian.live.ui.workshop.video.videoview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijiahulian.live.ui.R
import com.baijiahulian.live.ui.workshop.video.model.VideoItem
import com.zenberix.livecore.wrapper.impl.LPBaseVideoView
import com.zenberix.livecore.wrapper.impl.LPRecorderView

class RecorderVideoView : BaseVideoView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * One instance per tile, attached once in init and returned by every render() call.
     */
    private val render = LPRecorderView(context)

    private lateinit var recorderContainer: FrameLayout
    private lateinit var recorderCover: ConstraintLayout
    private lateinit var micState: AppCompatImageView
    private lateinit var recorderName: AppCompatTextView
    private lateinit var volumeChangeView: VolumeChangeView
    private lateinit var videoItemRoleFL: FrameLayout
    private lateinit var videoItemRoleTv: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_workshop_video_item_view, this)
        // Has to precede recorderContainer.addView, since a lateinit field read before
        // findViewById assigns it throws.
        initViews()
        render.setCorners(dip2px(context, 5.0f))
        recorderContainer.addView(render)
    }

    private fun initViews() {
        recorderContainer = findViewById(R.id.video_item_view_container)
        recorderCover = findViewById(R.id.video_item_view_cover)
        micState = findViewById(R.id.video_item_view_mic_state_select_iv)
        recorderName = findViewById(R.id.video_item_view_name)
        volumeChangeView = findViewById(R.id.video_item_view_volume_change)
        videoItemRoleFL = findViewById(R.id.video_item_role)
        videoItemRoleTv = findViewById(R.id.video_item_role_tv)
    }

    override fun update(videoItem: VideoItem) {

        // Either flag hides the render behind the cover: videoForbid true or videoOn false.
        if (videoItem.videoForbid || videoItem.videoOn.not()) {
            recorderCover.visibility = VISIBLE
        } else {
            recorderCover.visibility = GONE
        }

        // The meter is hidden on the same rule for audio, while micState below follows audioOn
        // even when audio is forbidden.
        if (videoItem.audioForbid || videoItem.audioOn.not()) {
            volumeChangeView.visibility = GONE
        } else {
            volumeChangeView.visibility = VISIBLE
        }

        micState.isSelected = videoItem.audioOn
        recorderName.text = videoItem.userName
        if (videoItem.teamLeader) {
            videoItemRoleFL.visibility = VISIBLE
            setRoleTvDrawable("组长", R.drawable.live_ic_workshop_team_leader)
        } else {
            when (videoItem.role) {
                1 -> {
                    videoItemRoleFL.visibility = VISIBLE
                    setRoleTvDrawable("主讲老师", R.drawable.live_ic_workshop_main_teacher)
                }
                2 -> {
                    videoItemRoleFL.visibility = VISIBLE
                    setRoleTvDrawable("辅导老师", R.drawable.live_ic_workshop_main_teacher)
                }
                else -> {
                    // Clearing the text keeps an earlier label from lingering on this tile after a
                    // later update hides the badge.
                    videoItemRoleTv.text = ""
                    videoItemRoleFL.visibility = GONE
                }
            }
        }
    }

    private fun setRoleTvDrawable(text: String, drawableRes: Int) {
        videoItemRoleTv.text = text
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first; if getDrawable returns null, the text shows with no icon.
        val drawable = ContextCompat.getDrawable(context, drawableRes)
        drawable?.setBounds(
            0,
            0,
            drawable.minimumWidth,
            drawable.minimumHeight
        )
        videoItemRoleTv.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * No clamping here; the value goes straight to VolumeChangeView.
     */
    override fun updateVolume(volume: Int) {
        volumeChangeView.notifyVolumeChange(volume)
    }

    override fun render(): LPBaseVideoView {
        return render
    }
}
