/*
 * Presenter for the knowledge graph screen that runs two network calls for its view and forwards
 * the results back. requestData loads the KnowledgePointModel for a course, and fetchQuestionInfo
 * loads practice questions for one lesson. Each call shows loading first and hides it in both its
 * success and failure callbacks. The view is set once in the constructor, and only the most recent
 * request is kept, so destroy cancels only that one.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.api.HomeworkApi;
import com.hk.brivonix.practice.model.KPracticeModel;
import com.hk.brivonix.practice.model.KnowledgePointModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.ToastUtils;

public class KnowledgeGraphPresenter implements KnowledgeGraphContract.Presenter {

    private KnowledgeGraphContract.View view;
    /**
     * Holds whichever call was started last; each new call overwrites it.
     */
    private IRequest request;

    public KnowledgeGraphPresenter(KnowledgeGraphContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void fetchQuestionInfo(int clazzLessonId, int clazzId, String courseName) {
        if (view != null) {
            view.showLoading();
            // courseName and clazzLessonId are not in the result, so the success callback hands
            // them back to the view with the model. pageValueId and pageId are not used.
            request = KPointDataHelper.fetchKPointQuestionInfo(view.getContext(), clazzLessonId, clazzId, courseName,
                    new KPointDataHelper.FetchQuestionInfoListener() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (view != null) {
                        view.hideLoading();
                        view.fetchKPointQuestionInfoFail(errorCode, errorMsg);
                    }
                }

                @Override
                public void onSuccess(KPracticeModel kPracticeModel, String pageValueId, String pageId) {
                    if (view != null) {
                        view.hideLoading();
                        view.fetchKPointQuestionInfoSuccess(kPracticeModel, courseName, clazzLessonId);
                    }
                }
            });
        }
    }

    @Override
    public void requestData(String courseId) {
        if (view != null) {
            view.showLoading();
            request = HomeworkApi.fetchKnowledgeGraphInfo(view.getContext(), courseId, new ApiListener<KnowledgePointModel>() {
                @Override
                public void onFailed(int code, String message) {
                    if (view != null) {
                        view.hideLoading();
                        // Connectivity is checked at failure time: offline shows the no-network
                        // state, otherwise the exception view. The server message is toasted in
                        // both cases.
                        if (!NetworkStatusUtil.isConnected(view.getContext())) {
                            view.showNoNetwork();
                        } else {
                            view.showExceptionView();
                        }
                        ToastUtils.showLongToast(view.getContext(), message);
                    }
                }

                @Override
                public void onSuccess(KnowledgePointModel data, String pageValueId, String pageId) {
                    if (view != null) {
                        view.hideLoading();
                        // Clears any no-network state left by an earlier failed attempt before
                        // showing the data.
                        view.hideNoNetwork();
                        view.show(data);
                    }
                }
            }).requestCall;
        }
    }
}
