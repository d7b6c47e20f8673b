/*
 * Serializable wrapper around an array of CategoryItemModel entries. The array is stored and
 * returned as given, and stays null until set.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

public class CategoryListModel implements Serializable {
    private CategoryItemModel[] list;

    public CategoryItemModel[] getList() {
        return this.list;
    }

    public void setList(CategoryItemModel[] list) {
        this.list = list;
    }
}
