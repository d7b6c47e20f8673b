/*
 * Serializable bean that pairs an array of CategoryUserItemModel entries with a major category id
 * and name. Nothing here checks that each entry's own major_category_id matches this object's id.
 * The array is stored and returned by reference.
 */
package com.hk.brivonix.question.model;

/**
 * Groups category entries under one major category id and name.
 */
public class CategoryUserModel implements java.io.Serializable {
    private CategoryUserItemModel[] list;
    private int major_category_id;
    private String major_category_name;

    public CategoryUserItemModel[] getList() {
        return this.list;
    }

    public int getMajor_category_id() {
        return this.major_category_id;
    }

    public String getMajor_category_name() {
        return this.major_category_name;
    }

    public void setList(CategoryUserItemModel[] list) {
        this.list = list;
    }

    public void setMajor_category_id(int major_category_id) {
        this.major_category_id = major_category_id;
    }

    public void setMajor_category_name(String major_category_name) {
        this.major_category_name = major_category_name;
    }
}
