/*
 * Serializable detail view of one wrong-answer set: a name and the questions in it.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

public class WrongDetailModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public QuestionItemModel[] getTopic_list() {
        return topic_list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTopic_list(QuestionItemModel[] topic_list) {
        this.topic_list = topic_list;
    }

    private QuestionItemModel[] topic_list;
}
