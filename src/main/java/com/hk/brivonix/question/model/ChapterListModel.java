/*
 * Serializable wrapper holding the array of ChapterItemModel entries, returned as stored.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

public class ChapterListModel implements Serializable {
    private ChapterItemModel[] list;

    public ChapterItemModel[] getList() {
        return this.list;
    }

    public void setList(ChapterItemModel[] list) {
        this.list = list;
    }
}
