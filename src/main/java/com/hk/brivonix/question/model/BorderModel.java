/*
 * Serializable holder of one count, with no range check.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

/**
 * Number of questions in one group of a paper's answer sheet.
 */
public class BorderModel implements Serializable {
    /**
     * 0 until set.
     */
    private int number;

    public int getNumber() {
        return this.number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
