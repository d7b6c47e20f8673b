/*
 * Describes one paper: its minor category id, name, source id, topic count and a list of
 * TestPaperGroupModel groups. NewPaperModel wraps it as sourceInfo. Its fields use camelCase,
 * unlike the snake_case models around it.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;
import java.util.List;

public class NewPaperDetailModel implements Serializable {
    private int minorCategoryId;//小类id
    private String name;
    private int sourceId;
    /**
     * Stored as given rather than summed from groupList, so the two values are independent and may
     * differ.
     */
    private int topicCnt;//套卷题目数
    private List<TestPaperGroupModel> groupList;

    public List<TestPaperGroupModel> getGroupList() {
        return groupList;
    }

    public int getMinorCategoryId() {
        return minorCategoryId;
    }

    public String getName() {
        return name;
    }

    public int getSourceId() {
        return sourceId;
    }

    public int getTopicCnt() {
        return topicCnt;
    }

    public void setGroupList(List<TestPaperGroupModel> groupList) {
        this.groupList = groupList;
    }

    public void setMinorCategoryId(int minorCategoryId) {
        this.minorCategoryId = minorCategoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setTopicCnt(int topicCnt) {
        this.topicCnt = topicCnt;
    }
}
