/*
 * Plain data holder for one subject in a purchase list: every field has a getter and setter, and
 * nothing is checked or derived, so callers decide how the purchased and expired flags combine.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;
import com.hk.brivonix.question.model.BuySubjectCourseInfoModel;

import java.io.Serializable;

/**
 * A subject that can be bought: whether it is bought or expired, and its price and pay link.
 */
public class BuySubjectResultItemModel implements BaseModel, Serializable {
    private int id;
    private String name;
    private boolean has_purchased;
    private boolean is_expired;
    /**
     * Stays null until set; Java serialization of this model also writes this nested object, so it
     * only succeeds if BuySubjectCourseInfoModel is serializable too.
     */
    private BuySubjectCourseInfoModel course_info;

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

    public boolean isHas_purchased() {
        return has_purchased;
    }

    public void setHas_purchased(boolean has_purchased) {
        this.has_purchased = has_purchased;
    }

    public boolean is_expired() {
        return is_expired;
    }

    public void setIs_expired(boolean is_expired) {
        this.is_expired = is_expired;
    }

    public BuySubjectCourseInfoModel getCourse_info() {
        return course_info;
    }

    public void setCourse_info(BuySubjectCourseInfoModel course_info) {
        this.course_info = course_info;
    }
}
