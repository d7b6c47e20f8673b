/*
 * Wraps an array of BuySubjectResultItemModel. The setter keeps the caller's array reference and
 * the getter hands back that same array, which is null until set.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class BuySubjectResultModel implements BaseModel,Serializable{
    private BuySubjectResultItemModel[] list;

    public BuySubjectResultItemModel[] getList() {
        return list;
    }

    public void setList(BuySubjectResultItemModel[] list) {
        this.list = list;
    }
}
