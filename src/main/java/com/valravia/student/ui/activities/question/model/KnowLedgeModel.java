/*
 * Wraps an array of KnowledgeParenlModel under list. getList returns the stored reference itself,
 * which is null until setList stores one.
 */
package com.valravia.student.ui.activities.question.model;
import com.hk.brivonix.question.model.KnowledgeParenlModel;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class KnowLedgeModel implements BaseModel,Serializable{
    private KnowledgeParenlModel[] list;

    public KnowledgeParenlModel[] getList() {
        return list;
    }

    public void setList(KnowledgeParenlModel[] list) {
        this.list = list;
    }
}
