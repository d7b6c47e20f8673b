/*
 * Declares the contract for the create-or-edit comment screen. The presenter submits score, text
 * and photos and supplies the character-count hint and its color. The view fills the form either
 * from an existing comment or from a course name and teacher names.
 */
package com.hk.brivonix.study.ui.comment.mvp;

import android.content.Context;

import com.hk.brivonix.study.interfaces.StudentBaseView;
import com.hk.brivonix.study.model.MyCommentResult;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

import java.util.List;

public class EditCommentContract {
    interface Presenter extends StudentBasePresenter{
        void submit(int score, String content, List<String> photo);
        void requestData();
        int getContentCountColor(int count);
        /**
         * 是否是创建
         */
        boolean isCreate();
        String getContentCount(int count);
        String getTeacherName();
    }
    public interface View extends StudentBaseView{
        void fullData(MyCommentResult.Comment comment);
        void fullData(String courseName, String teacherNames);
        void showLoading();
        void hideLoading();
        void submitFailedDialog(int code, String msg);
        Context getContext();
    }
}
