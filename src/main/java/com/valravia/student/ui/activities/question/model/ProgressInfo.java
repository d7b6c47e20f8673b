/*
 * Holds two ints written through its setters, both 0 until set; nothing here checks their range or
 * ties the progress to a pager index.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;

/**
 * Place of one answered page: the outer pager index and, for a case question, its inner page.
 */
public class ProgressInfo implements BaseModel {
    private int pagerIndex;
    private int progress;

    public void setPagerIndex(int pagerIndex) {
        this.pagerIndex = pagerIndex;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
