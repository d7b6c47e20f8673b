/*
 * Pairs a name with an array of QuestionItemModel entries, each of which may hold its own nested
 * topic_list questions. Both fields are null until their setters run.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class WrongDetailModel implements BaseModel, Serializable {
    private String name;
    private QuestionItemModel[] topic_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QuestionItemModel[] getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(QuestionItemModel[] topic_list) {
        this.topic_list = topic_list;
    }



}
