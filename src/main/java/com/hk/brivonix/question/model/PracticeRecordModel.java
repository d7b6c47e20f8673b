/*
 * Serializable result of one practice with its id, a pass flag and an int score. It matches
 * PaperRecordModel except that the score there is a double, so a fractional score cannot be stored
 * here.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

public class PracticeRecordModel implements Serializable {
    private int practice_id;
    private boolean is_pass;
    private int score;

    public int getPractice_id() {
        return practice_id;
    }

    public int getScore() {
        return score;
    }
    public boolean is_pass() {
        return is_pass;
    }

    public void setIs_pass(boolean is_pass) {
        this.is_pass = is_pass;
    }

    public void setPractice_id(int practice_id) {
        this.practice_id = practice_id;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
