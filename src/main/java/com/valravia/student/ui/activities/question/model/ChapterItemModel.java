/*
 * Describes one entry with an id, a name, two counters and an array of ChapterItemChildModel
 * children. All are plain fields read and written through paired accessors with no checks.
 */
package com.valravia.student.ui.activities.question.model;
import com.hk.brivonix.question.model.ChapterItemChildModel;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class ChapterItemModel implements BaseModel,Serializable{
    private int id;
    private String name;
    private int topic_amount;
    /**
     * Both counters default to 0 and the setters take any int. The code does not keep
     * answered_amount at or below topic_amount, and a ratio of the two needs topic_amount above 0.
     */
    private int answered_amount;
    /**
     * children is null, not an empty array, until setChildren runs, and the getter returns the
     * stored array without copying it.
     */
    private ChapterItemChildModel[] children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTopic_amount() {
        return topic_amount;
    }

    public void setTopic_amount(int topic_amount) {
        this.topic_amount = topic_amount;
    }

    public int getAnswered_amount() {
        return answered_amount;
    }

    public void setAnswered_amount(int answered_amount) {
        this.answered_amount = answered_amount;
    }

    public ChapterItemChildModel[] getChildren() {
        return children;
    }

    public void setChildren(ChapterItemChildModel[] children) {
        this.children = children;
    }
}
