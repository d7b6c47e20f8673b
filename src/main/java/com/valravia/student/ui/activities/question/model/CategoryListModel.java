/*
 * Carries an array of CategoryItemModel. getList returns the stored array itself, so edits to its
 * elements show in this holder, and it is null until setList runs.
 */
package com.valravia.student.ui.activities.question.model;

import com.hk.brivonix.question.model.CategoryItemModel;
import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class CategoryListModel implements BaseModel ,Serializable{
   private CategoryItemModel [] list;

    public CategoryItemModel[] getList() {
        return list;
    }

    public void setList(CategoryItemModel[] list) {
        this.list = list;
    }
}
