package com.hk.brivonix.playback.infomodel;

/**
 * One played span of the video, sent as an entry of playDetail.
 */
public class PlaySliceModel {
    public long begin;//开始位置
    public long end;//结束位置
    public int playStatus;//播放状态
    public String time;//播放时长毫秒
}
