/*
 * Carries a practice id, an int score and a pass flag as plain fields with paired accessors.
 */
package com.valravia.student.ui.activities.question.model;

import com.common.lib.model.BaseModel;

import java.io.Serializable;

public class PracticeRecordModel  implements BaseModel,Serializable{
    private int practice_id;
    private int score;
    /**
     * is_pass defaults to false, so an instance never given a result reads as not passed. It is
     * read through is_pass() and written through setIs_pass.
     */
    private boolean is_pass;

    public int getPractice_id() {
        return practice_id;
    }

    public void setPractice_id(int practice_id) {
        this.practice_id = practice_id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean is_pass() {
        return is_pass;
    }

    public void setIs_pass(boolean is_pass) {
        this.is_pass = is_pass;
    }
}
