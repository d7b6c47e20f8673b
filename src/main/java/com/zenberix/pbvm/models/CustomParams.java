/*
 * Mutable holder of public fields describing the room, course, session, playback assets and UI
 * switches; it has no methods. Most fields start at Java defaults, but startTime starts at -1.
 */
package com.zenberix.pbvm.models;

import com.valravia.android.zenberix_download.model.SessionInfo;

import java.util.List;

public class CustomParams {

    public String curRoomNumber;
    public String entityType;// roomb,broomb
    public String entityNumber; // roombId, bigRoombId
    public String userNumber; // broom,room number
    public String subRoomNumber; //room->volroom,broom->room
    public String bigRoomNumber; //room->broom
    public String courseNumber;
    public String lessonId; // group->course->lesson->lessonid
    public String sessionId;// group->course->lesson->session->sessionid
    public int courseType; // 0-video, 1-live, 2-tuotor
    public int duration;
    public boolean isShowLabel = false;
    /**
     * These four flags have no initializer, so they start false, the same as the flags that are
     * initialized explicitly.
     */
    public boolean isShowShare;
    public boolean isShowTopCatalog;
    public boolean isShowEmoji;
    public boolean isShowMark;
    public boolean isOffline = false;
    public boolean isFreeCourse = false;
    public boolean isInformationVideo = false;// 是否为资料片
    public List<SessionInfo> sessionInfos; // 用于存储sessionid和标题的对应关系
    public int groupId;
    public String cdn;
    public String playBackVersion;

    public String signal;

    public String sessionTitle;//回放标题
    public String[] snapshotIndex;//用于接受回放白板快照
    public String videoId;//用于接受回放视频id
    public long videoSize;//用于接受回放视频文件size
    public String snapshotPrefix; //快照前缀
    public String title;
    public String summary;
    /**
     * The only int field given a non-zero start; duration, groupId and courseType start at 0.
     */
    public int startTime = -1;

    public String partnerId;
    public String tag;
    public boolean canMarkPoint;
    public long syncTimestamp = 0;
}
