/*
 * Holds a major category and the array of its subjects; the getter returns the very array it was
 * given, so changes made through it show in the model.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

/**
 * Major exam category with its minor categories (children).
 */
public class CategoryItemModel implements Serializable {
    private int id;
    private String name;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private CategoryItemChildModel[] children;

    public CategoryItemChildModel[] getChildren() {
        return this.children;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setChildren(CategoryItemChildModel[] children) {
        this.children = children;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
