/*
 * Holds a List of PracticeLocalItemModel under topic_list. The setter keeps the caller's List
 * object, so later adds or removes on that list are seen through getTopic_list.
 */
package com.valravia.student.ui.activities.question.model;

import com.hk.brivonix.question.model.PracticeLocalItemModel;
import com.common.lib.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 本地试题
 */
public class PracticeLoaclModel implements BaseModel , Serializable {
    private List<PracticeLocalItemModel> topic_list;

    public List<PracticeLocalItemModel> getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(List<PracticeLocalItemModel> topic_list) {
        this.topic_list = topic_list;
    }
}
