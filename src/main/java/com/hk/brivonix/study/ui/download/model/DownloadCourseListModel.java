/*
 * Holds a downloadable course with its chapter list and converts single lessons into OfflineVideo
 * records. For lessons with entityType 3 that carry sub room data, the conversion takes room
 * number, sign and display time from the sub room fields; other lessons use their main fields.
 */
package com.hk.brivonix.study.ui.download.model;

import android.text.TextUtils;

import com.hk.brivonix.study.model.ChapterModel;
import com.hk.brivonix.study.model.LessonModel;
import com.hk.zenvenix.common.model.OfflineVideo;

import java.io.Serializable;
import java.util.List;

public class DownloadCourseListModel implements Serializable {
    public String number;
    public long expireTime;
    public String userNumber;
    public String title;
    public List<ChapterModel> playList;
    public String coverUrl;
    public String partnerId;

    /**
     * Returns null for a null lesson; otherwise it copies fields one to one and uses the helpers
     * below for time, room and sign.
     */
    public static OfflineVideo convert(LessonModel courseItemInfo) {
        OfflineVideo offlineVideo = null;
        if (courseItemInfo != null) {
            offlineVideo = new OfflineVideo();
            offlineVideo.chapterId = courseItemInfo.chapterNumber;
            offlineVideo.chapterTitle = courseItemInfo.chapterTitle;
            offlineVideo.chapterIndex = courseItemInfo.chapterIndex;
            offlineVideo.index = courseItemInfo.index;
            offlineVideo.fileSize = courseItemInfo.mediaSize;
            offlineVideo.display_time = getDisplayTime(courseItemInfo);
            offlineVideo.title = courseItemInfo.title;
            offlineVideo.room_no = getSubRoomNumber(courseItemInfo);
            offlineVideo.vid = courseItemInfo.entityNumber;
            offlineVideo.sectionId = courseItemInfo.number;
            // Type 3 is stored as -1 and other types keep their value, for example 2 stays 2 and 3
            // becomes -1.
            offlineVideo.type = (courseItemInfo.entityType == 3 ? -1 : courseItemInfo.entityType);
            offlineVideo.showTitle = courseItemInfo.showTitle;
            offlineVideo.cover = courseItemInfo.cover;
            offlineVideo.sign = getSubRoomSign(courseItemInfo);
            offlineVideo.partnerId = courseItemInfo.partnerId;
            offlineVideo.isEncrypted = courseItemInfo.isEncrypted;
        }
        return offlineVideo;
    }

    public static String getDisplayTime(LessonModel courseItemInfo) {
        // Needs entityType 3, a sub room number, and either appSign or subSign; for example, type
        // 3 with only subSign still returns allLength, while type 3 without a sub room number
        // returns length.
        if (courseItemInfo.entityType == 3
                && !TextUtils.isEmpty(courseItemInfo.subRoomNumber) &&
                (!TextUtils.isEmpty(courseItemInfo.appSign) || !TextUtils.isEmpty(courseItemInfo.subSign))) {
            return courseItemInfo.allLength;
        }
        return courseItemInfo.length;
    }


    /**
     * Applies exactly the same rule as getDisplayTime.
     */
    public static String getDisplayTimeOnlinePlayBack(LessonModel courseItemInfo) {
        if (courseItemInfo.entityType == 3
                && !TextUtils.isEmpty(courseItemInfo.subRoomNumber) &&
                (!TextUtils.isEmpty(courseItemInfo.appSign) || !TextUtils.isEmpty(courseItemInfo.subSign))) {
            return courseItemInfo.allLength;
        }
        return courseItemInfo.length;
    }


    private static String getSubRoomNumber(LessonModel courseItemInfo) {
        // Stricter than the display time rule because only appSign counts, so type 3 with subSign
        // alone falls back to entityNumber.
        if (courseItemInfo.entityType == 3 &&
                !TextUtils.isEmpty(courseItemInfo.subRoomNumber) && !TextUtils.isEmpty(courseItemInfo.appSign)) {
            return courseItemInfo.subRoomNumber;
        } else {
            return courseItemInfo.entityNumber;
        }
    }

    /**
     * Uses the same condition as getSubRoomNumber, so room number and sign always come from the
     * same source.
     */
    private static String getSubRoomSign(LessonModel courseItemInfo) {
        if (courseItemInfo.entityType == 3 &&
                !TextUtils.isEmpty(courseItemInfo.subRoomNumber) && !TextUtils.isEmpty(courseItemInfo.appSign)) {
            return courseItemInfo.appSign;
        } else {
            return courseItemInfo.sign;
        }
    }
}
