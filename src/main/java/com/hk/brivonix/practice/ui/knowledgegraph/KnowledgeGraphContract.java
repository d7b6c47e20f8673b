/*
 * Pairs the knowledge graph screen with its presenter. The View shows loading, network and error
 * states and receives the graph and the question results. The Presenter loads a class's graph and
 * a point's questions.
 */
package com.hk.brivonix.practice.ui.knowledgegraph;

import android.content.Context;

import com.hk.brivonix.practice.model.KPracticeModel;
import com.hk.brivonix.practice.model.KnowledgePointModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

/**
 * @description 知识图谱
 */
public interface KnowledgeGraphContract {
    /**
     * Implemented by the activity, whose getContext returns the activity itself.
     */
    interface View {
        /**
         * 展示loading框
         */
        void showLoading();

        /**
         * 隐藏loading框
         */
        void hideLoading();

        /**
         * 展示无网络页面
         */
        void showNoNetwork();

        /**
         * 隐藏无网络页面
         */
        void hideNoNetwork();

        /**
         * 展示异常页面
         */
        void showExceptionView();

        /**
         * 展示知识图谱ui
         */
        void show(KnowledgePointModel knowledgeGraphModel);

        /**
         * 获取知识点题目信息成功
         */
        void fetchKPointQuestionInfoSuccess(KPracticeModel kPracticeModel, String pointName, int pointId);

        /**
         * 获取知识点题目信息失败
         */
        void fetchKPointQuestionInfoFail(int code, String errorMsg);

        /**
         * 获取当前context
         */
        Context getContext();
    }

    /**
     * requestData takes the class number from the launching intent. The activity calls
     * fetchQuestionInfo with a tapped point's chapter index, chapter number and name, in that
     * order.
     */
    interface Presenter extends StudentBasePresenter {
        /**
         * 请求数据
         */
        void requestData(String clazzNumber);

        /**
         * 根据知识点id请求题目信息
         */
        void fetchQuestionInfo(int lessonSerial, int pointId, String pointName);
    }
}
