/*
 * Serializable holder of one image URL, null until set; its form is not checked.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

/**
 * An image attached to a question's content.
 */
public class QuestionImageModel implements Serializable {
    private String url;

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
