package com.baijiahulian.liveplayer.listener;

import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomActiveUserModel;

import java.util.List;

/**
 * SpeakQueue接口
 */

public interface LPSpeakQueueListener extends LPBaseVideoListener {

    /**
     * 添加SpeakQueue用户
     * @param resRoomActiveUserModel 用户model
     */
    void addUserToSpeakQueue(LPResRoomActiveUserModel resRoomActiveUserModel);

    /**
     * 获取SpeakQueue list
     * @return list集合
     */
    List<LPResRoomActiveUserModel> getSpeakQueueList();

    /**
     * 设置SpeakQueue list
     * @param userModelList 用户集合
     */
    void setSpeakQueueList(List<LPResRoomActiveUserModel> userModelList);

}
