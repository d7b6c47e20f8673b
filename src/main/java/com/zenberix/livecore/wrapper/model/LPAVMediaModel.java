/*
 * Mutable per-stream record: stream id, the user's address, port and link type, media type, plus
 * stall and switch counters.
 */
package com.zenberix.livecore.wrapper.model;

import com.zenberix.livecore.context.LPConstants;

public class LPAVMediaModel {

    /**
     * streamId starts at this value, so a record with no id set can be recognised by comparing
     * against it.
     */
    public static final int INVALID_STREAM_ID = -2;

    public int streamId = INVALID_STREAM_ID; //wzrtc流标识
    public int userPort;
    public int streamBlockCount = 0; //卡顿次数
    public int streamSwitchCount = 0; //切换次数
    public int userPublishIndex = 0; //房间用户信息排位
    public String userIpAddr;
    public LPConstants.LPLinkType userLinkType; //连接方式
    public LPConstants.LPMediaType mediaType; //音视频类型
}
