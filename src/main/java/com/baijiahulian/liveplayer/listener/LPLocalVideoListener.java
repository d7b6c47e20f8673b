package com.baijiahulian.liveplayer.listener;

import com.baijiahulian.liveplayer.models.LPMediaModel;
import com.baijiahulian.liveplayer.models.roomresponse.LPResRoomMediaControlModel;

/**
 * 自己音视频接口
 */

public interface LPLocalVideoListener extends LPBaseVideoListener {

    /**
     * 退出房间
     */
    void onRoomExit();

    /**
     * 打开本地视频
     */
    void openLocalVideo();

    /**
     * 关闭本地视频
     */
    void closeLocalVideo();

    /**
     * 打开本地音频
     */
    void openLocalAudio();

    /**
     * 关闭本地音频
     */
    void closeLocalAudio();

    /**
     * 获取本地音视频model
     * @return 音视频model实体类
     */
    LPMediaModel getLocalVideoModel();

    /**
     * 远程控制音视频
     * @param resRoomMediaControlModel 具体音视频内容
     */
    void onRemoteControl(LPResRoomMediaControlModel resRoomMediaControlModel);


}
