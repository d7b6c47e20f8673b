/*
 * Groups three figures. topic_amount and paper_amount are ints that default to 0, while right_rate
 * is kept as a String, so it is shown or parsed exactly as given and is null until set.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class HomepageModel implements BaseModel, Serializable {
    private int topic_amount;
    private String right_rate;
    private int paper_amount;

    public int getTopic_amount() {
        return topic_amount;
    }

    public void setTopic_amount(int topic_amount) {
        this.topic_amount = topic_amount;
    }

    public String getRight_rate() {
        return right_rate;
    }

    public void setRight_rate(String right_rate) {
        this.right_rate = right_rate;
    }

    public int getPaper_amount() {
        return paper_amount;
    }

    public void setPaper_amount(int paper_amount) {
        this.paper_amount = paper_amount;
    }
}
