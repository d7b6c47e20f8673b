/*
 * Keeps the shown label apart from the value sent, so the two can differ; both strings are stored
 * unchanged.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

/**
 * A year the wrong-question set can be filtered by: its label and the value sent to the server.
 */
public class WrongOptionItemModel implements Serializable {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
