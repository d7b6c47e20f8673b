/*
 * Serializable result of one practice: its id, a pass flag and a score held as a double, unlike
 * PracticeRecordModel, whose score is an int. The pass flag is read with is_pass and written with
 * setIs_pass.
 */
package com.hk.brivonix.question.model;

import java.io.Serializable;

public class PaperRecordModel implements Serializable {
    private int practice_id;
    private boolean is_pass;
    private double score;

    public int getPractice_id() {
        return practice_id;
    }

    public double getScore() {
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

    public void setScore(double score) {
        this.score = score;
    }
}
