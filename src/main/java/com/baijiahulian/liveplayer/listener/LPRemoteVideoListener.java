package com.baijiahulian.liveplayer.listener;

import com.baijiahulian.liveplayer.database.LPUserModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomActiveUserModel;

/**
 * 远程音视频接口
 */

public interface LPRemoteVideoListener extends LPBaseVideoListener {

    /**
     * 打开远程音视频
     * @param resRoomActiveUserModel 推流用户model
     */
    void openRemoteVideo(LPResRoomActiveUserModel resRoomActiveUserModel);

    /**
     * 关闭远程音视频
     */
    void closeRemoteVideo();

    /**
     * 关闭Speak
     */
    void closeSpeak();

    /**
     * 远程是否属于音视频用户
     * @param userModel 用户model
     * @return 确认
     */
    boolean isRemoteVideoUser(LPUserModel userModel);

    /**
     * 获取远程音视频用户
     * @return model实体类
     */
    LPResRoomActiveUserModel getRemoteVideoModel();



}
