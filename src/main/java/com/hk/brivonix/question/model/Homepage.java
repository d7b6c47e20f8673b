/*
 * Holds homepage summary figures: whether activity papers may be joined, paper and topic totals,
 * and a rate kept as a String. Unlike the other models here, it does not implement Serializable.
 */
package com.hk.brivonix.question.model;

public class Homepage {

    /**
     * "activity_paper_right":true,//true表示可以参加套卷，false不能参加
     * "paper_amount":10,//完成真题套卷数,
     * "topic_amount":10,//完成题目总数
     * "right_rate":"80%"//正率
     */
    private boolean activity_paper_right;
    private int paper_amount;
    private int topic_amount;
    /**
     * Stored as a String rather than a number, so the rate is returned exactly as received.
     */
    private String right_rate;

    public boolean getActivity_paper_right() {
        return activity_paper_right;
    }

    public int getPaper_amount() {
        return paper_amount;
    }

    public String getRight_rate() {
        return right_rate;
    }

    public int getTopic_amount() {
        return topic_amount;
    }

    public void setActivity_paper_right(boolean activity_paper_right) {
        this.activity_paper_right = activity_paper_right;
    }

    public void setPaper_amount(int paper_amount) {
        this.paper_amount = paper_amount;
    }

    public void setRight_rate(String right_rate) {
        this.right_rate = right_rate;
    }

    public void setTopic_amount(int topic_amount) {
        this.topic_amount = topic_amount;
    }
}
