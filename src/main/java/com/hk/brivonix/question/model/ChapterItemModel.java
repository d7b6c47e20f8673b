/*
 * Top-level row of an expandable chapter list, carrying the chapter's id, name, answered and total
 * topic counts and an array of child sections. It reports item type 0 and level 0. When sub-items
 * are attached through setSubItems, each child is stamped with this chapter's id and the final one
 * is flagged last.
 */
package com.hk.brivonix.question.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hk.brivonix.question.interfaces.ChildItem;

import java.io.Serializable;
import java.util.List;

public class ChapterItemModel extends AbstractExpandableItem<MultiItemEntity> implements Serializable,MultiItemEntity {
    private int answered_amount;// 已答题数
    /**
     * Raw child array as delivered. It is kept apart from the adapter's sub-item list, which only
     * changes through setSubItems.
     */
    private ChapterItemChildModel[] children;
    private int id;// 章节ID
    private String name;// 章节名称
    private int topic_amount; // 题目总数

    public int getAnswered_amount() {
        return this.answered_amount;
    }

    public ChapterItemChildModel[] getChildren() {
        return this.children;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getTopic_amount() {
        return this.topic_amount;
    }

    public void setAnswered_amount(int answered_amount) {
        this.answered_amount = answered_amount;
    }

    public void setChildren(ChapterItemChildModel[] children) {
        this.children = children;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set id first, because children get String.valueOf(id) at call time. For id 12 and three
     * children, each gets parent id "12" and the third is marked last. Every element must
     * implement ChildItem or the cast throws ClassCastException. A null or empty list only reaches
     * the superclass.
     */
    public void setSubItems(List<MultiItemEntity> subItems) {
        super.setSubItems(subItems);
        if (subItems != null && subItems.size() > 0) {
            ChildItem childItem = (ChildItem) subItems.get(subItems.size() - 1);
            childItem.setLast(true);
            for (int i = 0; i < subItems.size(); i++) {
                childItem = (ChildItem) subItems.get(i);
                childItem.setParentId(String.valueOf(id));
            }
        }
    }

    public void setTopic_amount(int topic_amount) {
        this.topic_amount = topic_amount;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
