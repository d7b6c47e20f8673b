/*
 * Defines the contract for the section comment screen. The presenter loads comment info, rating
 * labels, a comment tip and teacher info, and submits a score level with per-lesson comments and
 * text. The view toggles the loading, teacher-comment and score-tip sections, switches to watch
 * mode and refreshes it with the existing comments. It also binds labels grouped in a SparseArray.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.content.Context;
import android.util.SparseArray;

import com.hk.brivonix.study.interfaces.StudentBaseView;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.brivonix.study.model.SectionCommentLabelModel;
import com.hk.brivonix.study.model.Teachers;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.module.live.ICommonDataCallback;

import java.util.List;

public class SectionCommentContract {

    public interface View extends StudentBaseView {
        void showLoading();

        void hideLoading();

        void hideTeacherComment();

        void showTeacherComment();

        void showCommentScoreTip();

        void hideCommentScoreTip();

        void setTeacherInfo(Teachers teachers);

        void changeToWatch();

        /**
         * Receives the overall comment, the per-lesson comments and the teachers' comments
         * together for display in watch mode.
         */
        void refreshWatch(MyCommentResult.Comment comment, List<MyCommentResult.CommentLesson> lessons, List<MyCommentResult.Comment> teachersComment);

        void setCommentTip(String commentTip);

        void bindLabels(SparseArray<List<SectionCommentLabelModel>> dataList);

        void showSuccessTip();

        Context getMyContext();
    }

    interface Presenter extends StudentBasePresenter {

        int getCommentContentMaxLength();

        void requestInfo();

        void requestLabels();

        void requestCommentTip();

        String getLabelLoggerId();

        void requestTeachersInfo(String clazzNo, String lessonNo);

        /**
         * The submit result is delivered to the supplied ICommonDataCallback, not to a view
         * method.
         */
        void submit(int scoreLevel, List<MyCommentResult.CommentLesson> commentLessons, String content, ICommonDataCallback callback);

        /**
         * Returns the label list that matches a given score level.
         */
        List<SectionCommentLabelModel> getLabelByScore(int scoreLevel);


    }
}
