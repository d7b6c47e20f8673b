/*
 * Stores four int values as plain fields: a paper number and type, plus a case page number and
 * index. Each defaults to 0, and the setters take any int without range checks.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class ItemInfo  implements BaseModel,Serializable {
    private int pagerNumber;//试卷ID
    private int paperType;//试卷类型
    /**
     * Because both case fields default to 0, an unset case position can't be told apart from one
     * explicitly set to 0. A reader that needs to know whether a case is present must get that
     * from elsewhere.
     */
    private int casePagerNumber;//病例所在页数
    private int casePaperIndex;//病例的index

    public int getPagerNumber() {
        return pagerNumber;
    }

    public void setPagerNumber(int pagerNumber) {
        this.pagerNumber = pagerNumber;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getCasePagerNumber() {
        return casePagerNumber;
    }

    public void setCasePagerNumber(int casePagerNumber) {
        this.casePagerNumber = casePagerNumber;
    }

    public int getCasePaperIndex() {
        return casePaperIndex;
    }

    public void setCasePaperIndex(int casePaperIndex) {
        this.casePaperIndex = casePaperIndex;
    }
}
