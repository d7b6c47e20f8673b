/*
 * Serializable root of the knowledge tree, holding the array of top-level KnowledgeParenlModel
 * entries.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

public class KnowLedgeModel implements Serializable {
    private KnowledgeParenlModel[] list;

    public KnowledgeParenlModel[] getList() {
        return this.list;
    }

    public void setList(KnowledgeParenlModel[] list) {
        this.list = list;
    }
}
