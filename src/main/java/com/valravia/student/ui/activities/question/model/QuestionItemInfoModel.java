/*
 * Holds an array of ItemInfo positions. getInfos returns the same array that setInfos received,
 * and null until then.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class QuestionItemInfoModel implements BaseModel,Serializable{
    private ItemInfo[] infos;

    public ItemInfo[] getInfos() {
        return infos;
    }

    public void setInfos(ItemInfo[] infos) {
        this.infos = infos;
    }
}
