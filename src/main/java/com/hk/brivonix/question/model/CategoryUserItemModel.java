/*
 * Serializable bean for one category entry: an int id, a name and the int id of its major
 * category, each with a getter and setter. The int fields read 0 until set.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

public class CategoryUserItemModel implements Serializable {
    private int id;
    private String name;
    private int major_category_id;

    public int getId() {
        return this.id;
    }

    public int getMajor_category_id() {
        return this.major_category_id;
    }

    public String getName() {
        return this.name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMajor_category_id(int major_category_id) {
        this.major_category_id = major_category_id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
