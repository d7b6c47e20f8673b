/*
 * Serializable pair of strings; neither setter checks or trims its value, and both are null until
 * set.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

/**
 * One option of a choice question: its letter (seq, e.g. "A") and its text.
 */
public class QuestionOptionModel implements Serializable {
    private String seq;
    private String content;

    public String getContent() {
        return this.content;
    }

    public String getSeq() {
        return this.seq;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
