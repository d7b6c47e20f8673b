/*
 * Pairs the question-detail screen with its presenter. The view receives loading toggles and the
 * outcome of each question fetch and submit, and the presenter takes the fetch and submit
 * requests.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.content.Context;

import com.hk.brivonix.practice.model.KPQuestionDetailModel;
import com.hk.brivonix.practice.model.KPSubmitAnswerModel;
import com.hk.brivonix.practice.model.KPointResultModel;
import com.hk.brivonix.practice.model.KPracticeModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

import java.util.List;

public class QuestionDetailV2Contract {
    interface View {

        void showLoading();

        void hideLoading();

        /**
         * 获取题目详情成功
         */
        void fetchKPointQuestionDetailInfoSuccess(int index, KPQuestionDetailModel data);

        /**
         * 获取题目详情失败
         */
        void fetchKPointQuestionDetailInfoFail(int code, String msg);

        /**
         * App需要升级了
         */
        void fetchKPointQuestionDetailInfoUpdate(String message);

        /**
         * 该知识点提交成功
         */
        void submitSuccess(KPointResultModel data);

        /**
         * 该知识点提交失败
         */
        void submitFail(int code, String msg);

        /**
         * The presenter uses this to build its cache helper and the submit request.
         */
        Context getContext();
    }

    /**
     * fetchKPointQuestionDetailInfo loads the question at the sum of its two index arguments, and
     * the success callback reports that sum back as the index.
     */
    interface Presenter extends StudentBasePresenter {
        //获取题目详情
        void fetchKPointQuestionDetailInfo(int targetIndex, int currentIndex, String examNumber, List<KPracticeModel.QuestionModel> questionList, String paperNum);

        /**
         * The result comes back through submitSuccess or submitFail.
         */
        void submit(KPSubmitAnswerModel answerModel);
    }
}
