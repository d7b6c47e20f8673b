/*
 * Holds the views of one team member row, looked up once when the holder is created. Binding code
 * can then set the device icon, name, chat, mic, camera and captain icons and the divider without
 * searching again.
 */
package com.baijiahulian.live.ui.workshop.teammanager

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baijiahulian.live.ui.R

class TeamManagementHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val deviceIc: ImageView = itemView.findViewById(R.id.live_workshop_team_management_item_device)

    val name: TextView = itemView.findViewById(R.id.live_workshop_team_management_item_name)

    /**
     * The chat-forbid icon is found under the shutup id.
     */
    val speakIc: ImageView  = itemView.findViewById(R.id.live_workshop_team_management_item_shutup)

    val micIc: ImageView  = itemView.findViewById(R.id.live_workshop_team_management_item_mic)

    val cameraIc: ImageView  = itemView.findViewById(R.id.live_workshop_team_management_item_camera)

    val captainIc: ImageView  = itemView.findViewById(R.id.live_workshop_team_management_item_captain)

    val line: View = itemView.findViewById(R.id.line)

}
