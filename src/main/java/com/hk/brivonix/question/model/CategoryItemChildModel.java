/*
 * Serializable holder of a subject's id and display name; its setters check nothing.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

/**
 * Minor category (subject) under a major exam category.
 */
public class CategoryItemChildModel implements Serializable {
    /**
     * 0 and null until set.
     */
    private int id;
    private String name;

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
