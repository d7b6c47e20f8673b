/*
 * Turns course and session data set on this object into the player's entry parameters: an
 * HKDirectInfoParams for video and a BIZParams for business data. Callers fill the public fields
 * and call the setters, then call makeData, which builds both objects and returns this. The
 * getters return null until makeData has run. Each of the three segment beans (inClass, postClass,
 * preClass) that is present is mapped the same way into a DirectVideoItem. cloudTimeData is shared
 * by all three, and its start time goes only to the segment whose session id matches it.
 */
package com.hk.brivonix.live_common.model;

import android.text.TextUtils;

import com.hk.zenvenix.common.util.UserHolderUtil;
import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.models.enterroomparams.biz.BIZParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.HKDirectInfoParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;
import com.zenberix.wzzbvideoplayer.bean.DirectVideoItem;

public class VideoInfoParamsImpl implements IVideoInfoParams {

    public String title;
    public String lessonId;
    public String entityNumber;
    public int entityType;
    /**
     * Optional; when null, every segment start time, the top-level start time and the target
     * session id are 0.
     */
    public CloudTimeDataBean cloudTimeData;
    /**
     * When non-empty and entityType is 3, it replaces entityNumber as the entity number sent to
     * the player.
     */
    public String subRoomNumber;

    private boolean mIsDefPlay;

    private int mCourseType;

    private String mCourseNumber;

    /**
     * Starts at -1, so unless setPlayType is called, makeData writes "-1" into BIZParams.type.
     */
    private int mPlayType = -1;


    public static class CloudTimeDataBean {
        public int sessionId;
        public String entityNumber;
        public String syncTimestamp;
        public int startTime;
    }

    public static class PreClassBean {
        public String[] urls;
        public String groupId;
        public int size;
        public String partnerId;
        public String roomId;
        public String pureVideo;
        public String videoId;
        public String sessionId;
        public String videoSignal;
        public int type;
    }

    public static class PostClassBean {
        public String[] urls;
        public String groupId;
        public int size;
        public String partnerId;
        public String roomId;
        public String pureVideo;
        public String videoId;
        public String sessionId;
        public String videoSignal;
        public int type;
    }

    public static class InClassBean {
        public String[] urls;
        public String groupId;
        public int size;
        public String partnerId;
        public String roomId;
        public String pureVideo;
        public String videoId;
        public String sessionId;
        public String videoSignal;
        public int type;
    }

    public InClassBean inClass;
    public PostClassBean postClass;
    public PreClassBean preClass;
    public BIZParams hkbizParams;
    public HKDirectInfoParams infoParams;

    /**
     * Any parse failure yields 0, such as null, "", "12a" or a value beyond int range. An
     * unparseable session id therefore compares equal to a cloudTimeData session id of 0.
     */
    private int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True only when both conditions hold; for example entityType 3 with subRoomNumber "" is
     * false.
     */
    private boolean isPlayBack() {
        return entityType == 3 && !TextUtils.isEmpty(subRoomNumber);
    }

    /**
     * Null until makeData has run.
     */
    @Override
    public BIZParams getBIZParams() {
        return hkbizParams;
    }

    @Override
    public VideoInfoParams getVideoInfoParams() {
        return infoParams;
    }

