/*
 * Wraps a ChapterModel as a top-level row of an expandable multi-type list. It reports type and
 * level 0, so the adapter treats it as a chapter with child items beneath it. clone is a shallow
 * copy, so the copy shares the same ChapterModel and child list. loggerId holds a track id set by
 * the caller.
 */
package com.hk.brivonix.playback.catalog.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.live_common.model.ChapterModel;

import java.io.Serializable;

public class PlayCatalogChapterModel extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity, Cloneable, Serializable {

    public static final int ITEM_TYPE_CHAPTER = 0;
    public static final int ITEM_TYPE_LESSON = 1;

    private ChapterModel schedules;
    private String loggerId;

    public PlayCatalogChapterModel(ChapterModel schedules) {
        this.schedules = schedules;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_CHAPTER;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int getLevel() {
        return ITEM_TYPE_CHAPTER;
    }

    public ChapterModel getSchedule() {
        return schedules;
    }

    public String getLoggerId() {
        return loggerId;
    }

    public void setLoggerId(String loggerId) {
        this.loggerId = loggerId;
    }
}
