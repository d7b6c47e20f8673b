/*
 * Holds the array of ChapterItemModel entries. The array is shared with the caller in both
 * directions and stays null until setList is called.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class ChapterListModel implements BaseModel,Serializable{
    private ChapterItemModel[] list;

    public ChapterItemModel[] getList() {
        return list;
    }

    public void setList(ChapterItemModel[] list) {
        this.list = list;
    }
}
