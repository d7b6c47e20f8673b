/*
 * Second-level row of an expandable chapter list: a child section with answered and total topic
 * counts. It reports item type 1 and level 1, while its ChapterItemModel parent reports 0 and 0.
 * Its parent id and last flag are filled in by ChapterItemModel.setSubItems.
 */
package com.hk.brivonix.question.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.question.interfaces.ChildItem;

import java.io.Serializable;

public class ChapterItemChildModel extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity, ChildItem, Serializable {

    private int answered_amount;

    private int id;

    private String name;

    /**
     * Parent chapter id, kept as a String. ChapterItemModel.setSubItems sets it from its int id
     * via String.valueOf.
     */
    private String chapterId;

    /**
     * ChapterItemModel.setSubItems sets this to true on the last entry of a chapter's sub-item
     * list.
     */
    private boolean isLast;

    private int topic_amount;

    public int getAnswered_amount() {
        return answered_amount;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getParentId() {
        return chapterId;
    }

    public int getTopic_amount() {
        return topic_amount;
    }

    @Override
    public boolean isLast() {
        return isLast;
    }

    public void setAnswered_amount(int answered_amount) {
        this.answered_amount = answered_amount;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void setLast(boolean last) {
        isLast = last;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setParentId(String parentId) {
        this.chapterId = parentId;
    }

    public void setTopic_amount(int topic_amount) {
        this.topic_amount = topic_amount;
    }

    /**
     * Fixed at 1 so a multi-item adapter can tell children apart from chapters, which return 0.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
