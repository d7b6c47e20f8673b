/*
 * Wraps the option array of one filter; the getter hands back the very array it was given, so
 * changing its items changes this model, and it is null until set.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;
import com.hk.brivonix.question.model.WrongOptionItemModel;

import java.io.Serializable;

/**
 * One filter of the wrong-question set (the subjects, or the years) with its options.
 */
public class WrongOptionModel implements BaseModel, Serializable {
    private WrongOptionItemModel[] list;

    public WrongOptionItemModel[] getList() {
        return list;
    }

    public void setList(WrongOptionItemModel[] list) {
        this.list = list;
    }
}
