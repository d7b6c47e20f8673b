/*
 * A BaseItem holding two strings with no checks; both are null until set.
 */
package com.hk.brivonix.question.model;

import com.hk.zenvenix.common.list.BaseItem;

/**
 * One part of a paper's introduction: the question group's name and its description.
 */
public class PaperIntroductionModel extends BaseItem {
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
