/*
 * Expandable chapter header for the downloaded list. Item type 0 and level 0 put it at the top of
 * the tree, and its lessons are held as sub items through AbstractExpandableItem.
 */
package com.hk.brivonix.study.ui.download.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.study.model.ChapterModel;

import java.io.Serializable;

public class DownloadedChapterModel extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity, Serializable {
    public String name;
    public int chapterIndex;
    public boolean showTitle;
    public ChapterModel schedules;
    private String loggerId;

    public String getLoggerId() {
        return loggerId;
    }

    public void setLoggerId(String loggerId) {
        this.loggerId = loggerId;
    }

    /**
     * Each constructor sets one source, either the title as name or the ChapterModel, and leaves
     * the other fields at their defaults.
     */
    public DownloadedChapterModel(String title) {
        name = title;
    }

    public DownloadedChapterModel(ChapterModel schedules) {
        this.schedules = schedules;
    }

    public DownloadedChapterModel() {

    }

    /**
     * 0 marks chapter rows, while DownloadedLessonModel returns 1 for lesson rows.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
