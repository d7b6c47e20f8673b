/*
 * Serializable pair of the business parameters and the video parameters used to enter a room.
 */
package com.zenberix.pbvm.models.enterroomparams;

import com.zenberix.pbvm.models.enterroomparams.biz.BIZParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;

import java.io.Serializable;

/**
 * 进入回放/直播房间所需的参数：业务参数与视频参数
 */
public interface IVideoInfoParams extends Serializable {

    BIZParams getBIZParams();

    VideoInfoParams getVideoInfoParams();
}