    /**
     * Each call replaces the previously built infoParams and hkbizParams with new objects, so the
     * fields must be set before calling.
     */
    public IVideoInfoParams makeData() {
        infoParams = new HKDirectInfoParams();
        infoParams.partnerType = LPConstants.PartnerType.HK;
        // Example: entityType 3, subRoomNumber "S1", entityNumber "R9" gives entityNumber "S1" and
        // roomNumber "R9".
        infoParams.entityNumber = isPlayBack() ? subRoomNumber : entityNumber;
        infoParams.entityType = String.valueOf(entityType);
        infoParams.isDefPlay = mIsDefPlay;
        infoParams.roomNumber = entityNumber;

        if (inClass != null) {
            DirectVideoItem video = new DirectVideoItem();
            video.groupId = inClass.groupId;
            video.partnerId = inClass.partnerId;
            video.roomId = inClass.roomId;
            video.sessionId = parseInt(inClass.sessionId);
            // Only the exact string "1" maps to 1; null, "true" or " 1" map to 0.
            video.pureVideo = "1".equals(inClass.pureVideo) ? 1 : 0;
            video.videoSignal = inClass.videoSignal;
            video.size = inClass.size;
            video.type = String.valueOf(inClass.type);
            video.entityType = String.valueOf(entityType);
            video.vid = inClass.videoId;
            video.urls = inClass.urls;
            // Example: sessionId "5" with cloudTimeData {sessionId 5, startTime 120} gives 120;
            // any other session id or a null cloudTimeData gives 0.
            video.startTime = cloudTimeData != null && video.sessionId == cloudTimeData.sessionId ? cloudTimeData.startTime : 0;
            infoParams.inClass = video;
        }

        if (postClass != null) {
            DirectVideoItem video = new DirectVideoItem();
            video.urls = postClass.urls;
            video.groupId = postClass.groupId;
            video.partnerId = postClass.partnerId;
            video.pureVideo = "1".equals(postClass.pureVideo) ? 1 : 0;
            video.roomId = postClass.roomId;
            video.sessionId = parseInt(postClass.sessionId);
            video.size = postClass.size;
            video.type = String.valueOf(postClass.type);
            video.videoSignal = postClass.videoSignal;
            video.entityType = String.valueOf(entityType);
            video.vid = postClass.videoId;
            video.startTime = cloudTimeData != null && video.sessionId == cloudTimeData.sessionId ? cloudTimeData.startTime : 0;
            infoParams.postClass = video;
        }

        if (preClass != null) {
            DirectVideoItem video = new DirectVideoItem();
            video.urls = preClass.urls;
            video.groupId = preClass.groupId;
            video.partnerId = preClass.partnerId;
            video.pureVideo = "1".equals(preClass.pureVideo) ? 1 : 0;
            video.roomId = preClass.roomId;
            video.sessionId = parseInt(preClass.sessionId);
            video.size = preClass.size;
            video.type = String.valueOf(preClass.type);
            video.videoSignal = preClass.videoSignal;
            video.entityType = String.valueOf(entityType);
            video.vid = preClass.videoId;
            video.startTime = cloudTimeData != null && video.sessionId == cloudTimeData.sessionId ? cloudTimeData.startTime : 0;
            infoParams.preClass = video;
        }
        // Taken from cloudTimeData whether or not any segment matched its session id.
        infoParams.startTime = cloudTimeData != null ? cloudTimeData.startTime : 0;
        infoParams.subRoomNumber = subRoomNumber;
        infoParams.targetSessionId = cloudTimeData != null ? cloudTimeData.sessionId : 0;
        // Falls back to the empty string when there is no current user.
        String userNumber = "";
        if (UserHolderUtil.getUserHolder().getUser() != null) {
            userNumber = UserHolderUtil.getUserHolder().getUser().number;
        }
        infoParams.userNumber = userNumber;
        // Built from the setter-held values, so courseType is 0 and courseNumber is null if their
        // setters were never called.
        hkbizParams = new BIZParams();
        hkbizParams.lessonId = lessonId;
        hkbizParams.title = title;
        hkbizParams.courseType = mCourseType;
        hkbizParams.courseNumber = mCourseNumber;
        hkbizParams.type = String.valueOf(mPlayType);
        return this;
    }

    public void setDefPlay(boolean defPlay) {
        mIsDefPlay = defPlay;
    }

    public void setCourseType(int courseType) {
        mCourseType = courseType;
    }

    public void setCourseNumber(String courseNumber) {
        mCourseNumber = courseNumber;
    }

    public void setPlayType(int playType) {
        mPlayType = playType;
    }
}
