/*
 * Loads practice questions through QuestionDetailCacheHelper, preloading the neighbours of the
 * requested question, and sends the finished practice to the server. The cache helper reports
 * every load through one listener. That listener forwards only results whose question number
 * equals mQuestionNumber, the one most recently requested, so preloads and stale loads never reach
 * the view. It also maintains KPointDataHelper.answerModelList, which holds at most one entry per
 * question number.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.text.TextUtils;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.api.HomeworkApi;
import com.hk.brivonix.practice.interfaces.QuestionDetailV2CacheListener;
import com.hk.brivonix.practice.model.KPQuestionDetailModel;
import com.hk.brivonix.practice.model.KPSubmitAnswerModel;
import com.hk.brivonix.practice.model.KPointAnswerModel;
import com.hk.brivonix.practice.model.KPointResultModel;
import com.hk.brivonix.practice.model.KPracticeModel;
import com.hk.brivonix.practice.util.QuestionDetailCacheHelper;
import com.hk.zenvenix.common.network.ApiListener;

import java.util.List;

public class QuestionDetailV2Presenter implements QuestionDetailV2Contract.Presenter {

    private QuestionDetailV2Contract.View mView;
    private IRequest request;
    private QuestionDetailCacheHelper cacheHelper;
    private String mQuestionNumber; //通过展示的页面决定的，该值为当前题号
    /**
     * Index of mQuestionNumber in the list, reported back with each forwarded success.
     */
    private int currentIndex;//当前显示的页面索引

    public QuestionDetailV2Presenter(QuestionDetailV2Contract.View view) {
        mView = view;
        cacheHelper = new QuestionDetailCacheHelper(mView.getContext());
        // Each callback compares the question number, so results for preloaded neighbours or
        // earlier requests are not passed on to the view.
        cacheHelper.setQDV2CacheInterface(new QuestionDetailV2CacheListener() {
            @Override
            public void onFail(String requstNumber, int code, String msg) {
                if (mView != null && TextUtils.equals(requstNumber, mQuestionNumber)) {
                    mView.hideLoading();
                    mView.fetchKPointQuestionDetailInfoFail(code, msg);
                }
            }

            @Override
            public void onSuccess(String requstNumber, KPQuestionDetailModel data) {
                if (mView != null && TextUtils.equals(requstNumber, mQuestionNumber)) {
                    mView.hideLoading();
                    mView.fetchKPointQuestionDetailInfoSuccess(currentIndex, data);
                }
            }

            @Override
            public void onUpdate(String requstNumber, String message) {
                if (mView != null && TextUtils.equals(requstNumber, mQuestionNumber)) {
                    mView.hideLoading();
                    mView.fetchKPointQuestionDetailInfoUpdate(message);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Cancels the submit request, the only request stored here, and then empties the cache.
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (cacheHelper != null) {
            cacheHelper.clearCache();
        }
    }

    @Override
    public void fetchKPointQuestionDetailInfo(final int targetIndex, int currentIndex, String examNumber, List<KPracticeModel.QuestionModel> questionList, String paperNum) {
        if (mView == null || questionList == null || questionList.size() <= 0) {
            return;
        }
        mView.showLoading();
        // Example: mIndex 2 with offset 1 gives 3. With 5 questions, question 3 is requested first
        // and questions 2 and 4 are preloaded. Index 0 preloads only 1, the last index preloads
        // only the one before it, and a one-question list preloads nothing. A sum at or past the
        // end requests nothing.
        int realIndex = targetIndex + currentIndex;
        if (realIndex < questionList.size()) {
            // Set before the request so the listener can match the reply. It is replaced on every
            // call, so a slower reply to an earlier request is dropped.
            mQuestionNumber = questionList.get(realIndex).number;
            this.currentIndex = realIndex;
            //立刻获取当前用户查看的题目
            cacheHelper.getQuestionDetailV2Model(examNumber, mQuestionNumber, paperNum);
            if (questionList.size() > 1) {
                if (realIndex == 0) {
                    //预加载下一个题目
                    cacheHelper.getQuestionDetailV2Model(examNumber, questionList.get(1).number, paperNum);
                } else if (realIndex == questionList.size() - 1) {
                    //预加载前一个题目
                    cacheHelper.getQuestionDetailV2Model(examNumber, questionList.get(realIndex - 1).number, paperNum);
                } else {
                    //预加载前一个题目
                    cacheHelper.getQuestionDetailV2Model(examNumber, questionList.get(realIndex - 1).number, paperNum);
                    //预加载下一个题目
                    cacheHelper.getQuestionDetailV2Model(examNumber, questionList.get(realIndex + 1).number, paperNum);
                }
            }
        }
    }

    //保存处理
    public void saveAnswer(KPointAnswerModel currentModel) {
        // Linear search by question number. A match with an empty answer is removed; otherwise
        // only its submitAnswer is overwritten. With no match, the model is added only if it has
        // an answer. Example: with list [A, B], saving B empty removes B; i is then 1 and the size
        // is 1, but the empty answer stops B from being added again.
        int i = 0;
        for (i = 0; i < KPointDataHelper.answerModelList.size(); i++) {
            if (TextUtils.equals(currentModel.questionNumber, KPointDataHelper.answerModelList.get(i).questionNumber)) {
                if (TextUtils.isEmpty(currentModel.submitAnswer)) {
                    KPointDataHelper.answerModelList.remove(i);
                } else {
                    KPointDataHelper.answerModelList.get(i).submitAnswer = currentModel.submitAnswer;
                }
                break;
            }
        }
        // i equals the size only when no match was found, or when a matched last entry was just
        // removed; the non-empty check keeps the second case from adding.
        if (i == KPointDataHelper.answerModelList.size() && !TextUtils.isEmpty(currentModel.submitAnswer)) {
            //此时新增题目的题号不属于以上任何一个
            KPointDataHelper.answerModelList.add(currentModel);
        }
    }

    @Override
    public void submit(KPSubmitAnswerModel answerModel) {
        if (mView != null) {
            // The request is stored so that destroy() can cancel it.
            request = HomeworkApi.submitKPointQuestionAnswer(mView.getContext(), answerModel, new ApiListener<KPointResultModel>() {
                @Override
                public void onFailed(int code, String msg) {
                    if (mView != null)
                        mView.submitFail(code, msg);
                }

                @Override
                public void onSuccess(KPointResultModel model, String extra, String hkMessage) {
                    if (mView != null)
                        mView.submitSuccess(model);
                }
            }).requestCall;
        }
    }
}
