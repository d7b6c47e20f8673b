/*
 * Download record for one video section, stored through the DBDataModel interface whose table
 * class is VideoDownloadItemTable. Identity rests on sectionId alone: getSeqId returns it as a
 * string, and equals and hashCode compare only it, so two records for the same section count as
 * one entry in sets and maps. Fields marked serialize = false are left out when fastjson writes
 * the object.
 */
package com.valravia.student.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.table.VideoDownloadItemTable;

public class VideoDownloadItem implements DBDataModel<VideoDownloadItemTable> {
    public int index;
    public long sectionId;
    /**
     * 下载状态
     */
    public int downloadState;
    /**
     * 保存路径
     */
    public String savePath;
    public int videoSize;
    /**
     * 下载大小
     */
    public long downloadSize;
    public long fileSize;
    public byte[] confusion;

    public int definition;
    /**
     * 下载地址
     */
    @JSONField(serialize = false)
    public String downloadUrl;
    // 自动给downloadQueue下的下载任务添加next item
    @JSONField(serialize = false)
    public boolean isAutoNext;
    public int failedCode;
    public int payStatus;
    public String title;
    public String cover;

    public int downloadIndex;
    /**
     * 首页“我的课程”需要用到以下参数
     */
    public long courseExpireTime;
    public String courseTitle;
    public String teacherName;
    public String courseCover;
    public long courseNumber;

    @JSONField(serialize = false)
    public long lastDownloadSize = -1;

    /**
     * Copies course-level details from the course onto this item; videoSize takes the course's
     * videoTotal.
     */
    public void saveCourseInfo(OfflineCourse course) {
        videoSize = course.videoTotal;
        courseExpireTime = course.expireTime;
        courseTitle = course.title;
        courseCover = course.photoUrl;
        teacherName = course.teacherName;
    }

    @Override
    public String getSeqId() {
        return String.valueOf(sectionId);
    }

    @Override
    public Class getDataClass() {
        return VideoDownloadItem.class;
    }

    @Override
    public VideoDownloadItemTable convertToDBEntity() {
        VideoDownloadItemTable table = new VideoDownloadItemTable();
        return table;
    }

    @Override
    public Class getDBClass() {
        return VideoDownloadItemTable.class;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        VideoDownloadItem that = (VideoDownloadItem) o;

        if (sectionId != that.sectionId)
            return false;

        return true;
    }
    @Override
    public int hashCode() {
        // Folds the high 32 bits of sectionId into the low 32 with XOR, as Long.hashCode does;
        // e.g. sectionId 0x100000001 gives 1 ^ 1 = 0, matching equals, which also looks only at
        // sectionId.
        return (int) (sectionId ^ (sectionId >>> 32));
    }
}
