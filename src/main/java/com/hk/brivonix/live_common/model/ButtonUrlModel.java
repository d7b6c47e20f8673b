/*
 * Plain data read into public fields: the top-level object holds a Url, which carries platform
 * links, a LiveInfo, extra share and consultant data, a playlist of ChapterModel and flags.
 * LiveInfo implements IVideoInfoParams by building an HKDirectInfoParams and a BIZParams from its
 * own fields on first request and caching them in public fields. The static parseInt helper turns
 * sessionId into a number with a fallback.
 */
package com.hk.brivonix.live_common.model;

import android.text.TextUtils;

import com.zenberix.pbvm.LPConstants;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;
import com.zenberix.pbvm.models.enterroomparams.biz.BIZParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.HKDirectInfoParams;
import com.zenberix.pbvm.models.enterroomparams.videoInfo.VideoInfoParams;

import java.io.Serializable;
import java.util.List;

public class ButtonUrlModel {
    public Url url;

    public static class Url {
        public String app;
        public String pc;
        public String m;
        public LiveInfo liveInfo;
        public ExtraData extraData;
        public List<ChapterModel> playList;
        public int continueClazzTag;
        public String token;
        public boolean isZPlan;
        // 是否纯视频
        public boolean isPureVideoRoom;
    }


    /**
     * 直播信息
     */
    public static class LiveInfo implements Serializable, IVideoInfoParams {
        private static final long serialVersionUID = -9196624966505620928L;
        public int category;
        public int expiresIn;
        public boolean isOffline;
        public String actualName;
        public String roomNumber;
        public String subRoomNumber;
        public String subSign;
        public String sign;
        public String appSign;
        public String lessonId;
        public String title;
        public String courseNumber;
        public String beginTime;
        public String endTime;
        public String userName;
        public String userNumber;
        public int userRole;
        public String userAvatar;
        public String partnerId;
        public CloudTime cloudTimeData;
        public String coverUrl;
        public int timestamp;
        public String sessionId;
        public int roomType;
        public String fid;
        public int isPublic;
        public String cellSubclazzNumber;
        public int continueClazzTag;
        public int alarm;
        public int isEncrypted;
        /**
         * These are the caches filled by getBIZParams and getVideoInfoParams; because they are
         * public, a value set from outside is returned as is instead of being built.
         */
        public BIZParams hkbizParams;

        public HKDirectInfoParams infoParams;

        /**
         * Built only once, so later edits to sessionId, roomNumber or other fields are not
         * reflected unless infoParams is reset to null. A missing cloudTimeData leaves startTime
         * and syncTimestamp unset.
         */
        @Override
        public VideoInfoParams getVideoInfoParams() {
            if (infoParams == null) {
                infoParams = new HKDirectInfoParams();
                infoParams.partnerType = LPConstants.PartnerType.HK;//平台标示
                // A null or non-numeric sessionId gives 0.
                infoParams.targetSessionId = parseInt(sessionId, 0);//直播sessionId
                infoParams.isEncrypted = String.valueOf(isEncrypted);//直播加密分享标示
                infoParams.partnerId = partnerId;
                // Example: subRoomNumber "r1" gives entityNumber "r1" and entityType "1"; an empty
                // subRoomNumber with fid "f9" gives "f9" and "2"; if both are absent the result is
                // null and "1".
                infoParams.entityNumber = TextUtils.isEmpty(subRoomNumber) ? fid : subRoomNumber;//回放小房间号
                // Uses the same emptiness check, so entityType "2" goes with entityNumber=fid.
                infoParams.entityType = TextUtils.isEmpty(subRoomNumber) && fid != null ? "2" : "1";
                infoParams.sign = appSign;//直播鉴权
                infoParams.roomNumber = roomNumber;//直播播放的主房间英文号
                infoParams.subRoomNumber = subRoomNumber;//直播播放的小房间英文号
                if (cloudTimeData != null) {
                    infoParams.startTime = cloudTimeData.startTime;
                    infoParams.syncTimestamp = cloudTimeData.syncTimestamp;
                }
                infoParams.isOffline = isOffline;
                infoParams.userNumber = userNumber;
            }
            return infoParams;
        }

        /**
         * Also cached after the first call; duration is always 0 here, unlike LessonModel, which
         * takes it from allLength.
         */
        @Override
        public BIZParams getBIZParams() {
            if (hkbizParams == null) {
                hkbizParams = new BIZParams();
                hkbizParams.lessonId = lessonId;
                hkbizParams.title = title;
                hkbizParams.courseNumber = courseNumber;
                hkbizParams.duration = 0;
            }
            return hkbizParams;
        }

        /**
         * True only when category equals 10.
         */
        public boolean isFreeCourse() {
            return category == 10;
        }

    }

    public static class ExtraData implements Serializable {
        private static final long serialVersionUID = -1204384614605404249L;
        public ShareData shareInfo;
        public ConsultModel advisoryInfo;
    }

    public static class CloudTime implements Serializable {
        private static final long serialVersionUID = 2102370534144065751L;
        public String entityNumber;
        public int sessionId;
        public int startTime;
        public int syncTimestamp;
    }

    /**
     * Returns defaultValue for null, empty, non-numeric or out-of-int-range input; for example
     * parseInt("12", 0) is 12 and parseInt("12.5", 0) is 0.
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
