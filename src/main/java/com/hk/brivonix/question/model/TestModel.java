/*
 * Serializable holder whose only content is one TestPaperModel.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

public class TestModel implements Serializable {
    private TestPaperModel paper;

    public TestPaperModel getPaper() {
        return paper;
    }

    public void setPaper(TestPaperModel paper) {
        this.paper = paper;
    }
}
