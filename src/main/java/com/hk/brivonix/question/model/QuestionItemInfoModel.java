/*
 * Serializable wrapper around a single array of ItemInfo entries, with a plain getter and setter.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

public class QuestionItemInfoModel implements Serializable {
    private ItemInfo[] infos;

    public ItemInfo[] getInfos() {
        return infos;
    }

    public void setInfos(ItemInfo[] infos) {
        this.infos = infos;
    }
}
