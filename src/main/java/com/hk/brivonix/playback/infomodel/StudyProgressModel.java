/*
 * Plain record that holds begin and end positions, play status and play percentage together with
 * room, lesson, course and user numbers. Its public fields and matching accessors read and write
 * the same state. The play status values are the STATE constants at the end.
 */
package com.hk.brivonix.playback.infomodel;

public class StudyProgressModel {

    /**
     * id is a boxed Long, so it can be null; every other numeric field is a primitive that
     * defaults to 0.
     */
    public Long id;
    public int beginPos;//开始位置
    public int endPos;//结束位置
    public int sessionId;//第几次上课
    public int partnerId;//partner_id
    public int entityType;
    public int playStatus;//播放状态
    public float playPercentValue;//播放百分比

    /**
     * These longs share their names with fields in ReportStudyProgressModel: userNum with
     * BasicParams, and roomNum, subRoomNum, lessonNum, courseNum, fid and videoDuration with
     * EventParams. wzSdkVer below corresponds to sdkVer there.
     */
    public long userNum;//userNumber
    public long roomNum;//room_num
    public long subRoomNum;//subRoomNo
    public long lessonNum;//lessonId
    public long courseNum;//courseNumber
    public long fid;
    public long videoDuration;//视频总时长

    public String recordTime;//记录时间
    public String wzSdkVer;//sdk版本

    /**
     * The parameter order differs from the field order. After sessionId, partnerId and playStatus
     * come id, beginPos, entityType and endPos, then videoDuration before playPercentValue.
     * Several neighbours share a type, so swapping beginPos and endPos or userNum and roomNum
     * still compiles and silently assigns the wrong values.
     */
    public StudyProgressModel(int sessionId, int partnerId, int playStatus,
                              Long id, int beginPos, int entityType, int endPos,
                              long videoDuration, float playPercentValue, long userNum, long roomNum, long subRoomNum,
                              long lessonNum, long courseNum, String recordTime, long fid, String wzSdkVer) {
        this.sessionId = sessionId;
        this.partnerId = partnerId;
        this.playStatus = playStatus;
        this.id = id;
        this.beginPos = beginPos;
        this.entityType = entityType;
        this.endPos = endPos;
        this.videoDuration = videoDuration;
        this.playPercentValue = playPercentValue;
        this.userNum = userNum;
        this.roomNum = roomNum;
        this.subRoomNum = subRoomNum;
        this.lessonNum = lessonNum;
        this.courseNum = courseNum;
        this.recordTime = recordTime;
        this.fid = fid;
        this.wzSdkVer = wzSdkVer;
    }

    /**
     * Leaves the ints, longs and the float at 0, and id, recordTime and wzSdkVer null, until set.
     */
    public StudyProgressModel() {
    }

    /**
     * Each getter and setter reads or writes the public field of the same name, so using the
     * accessors or the fields directly gives the same result.
     */
    public int getBeginPos() {
        return this.beginPos;
    }

    public long getCourseNum() {
        return this.courseNum;
    }

    public int getEndPos() {
        return this.endPos;
    }

    public int getEntityType() {
        return this.entityType;
    }

    public long getFid() {
        return this.fid;
    }

    public Long getId() {
        return this.id;
    }

    public long getLessonNum() {
        return this.lessonNum;
    }

    public int getPartnerId() {
        return this.partnerId;
    }

    public float getPlayPercentValue() {
        return this.playPercentValue;
    }

    public int getPlayStatus() {
        return this.playStatus;
    }

    public String getRecordTime() {
        return this.recordTime;
    }

    public long getRoomNum() {
        return this.roomNum;
    }

    public int getSessionId() {
        return this.sessionId;
    }

    public long getSubRoomNum() {
        return this.subRoomNum;
    }

    public long getUserNum() {
        return this.userNum;
    }

    public long getVideoDuration() {
        return this.videoDuration;
    }

    public String getWzSdkVer() {
        return this.wzSdkVer;
    }

    public void setBeginPos(int beginPos) {
        this.beginPos = beginPos;
    }

    public void setCourseNum(long courseNum) {
        this.courseNum = courseNum;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLessonNum(long lessonNum) {
        this.lessonNum = lessonNum;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setPlayPercentValue(float playPercentValue) {
        this.playPercentValue = playPercentValue;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setRoomNum(long roomNum) {
        this.roomNum = roomNum;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setSubRoomNum(long subRoomNum) {
        this.subRoomNum = subRoomNum;
    }

    public void setUserNum(long userNum) {
        this.userNum = userNum;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setWzSdkVer(String wzSdkVer) {
        this.wzSdkVer = wzSdkVer;
    }

    /**
     * Error and idle use negative values, while 0 to 5 run in the order initialized, prepared,
     * started, paused, stopped, completed. Any playStatus of 0 or more is therefore one of those
     * six states.
     */
    public static final int STATE_ERROR = -1;//播放错误
    public static final int STATE_IDLE = -2;//空闲
    public static final int STATE_INITIALIZED = 0;//初始化
    public static final int STATE_PREPARED = 1;//准备完成
    public static final int STATE_STARTED = 2;//播放中
    public static final int STATE_PAUSED = 3;//暂停播放
    public static final int STATE_STOPPED = 4;//停止播放
    public static final int STATE_PLAYBACK_COMPLETED = 5;//播放完成
}
