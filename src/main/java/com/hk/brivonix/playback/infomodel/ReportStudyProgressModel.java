/*
 * Payload for one completion-rate report, split into basic fields that StudyProgressApi sends at
 * the top level and event fields that it sends as a nested event. clientType is a final 4 on every
 * instance, matching CLIENT_TYPE. The EventType values are the choices for basicParams.eventType.
 */
package com.hk.brivonix.playback.infomodel;

import java.util.ArrayList;
import java.util.List;

public class ReportStudyProgressModel {
    public static final int CLIENT_TYPE = 4;

    public static class EventType {
        public static final int PLAYBACK = 1;//播放回放
        public static final int VIDEO = 2;//观看视频
        public static final int PAGE_TIME = 3;//页面时长
    }

    public BasicParams basicParams;
    public EventParams eventParams;

    public static class BasicParams {
        public int eventType;//事件类型
        public long userNum;//用户id
        public String reportTime;//上报时间ms
        public final int clientType = 4;// 目前为安卓客户端
    }

    public static class EventParams {
        public long roomNum;
        public long subRoomNum;
        public long lessonNum;
        public long courseNum;
        public long fid;
        public float playPercentValue;//当前播放百分比
        public long playTime;//播放时长(非差集时长)
        /**
         * Both lists start empty rather than null, so callers can add to them without a check.
         */
        public List<PlaySliceModel> playDetail = new ArrayList<>();//播放内容详情
        public List<StudyProgressModel> originModels = new ArrayList<>();
        public int sessionId;//wz采用
        public int partnerId;//wz
        public long videoDuration;//wz
        public String sdkVer;//wz
    }

}
