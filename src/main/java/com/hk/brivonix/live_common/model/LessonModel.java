/*
 * One playable lesson entry that also serves as an IVideoInfoParams. Its getters only return
 * infoParams and hkbizParams, which stay null until makeData builds them from the lesson fields.
 * Because makeData returns this, the lesson can be passed on directly after building.
 */
package com.hk.brivonix.live_common.model;

import android.text.TextUtils;

import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.models.enterroomparams.biz.BIZParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.HKDirectInfoParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;

import java.io.Serializable;

public class LessonModel implements Serializable, IVideoInfoParams {

    public boolean isOffline;
    public int audition;//试听标示
    public int index;
    public boolean showTitle;
    public int expiresIn;
    public String allLength;
    public String length;
    public String courseNumber;
    public int entityType;
    public String title;
    public String entityNumber;
    public boolean active;
    public String label;
    public String cover;
    public String subSign;
    public String subRoomNumber;
    public String sign;
    public String appSign;
    public String number;
    public String partnerId;
    public String userNumber;
    public ButtonUrlModel.CloudTime cloudTimeData;
    public long mediaSize;
    public String chapterNumber;
    public String chapterTitle;
    public int chapterIndex;
    public String token;

    public String sessionId;
    public long timestamp;
    public int isEncrypted;

    public HKDirectInfoParams infoParams;
    public BIZParams hkbizParams;

    /**
     * True only when entityType is 3 and both subRoomNumber and appSign are non-empty.
     */
    private boolean isPlayBack() {
        return entityType == 3 && !TextUtils.isEmpty(subRoomNumber) && !TextUtils.isEmpty(appSign);
    }

    @Override
    public BIZParams getBIZParams() {
        return hkbizParams;
    }

    @Override
    public VideoInfoParams getVideoInfoParams() {
        return infoParams;
    }

    /**
     * Rebuilds both parameter objects on every call, replacing any earlier ones. It reads
     * startTime and syncTimestamp from cloudTimeData, so that field must be set first.
     */
    public IVideoInfoParams makeData() {
        infoParams = new HKDirectInfoParams();
        infoParams.targetSessionId = parseInt(sessionId, 0);//直播sessionId
        infoParams.isEncrypted = String.valueOf(isEncrypted);//直播加密分享标示
        infoParams.partnerId = partnerId;
        // Example: entityType 3 with subRoomNumber "s1" and appSign set gives "s1"; otherwise
        // entityNumber is used, which is also the value roomNumber receives.
        infoParams.entityNumber = isPlayBack() ? subRoomNumber : entityNumber;//回放小房间号
        infoParams.entityType = String.valueOf(entityType);


        infoParams.sign = appSign;

        infoParams.isDefPlay = active;
        infoParams.roomNumber = entityNumber;//直播播放的英文号
        infoParams.startTime = cloudTimeData.startTime;
        infoParams.syncTimestamp = cloudTimeData.syncTimestamp;
        infoParams.isOffline = isOffline;
        infoParams.partnerType = LPConstants.PartnerType.HK;//平台标示
        infoParams.userNumber = userNumber;
        infoParams.subRoomNumber = subRoomNumber;//直播播放的小房间英文号

        hkbizParams = new BIZParams();
        hkbizParams.lessonId = number;
        hkbizParams.title = title;
        hkbizParams.courseNumber = courseNumber;
        // An allLength of "3600" gives a duration of 3600; empty, null or non-numeric input gives
        // 0.
        hkbizParams.duration = TextUtils.isEmpty(allLength) ? 0 : parseInt(allLength, 0);

        return this;
    }

    /**
     * Same fallback rule as ButtonUrlModel.parseInt, but as an instance method.
     */
    public int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
