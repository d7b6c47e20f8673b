/*
 * Pairs the survey presenter, which supplies options, timing and the correct answer and accepts
 * one submission, with a view that shows the graded result, closes, and lends its Context for
 * network calls.
 */
package com.hk.brivonix.live.testclass.survey;

import android.content.Context;

import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

import java.util.List;

public class SurveyContract {

    interface Presenter extends StudentBasePresenter {
        void submit(List<String> mSelected);
        List<String> getOptions();
        int getOptionSize();
        String getRightOptions();
        boolean isSingleSelect();
        int getAnswerTime();
    }

    public interface View {
        void showAnswerResult(SurveyPresenter.SurveyAnswerType type);
        void close();
        Context getMyContext();
    }
}
