/*
 * One lesson row in the downloaded list, built from a title and size, a LessonModel or an
 * OfflineVideo. Each constructor fills only its own source, and the remaining public fields are
 * set directly by callers.
 */
package com.hk.brivonix.study.ui.download.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.study.model.LessonModel;
import com.hk.zenvenix.common.model.OfflineVideo;

import java.io.Serializable;

public class DownloadedLessonModel implements MultiItemEntity, Serializable {
    public LessonModel courseItemInfo;
    public String courseKey;
    public String title;
    public long expireTime;
    public String number;
    public long size;
    public String userNumber;
    public String chapterId;
    public OfflineVideo offlineVideo;
    public String chapterTitle;
    public int chapterIndex;
    public int index;
    public String savePath;
    public String sectionId;
    private String loggerId;
    public int type;

    public String getLoggerId() {
        return loggerId;
    }

    public void setLoggerId(String loggerId) {
        this.loggerId = loggerId;
    }

    public DownloadedLessonModel(String title, long size) {
        this.title = title;
        this.size = size;
    }

    public DownloadedLessonModel(LessonModel courseItemInfo) {
        this.courseItemInfo = courseItemInfo;
    }

    public DownloadedLessonModel(OfflineVideo offlineVideo) {
        this.offlineVideo = offlineVideo;
    }

    public DownloadedLessonModel() {

    }

    /**
     * 1 marks lesson rows, distinct from the 0 of chapter rows, so an adapter can tell the two row
     * kinds apart.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
