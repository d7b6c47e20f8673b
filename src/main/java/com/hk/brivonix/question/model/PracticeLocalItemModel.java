/*
 * Holds one recorded answer: its answer strings, topic id and type.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

public class PracticeLocalItemModel implements Serializable {

    /**
     * Starts as an empty array, and topic_id starts at -1, so an item never filled in reads as no
     * answer for no topic. setAnswer can still store null.
     */
    private String[] answer = new String[0];
    // 作答选项

    private int topic_id = -1;
    // 题Id

    private int type;
    // 题型

    public String[] getAnswer() {
        return answer;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public int getType() {
        return type;
    }

    public void setAnswer(String[] answer) {
        this.answer = answer;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setType(int type) {
        this.type = type;
    }


}
