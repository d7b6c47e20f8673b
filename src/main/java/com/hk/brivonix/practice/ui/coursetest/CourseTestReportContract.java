/*
 * Defines the two sides of the course test report screen: a View that renders report pieces and a
 * Presenter that loads the report and answers questions about it. The presenter pushes data
 * through View setters and visibility switches, and the View reads the presenter's getters back
 * when the user navigates.
 */
package com.hk.brivonix.practice.ui.coursetest;

import android.content.Context;

import com.hk.brivonix.practice.model.CourseTestReportModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

import java.util.List;

public interface CourseTestReportContract {

        /**
         * Every method is a one-way render call from the presenter, apart from getContext, which
         * supplies the Android context.
         */
        interface View {
                void showLoading();
                void hideLoading();

                /**
                 * 设置标题
                 */
                void setTitle(String title);

                /**
                 * 设置交卷时间
                 */
                void setCommitTime(String commitTime);

                /**
                 * 设置用时
                 */
                void setUseTime(String useTime);

                /**
                 * 设置得分相关信息
                 */
                void setBasicInfo(CourseTestReportModel model);

                void setScoreAnalysisVisible(boolean visible);

                void setScore(String score);
                void setScoreUnit(String unit);
                void setScoreBg(int resId);
                void setScoreTip(String text, int visibility);

                /**
                 * The implementing activity treats 10 as the two-button layout and any other value
                 * as the single analysis button.
                 */
                void setButtonStatus(int status);

                void setTimeAnalysisVisible(boolean visible);

                void setKnowledgeVisible(boolean visible);

                void showScoreAnalysis(List<CourseTestReportModel.StationAnalysisBean.ScoreAnalysisDataBean.ScoreAnalysisBean> scoreAnalysis, float maxScore);
                void showTimeAnalysis(List<CourseTestReportModel.StationAnalysisBean.UseTimeAnalysisDataBean.UseTimeAnalysisBean> useTimeAnalysis, int maxTime);
                void showKnowledgePoint(List<CourseTestReportModel.KnowledgePointAnalysisBean> points);

                void bindQuestionCard(List<CourseTestReportModel.QuestionCardBean.QuestionsBean> questionsCard);

                Context getContext();
        }

        /**
         * requestData loads the report; the getters below return state from the most recent load,
         * so callers use them after data has arrived.
         */
        interface Presenter extends StudentBasePresenter {
                void requestData(String examNumber, String clazzNumber);

                /**
                 * Returns the full answer-card list; callers filter it themselves, for example for
                 * self-review.
                 */
                List<CourseTestReportModel.QuestionCardBean.QuestionsBean> getQuestions();
                String getPaperNumber();
                int getPaperStatus();

                String getCommitTime(String deviceTime);

                String getUseTime(String spendTime);

                boolean isScoreAnalysisVisible();
                String getMyRank();
                String getTotalPerson();

                boolean isTimeAnalysisVisible();
                boolean isKnowledgeVisible();

                /**
                 * Copied into each question detail jump model as its expiry flag.
                 */
                boolean isExpired();
        }
}
