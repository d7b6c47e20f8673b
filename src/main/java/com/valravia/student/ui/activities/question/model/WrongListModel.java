/*
 * Holds an array of WrongListItemModel. setList keeps the caller's array, and getList returns that
 * same reference, which is null until set.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class WrongListModel implements BaseModel,Serializable{
   private  WrongListItemModel[] list;

    public WrongListItemModel[] getList() {
        return list;
    }

    public void setList(WrongListItemModel[] list) {
        this.list = list;
    }
}
