/*
 * Binds each VideoItem in a fixed list to a team-member row showing device type, name, and chat,
 * microphone, camera and leader controls. Tapping a toggle flips the matching forbid flag on the
 * item itself, updates the icon at once, and reports the item with its ChooseType to the item-info
 * listener. Tapping the leader icon on a non-leader only reports that user to the leader listener.
 * Both listeners are optional and are read at click time, so they can be set after binding.
 */
package com.baijiahulian.live.ui.workshop.teammanager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baijiahulian.live.ui.R
import com.baijiahulian.live.ui.workshop.enumType.ChooseType
import com.baijiahulian.live.ui.workshop.video.model.VideoItem
import com.dralania.photopicker.util.DipPxUtils

/**
 * Rows read this list on every bind, and the click handlers modify its items in place, so a rebind
 * shows the toggled state.
 */
class TeamManagementAdapter(val list: List<VideoItem>) :
    RecyclerView.Adapter<TeamManagementHolder>() {

    private var teamLeaderChangeListener: OnTeamLeaderChangeListener? = null
    private var itemInfoChangeListener: OnTeamItemInfoChangeListener? = null

    override fun getItemCount(): Int {
        return list.size
    }

    fun setItemInfoChangeListener(listener: OnTeamItemInfoChangeListener) {
        itemInfoChangeListener = listener
    }

    fun setTeamLeaderChangeListener(listener: OnTeamLeaderChangeListener) {
        teamLeaderChangeListener = listener
    }

    override fun onBindViewHolder(holder: TeamManagementHolder, position: Int) {
        val videoItem = list[position]
        // etype 3 and 4 are mobile devices, everything else is shown as PC
        val phone =  (videoItem.etype == 3 || videoItem.etype == 4)
        // Phone icons get 1dp of horizontal padding, and PC icons get none.
        val padding = if (phone) DipPxUtils.dip2px(holder.itemView.context, 1f) else 0
        holder.deviceIc.setPadding(padding, 0, padding, 0)
        holder.deviceIc.setImageResource(
            if (phone) R.drawable.live_ic_workshop_device_phone else R.drawable.live_ic_workshop_device_pc
        )
        // The leader's name gets a leader label appended and is also drawn selected.
        if (videoItem.teamLeader) {
            holder.name.text = videoItem.userName + "(组长)"
        } else {
            holder.name.text = videoItem.userName
        }
        holder.name.isSelected = videoItem.teamLeader
        // A selected icon means the action is allowed, so each one shows the inverse of its forbid
        // flag.
        holder.speakIc.isSelected = !videoItem.chatForbid
        holder.micIc.isSelected = !videoItem.audioForbid
        holder.cameraIc.isSelected = !videoItem.videoForbid
        holder.captainIc.isSelected = videoItem.teamLeader

        // Only role 0 or the current leader sees the leader icon; INVISIBLE keeps its space so
        // rows stay aligned, and the hidden icon receives no taps.
        if (videoItem.role == 0 || videoItem.teamLeader) {
            holder.captainIc.visibility = View.VISIBLE
        } else {
            holder.captainIc.visibility = View.INVISIBLE
        }
        // The divider is hidden under the last row: with 5 items, only position 4 has no line.
        holder.line.visibility = if (position != itemCount - 1) View.VISIBLE else View.INVISIBLE

        // Listeners are replaced on every bind, so a recycled holder always acts on the item it
        // currently shows.
        holder.speakIc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The icon is updated directly rather than through a notify call, so the row is
                // not rebound.
                videoItem.chatForbid = !videoItem.chatForbid
                holder.speakIc.isSelected = !videoItem.chatForbid
                itemInfoChangeListener?.onItemInfoChanged(videoItem, ChooseType.CHAT)
            }
        })
        holder.micIc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                videoItem.audioForbid = !videoItem.audioForbid
                holder.micIc.isSelected = !videoItem.audioForbid
                itemInfoChangeListener?.onItemInfoChanged(videoItem, ChooseType.AUDIO)
            }
        })
        holder.cameraIc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                videoItem.videoForbid = !videoItem.videoForbid
                holder.cameraIc.isSelected = !videoItem.videoForbid
                itemInfoChangeListener?.onItemInfoChanged(videoItem, ChooseType.VIDEO)
            }
        })
        holder.captainIc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 已经是队长了
                if (videoItem.teamLeader) {
                    return
                }
                // The leader flag is not changed here; the row only updates when the list is
                // changed and rebound.
                teamLeaderChangeListener?.onLeaderChanged(videoItem.number, videoItem.userName)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamManagementHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_live_workshop_team_management, null)
        return TeamManagementHolder(view)
    }

}
