/*
 * Contract for the coordinator that all views share: it holds the LiveRoom given to bindRoom,
 * handles joining, exit, mic and camera, and reports join state, team-leader, team and video
 * changes through callbacks.
 */
package com.baijiahulian.live.ui.workshop

import com.baijiahulian.live.ui.workshop.WorkShopImpl.WorkShopState
import com.baijiahulian.live.ui.workshop.video.model.VideoAll
import com.baijiahulian.live.ui.workshop.video.model.VideoItem
import com.zenberix.livecore.context.LiveRoom

/**
 *   描述 : 小班课所有view层的外部操作者 ，协调各个业务的实体类
 *
 */
interface WorkShop {

     fun bindRoom(room: LiveRoom)

     fun release()

     fun room(): LiveRoom?
     fun exit()
     fun join()

     fun onJoinWorkShop(callback: (WorkShopState) -> Unit)
     fun openMic(): Boolean
     fun closeMic()
     fun openCamera(): Boolean
     fun closeCamera()
     fun onTeamLeaderChange(callback: (isTeamLeader: Boolean) -> Unit)
     /**
      * Either item may be null, since both parameter types are nullable.
      */
     fun onSyncVideoItem(callback: (changeFrom: VideoItem?, changeTo: VideoItem?) -> Unit)   // 视频刷新

     fun registerTeamInfoChange(callback : ((changeList: List<VideoItem>)  -> Unit))
     fun unRegisterTeamInfoChange(callback: (changeList: List<VideoItem>) ->Unit)

     fun teamInfo() : List<VideoItem>

     fun teamAllInfo(): VideoAll

     fun onExit(callback: () -> Unit)

}
