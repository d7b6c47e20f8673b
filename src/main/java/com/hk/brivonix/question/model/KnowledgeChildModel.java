/*
 * Middle level of a three-level knowledge tree. It sits in a KnowledgeParenlModel's children and
 * holds its own KnowledgeThreeChildModel children, plus an id, a count, a name and a sort value.
 * The sort value is only stored; no ordering happens here.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

public class KnowledgeChildModel implements Serializable {
    /**
     * Unlike the other fields, this one has package access, so classes in the same package can
     * read and write it directly.
     */
    KnowledgeThreeChildModel[] children;
    private int id;
    private int knowledge_amount;// 知识点个数
    private String name;// 分类名
    private int sort;

    public KnowledgeThreeChildModel[] getChildren() {
        return this.children;
    }

    public int getId() {
        return this.id;
    }

    public int getKnowledge_amount() {
        return this.knowledge_amount;
    }

    public String getName() {
        return this.name;
    }

    public int getSort() {
        return this.sort;
    }

    public void setChildren(KnowledgeThreeChildModel[] children) {
        this.children = children;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKnowledge_amount(int knowledge_amount) {
        this.knowledge_amount = knowledge_amount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
