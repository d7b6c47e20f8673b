/*
 * Wraps a LessonModel as a row of the same expandable list, reporting type and level 1 so it sits
 * under chapter rows, which use 0. The constants duplicate those in PlayCatalogChapterModel and
 * must keep the same values for both kinds to mix in one adapter. clone is shallow and shares the
 * LessonModel; loggerId is a track id set by the caller.
 */
package com.hk.brivonix.playback.catalog.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.live_common.model.LessonModel;

import java.io.Serializable;

public class PlayCatalogLessonModel extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity, Cloneable, Serializable {

    public static final int ITEM_TYPE_CHAPTER = 0;
    public static final int ITEM_TYPE_LESSON = 1;

    private LessonModel lesson;
    private String loggerId;

    public PlayCatalogLessonModel(LessonModel lesson) {
        this.lesson = lesson;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_LESSON;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int getLevel() {
        return ITEM_TYPE_LESSON;
    }

    public LessonModel getLesson() {
        return lesson;
    }

    public String getLoggerId() {
        return loggerId;
    }

    public void setLoggerId(String loggerId) {
        this.loggerId = loggerId;
    }
}
