/*
 * Builds one workshop video tile around an LPPlayerView render and restyles its overlay from a
 * VideoItem. init inflates the shared item layout into this view, binds the children, then rounds
 * and attaches the render. update maps a VideoItem onto the cover, volume meter, mic icon, name
 * and role badge; updateVolume feeds the meter; render returns the LPPlayerView.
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
import com.zenberix.livecore.wrapper.impl.LPPlayerView

/*
 * 描述：工作坊视频布局可用坑位视频布局
 */
class PlayerVideoView : BaseVideoView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private val render = LPPlayerView(context)

    private lateinit var playerContainer: FrameLayout
    private lateinit var playerCover: ConstraintLayout
    private lateinit var micState: AppCompatImageView
    private lateinit var playerName: AppCompatTextView
    private lateinit var volumeChangeView: VolumeChangeView
    private lateinit var videoItemRoleFL: FrameLayout
    private lateinit var videoItemRoleTv: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_workshop_video_item_view, this)
        // Must run before addView below, because playerContainer is lateinit and reading it before
        // it is assigned throws.
        initViews()
        render.setCorners(dip2px(context, 5.0f))
        playerContainer.addView(render)
    }

    private fun initViews() {
        playerContainer = findViewById(R.id.video_item_view_container)
        playerCover = findViewById(R.id.video_item_view_cover)
        micState = findViewById(R.id.video_item_view_mic_state_select_iv)
        playerName = findViewById(R.id.video_item_view_name)
        volumeChangeView = findViewById(R.id.video_item_view_volume_change)
        videoItemRoleFL = findViewById(R.id.video_item_role)
        videoItemRoleTv = findViewById(R.id.video_item_role_tv)
    }

    override fun update(videoItem: VideoItem) {

        // Only videoForbid false together with videoOn true hides the cover and reveals the
        // render.
        if (videoItem.videoForbid || videoItem.videoOn.not()) {
            playerCover.visibility = VISIBLE
        } else {
            playerCover.visibility = GONE
        }

        // The meter follows the same rule for audio, yet micState tracks audioOn alone, so a mic
        // that is forbidden but on stays selected with no meter.
        if (videoItem.audioForbid || videoItem.audioOn.not()) {
            volumeChangeView.visibility = GONE
        } else {
            volumeChangeView.visibility = VISIBLE
        }

        micState.isSelected = videoItem.audioOn

        playerName.text = videoItem.userName
        // teamLeader outranks role, so a leader with role 1 still shows the leader label; roles
        // other than 1 and 2 clear the text and hide the badge.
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
                    videoItemRoleTv.text = ""
                    videoItemRoleFL.visibility = GONE
                }
            }
        }
    }

    private fun setRoleTvDrawable(text: String, drawableRes: Int) {
        videoItemRoleTv.text = text
        // setCompoundDrawables uses the bounds as given, so they are set to the drawable's minimum
        // size first; a null drawable leaves the left slot empty.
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
     * Passes the level through unchecked; the meter only shows it when the last update made it
     * visible.
     */
    override fun updateVolume(volume: Int) {
        volumeChangeView.notifyVolumeChange(volume)
    }

    override fun render(): LPBaseVideoView {
        return render
    }

}
