/*
 * Serializable carrier of four int values: a paper type, a pager number, a case paper index and a
 * case pager number. It has only getters and setters. Every field reads 0 until set, so a real 0
 * cannot be told apart from an unset value.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

/**
 * Description ：抽取item里的需要发出去数据
 */
public class ItemInfo implements Serializable{
    private int paperType;
    private int pagerNumber;
    private int casePaperIndex;
    private int casePagerNumber;

    public int getCasePagerNumber() {
        return casePagerNumber;
    }

    public int getCasePaperIndex() {
        return casePaperIndex;
    }

    public int getPagerNumber() {
        return pagerNumber;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setCasePagerNumber(int casePagerNumber) {
        this.casePagerNumber = casePagerNumber;
    }

    public void setCasePaperIndex(int casePaperIndex) {
        this.casePaperIndex = casePaperIndex;
    }

    public void setPagerNumber(int pagerNumber) {
        this.pagerNumber = pagerNumber;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }
}
