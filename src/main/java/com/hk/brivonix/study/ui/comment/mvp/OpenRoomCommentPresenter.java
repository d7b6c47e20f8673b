/*
 * Reuses the section-comment presenter for an open room, passing null as its third constructor
 * argument. It exposes setters and getters over the inherited labelsByScore, loggerId and
 * lessonNumber fields, plus a score of its own.
 */
package com.hk.brivonix.study.ui.comment.mvp;

import android.util.SparseArray;

import com.hk.brivonix.study.model.SectionCommentLabelModel;
import com.hk.brivonix.study.ui.course.mvp.SectionCommentContract;
import com.hk.brivonix.study.ui.course.mvp.SectionCommentPresenter;

import java.util.List;

public class OpenRoomCommentPresenter extends SectionCommentPresenter {

    /**
     * The score is held only here. It starts at 0 until setScore is called and is not used
     * elsewhere in this class.
     */
    private int mScore = 0;

    public OpenRoomCommentPresenter(SectionCommentContract.View view, String lessonRoomCommentLoggerid) {
        super(view, lessonRoomCommentLoggerid, null);
        this.view = view;
    }

    public SparseArray<List<SectionCommentLabelModel>> getLabels() {
        return labelsByScore;
    }

    public int getScore() {
        return mScore;
    }

    public void setLabelLoggerId(String loggerId) {
        this.loggerId = loggerId;
    }

    public void setLabels(SparseArray<List<SectionCommentLabelModel>> labels) {
        this.labelsByScore = labels;
    }

    public void setLessonId(String lessonNumber) {
        this.lessonNumber = lessonNumber;
    }

    public void setScore(int mScore) {
        this.mScore = mScore;
    }
}
