/*
 * Wraps a single TestPaperModel under paper. getPaper returns null until setPaper stores one, so
 * callers that read its fields need a null check.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class TestModel implements BaseModel, Serializable {

    private TestPaperModel paper;

    public TestPaperModel getPaper() {
        return paper;
    }

    public void setPaper(TestPaperModel paper) {
        this.paper = paper;
    }
}
