/*
 * Plain holder for one row of the wrong-question list: name, count and chapter id are stored and
 * read back exactly as given, with no check on their values.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

/**
 * A chapter of the wrong-question set with the number of questions answered wrong in it.
 */
public class WrongListItemModel implements BaseModel, Serializable {
    private String name;
    private int amount;
    /**
     * 0 until set, so an unset chapter id cannot be told apart from a real id of 0.
     */
    private int chapter_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }
}
