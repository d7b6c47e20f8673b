/*
 * Serializable page of questions: a count, an array of QuestionItemModel and a practice name.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

public class QuestionListModel implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public QuestionItemModel[] getList() {
        return list;
    }

    public void setList(QuestionItemModel[] list) {
        this.list = list;
    }

    /**
     * Array of questions for this page. The count field is a separate value and is not derived
     * from the array's length.
     */
    private QuestionItemModel[] list;

    public String getPractice_name() {
        return practice_name;
    }

    public void setPractice_name(String practice_name) {
        this.practice_name = practice_name;
    }

    private String practice_name;
}
