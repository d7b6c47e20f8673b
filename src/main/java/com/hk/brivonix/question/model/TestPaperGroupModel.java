/*
 * Serializable section of a test paper with a name, a description, a topic amount and its
 * questions. Only topic_list is remapped, to the JSON key "topicList".
 */
package com.hk.brivonix.question.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TestPaperGroupModel implements Serializable {
    private String name;

    public QuestionItemModel[] getTopic_list() {
        return topic_list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTopicAmount() {
        return topicAmount;
    }

    public void setTopicAmount(int topicAmount) {
        this.topicAmount = topicAmount;
    }

    public void setTopic_list(QuestionItemModel[] topic_list) {
        this.topic_list = topic_list;
    }

    private String desc;
    private int topicAmount;
    /**
     * Question array for this section, of the same QuestionItemModel type used in question lists
     * and wrong-answer details.
     */
    @JSONField(name = "topicList")
    private QuestionItemModel[] topic_list;
}
