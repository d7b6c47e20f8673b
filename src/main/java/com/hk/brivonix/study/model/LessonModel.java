/*
 * Lesson data that doubles as IVideoInfoParams, building the player's business and video
 * parameters from its own fields. getBIZParams and getVideoInfoParams each build their object on
 * the first call and keep it in a public field, so later changes to the source fields are not
 * reflected unless that field is set back to null. isPlayBack decides whether the sub-room number
 * or the entity number is passed as the entity.
 */
package com.hk.brivonix.study.model;

import android.text.TextUtils;

import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.models.enterroomparams.biz.BIZParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.HKDirectInfoParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;

import java.io.Serializable;

/**
 * 直播课模型
 */
public class LessonModel implements Serializable, IVideoInfoParams {
    public String title;
    public boolean active;
    public String length;
    public String allLength;
    public String number;
    public String label;

    public HKDirectInfoParams infoParams;
    public String userNumber;
    public String token;
    public String sign;
    public long timestamp;
    public String cover;
    public int expiresIn;
    public boolean isOffline;
    public long mediaSize;

    public int chapterIndex;

    public int audition;
    public String chapterNumber;

    public String chapterTitle;
    public String subRoomNumber;
    public int entityType;
    public String courseNumber;
    public String partnerId;
    public int index;
    public BIZParams hkbizParams;

    public String appSign;
    public String subSign;

    public boolean showTitle;

    public String sessionId;
    public int isEncrypted;

    public String entityNumber;

    public CloudTime cloudTimeData;

    // 回放：类型为 3 且带有子房间号与签名
    private boolean isPlayBack() {
        return entityType == 3 && !TextUtils.isEmpty(subRoomNumber) && !TextUtils.isEmpty(appSign);
    }

    @Override
    public BIZParams getBIZParams() {
        if (hkbizParams == null) {
            hkbizParams = new BIZParams();
            hkbizParams.lessonId = number;
            hkbizParams.title = title;
            hkbizParams.courseNumber = courseNumber;
            // allLength must be whole-number text: "45" gives 45, while an empty or null value
            // gives 0, and non-numeric text makes parseInt throw NumberFormatException.
            hkbizParams.duration = TextUtils.isEmpty(allLength) ? 0 : Integer.parseInt(allLength);
        }
        return hkbizParams;
    }

    @Override
    public VideoInfoParams getVideoInfoParams() {
        if (infoParams == null) {
            infoParams = new HKDirectInfoParams();
            infoParams.partnerType = LPConstants.PartnerType.HK;
            // sessionId must hold decimal integer text; a null or non-numeric value makes parseInt
            // throw NumberFormatException.
            infoParams.targetSessionId = Integer.parseInt(sessionId);
            // The int fields isEncrypted and entityType are passed on as their decimal text, for
            // example 1 becomes "1".
            infoParams.isEncrypted = String.valueOf(isEncrypted);
            infoParams.partnerId = partnerId;
            // For playback the sub-room number is the entity, while roomNumber below still gets
            // entityNumber; e.g. entityType 3, subRoomNumber "S1", appSign set and entityNumber
            // "R1" give entityNumber "S1" and roomNumber "R1".
            infoParams.entityNumber = isPlayBack() ? subRoomNumber : entityNumber;
            infoParams.entityType = String.valueOf(entityType);
            // sign is taken from appSign, not from the sign field.
            infoParams.sign = appSign;
            infoParams.isDefPlay = active;
            infoParams.roomNumber = entityNumber;
            // cloudTimeData must be set before the first call, because its startTime and
            // syncTimestamp are read here.
            infoParams.startTime = cloudTimeData.startTime;
            infoParams.syncTimestamp = cloudTimeData.syncTimestamp;
            infoParams.isOffline = isOffline;
            infoParams.userNumber = userNumber;
        }
        return infoParams;

    }

    /**
     * CloudTime supplies the int startTime and syncTimestamp that getVideoInfoParams copies into
     * the video parameters.
     */
    public static class CloudTime implements Serializable {
        public String entityNumber;
        public int sessionId;
        public int startTime;
        public int syncTimestamp;
    }
}
