/*
 * Displays an exam evaluation report for the exam and class passed in the launch intent, and sends
 * the student on to question detail or self-review pages. The activity creates a
 * CourseTestReportPresent and asks it for data on every resume; the presenter then calls back
 * through the CourseTestReportContract.View methods here to fill the title, score, charts, radar
 * view and answer card. Click handlers read the question list, paper number, paper status and
 * expiry back from the presenter, so they depend on a request having finished. Each navigation
 * builds a QuestionDetailEntryModelV1_1, logs it as JSON, reports a click event and hands the
 * model to PracticeJumper.
 */
package com.hk.brivonix.practice.ui.coursetest;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.action.jumpaction.PracticeJumper;
import com.hk.brivonix.practice.model.CourseTestReportModel;
import com.hk.brivonix.practice.model.QuestionDetailEntryModelV1_1;
import com.hk.brivonix.practice.ui.practicedetail.adapter.WorkAnswerCardAdapter;
import com.hk.brivonix.practice.ui.view.ChartView;
import com.hk.brivonix.practice.ui.view.MyGridView;
import com.hk.brivonix.practice.ui.view.MyNoPaddingTextView;
import com.hk.brivonix.practice.ui.view.RadarView;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@Route(path = "/practice/courseTestReport")
public class CourseTestReportActivity extends StudentBaseActivity implements CourseTestReportContract.View, View.OnClickListener {

    /**
     * Read once from the intent extra "exam_number" and sent as the homework number in every jump
     * model.
     */
    private String examNumber;
    /**
     * Read from the intent extra "clazzNumber"; it is sent to the presenter, every jump model and
     * every click event, and stays null if the extra is absent.
     */
    private String clazzNumber;
    /**
     * Created in initData, so it exists before onResume first calls requestData.
     */
    private CourseTestReportContract.Presenter mPresenter;
    /**
     * Created lazily by bindQuestionCard, so repeated data loads reuse one adapter and one grid
     * binding.
     */
    private WorkAnswerCardAdapter mQuestionAdapter;
    /**
     * Kept in a field so the scroll listener can measure the radar's on-screen area without
     * looking it up on every scroll event.
     */
    private RadarView radarView;

    @Override
    public boolean useDefaultStatusBarSettings() {
        return false;
    }

    @Override
    protected boolean isScrollBehaviorDisabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.practice_activity_course_test_report;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        examNumber = getIntent().getStringExtra("exam_number");
        clazzNumber = getIntent().getStringExtra("clazzNumber");
        HomeworkLog.log("CourseTestReportActivity", "initData", "进入考试测评报告页，examNumber=" + examNumber + "clazzNumber=" + clazzNumber);
        mPresenter = new CourseTestReportPresent(this);
    }

    /**
     * Set on every resume and cleared after one replay, so the radar animation runs at most once
     * per resume and only after the user scrolls it into view.
     */
    private boolean isResetRadarAnimation = false;
    @Override
    protected void setupContent(ViewQuery query) {
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(false).init();
        hideTitle();

        viewQuery.id(R.id.test_report_ic_back).clicked(this);
        viewQuery.id(R.id.test_report_analysis_btn_small).clicked(this);
        viewQuery.id(R.id.test_report_evaluate_btn_small).clicked(this);
        viewQuery.id(R.id.test_report_analysis_btn_big).clicked(this);

        radarView = viewQuery.id(R.id.test_report_radar_view).view(RadarView.class);
        ScrollView scrollView = viewQuery.id(R.id.test_report_scroll).view(ScrollView.class);
        // Watches the scroll view's tree rather than the radar itself, so the visibility check
        // runs on every scroll step.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                //判断view是否可见
                Rect rect = new Rect();
                // getLocalVisibleRect returns false when no part of the view is on screen;
                // otherwise rect holds the visible part in the view's own coordinates.
                boolean visible = radarView.getLocalVisibleRect(rect);
                //view 可见时
                if (visible) {
                    //在屏幕中可见的高度
                    int visibleHeight = rect.bottom - rect.top;

                    //可见高度超过 200 阈值
                    if (visibleHeight > 200) {
                        if (isResetRadarAnimation) {
                            radarView.startAnim();
                            isResetRadarAnimation = false;
                        }
                    }

                }

            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is requested again on every resume, so returning from the question pages reloads
        // the report.
        mPresenter.requestData(examNumber, clazzNumber);
        // Re-arms the radar animation so it replays on the next scroll that brings the radar into
        // view.
        isResetRadarAnimation = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.test_report_ic_back) {
            finish();
        } else if (id == R.id.test_report_analysis_btn_small || id == R.id.test_report_analysis_btn_big) {
            hubbleUpload("6754063441618944");
            String traceId = UUID.randomUUID().toString();
            QuestionDetailEntryModelV1_1 questionDetailEntryModel = new QuestionDetailEntryModelV1_1();
            questionDetailEntryModel.homeworkNumber = examNumber;
            questionDetailEntryModel.traceId = traceId;
            questionDetailEntryModel.homeworkType = "EXAM_VIEW_TYPE_EVALUATION";
            // These values come from the presenter's last loaded report; before any load finishes
            // they depend on the presenter's defaults.
            questionDetailEntryModel.isExpired = mPresenter.isExpired();
            questionDetailEntryModel.index = 0;
            questionDetailEntryModel.paperStatus = mPresenter.getPaperStatus();
            questionDetailEntryModel.questions = mPresenter.getQuestions();
            questionDetailEntryModel.answerCardEnable = false;
            questionDetailEntryModel.paperNumber = mPresenter.getPaperNumber();
            questionDetailEntryModel.clazzNumber = clazzNumber;
            userLog("onclick", "点击查看解析按钮，跳转数据：", questionDetailEntryModel);
            PracticeJumper.questionDetail(questionDetailEntryModel);
        } else if (id == R.id.test_report_evaluate_btn_small) {
            hubbleUpload("6754064962119680");
            //点击自评按钮 进行自评
            jumpToQuestionDetail(mPresenter.getQuestions());
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void setTitle(String name) {
        viewQuery.id(R.id.test_report_title).view(TextView.class).setText(name);
    }

    @Override
    public void setCommitTime(String time) {
        viewQuery.id(R.id.test_report_commit_time).view(TextView.class).setText(time);
    }

    @Override
    public void setUseTime(String time) {
        viewQuery.id(R.id.test_report_use_time).view(TextView.class).setText(time);
    }

    @Override
    public void setBasicInfo(CourseTestReportModel model) {

    }

    @Override
    public void setScoreAnalysisVisible(boolean visible) {
        if (visible) {
            // A Group applies its visibility to every view it references, and GONE also frees
            // their layout space.
            viewQuery.id(R.id.test_report_score_analysis_group).view(Group.class).setVisibility(View.VISIBLE);
        } else {
            viewQuery.id(R.id.test_report_score_analysis_group).view(Group.class).setVisibility(View.GONE);
        }
    }

    @Override
    public void setScore(String score) {
        MyNoPaddingTextView scoreTextView = viewQuery.id(R.id.test_report_score).view(MyNoPaddingTextView.class);
        // The score text size depends on the paper status held by the presenter, so the presenter
        // must have loaded its data before calling this.
        if (mPresenter.getPaperStatus() == 30) {
            scoreTextView.setTextSize(44.0F);
        } else {
            scoreTextView.setTextSize(28.0F);
        }
        scoreTextView.setText(score);
    }

    @Override
    public void setScoreUnit(String unit) {
        viewQuery.id(R.id.test_report_fen).text(unit);
    }

    @Override
    public void setScoreBg(int resId) {
        viewQuery.id(R.id.test_report_bg).view(ImageView.class).setImageResource(resId);
    }

    /**
     * visibility is expected to be one of the View visibility constants, which is applied directly
     * to the tip view.
     */
    @Override
    public void setScoreTip(String tip, int visibility) {
        viewQuery.id(R.id.test_report_tip).view(TextView.class).setText(tip);
        viewQuery.id(R.id.test_report_tip).view(TextView.class).setVisibility(visibility);

    }

    @Override
    public void setButtonStatus(int status) {
        // Status 10 shows the button group and hides the single large analysis button; any other
        // value does the reverse, so exactly one of the two layouts is visible.
        if (status == 10) {
            viewQuery.id(R.id.test_report_btn_group).view(Group.class).setVisibility(View.VISIBLE);
            viewQuery.id(R.id.test_report_analysis_btn_big).visibility(View.GONE);
        } else {
            //显示一个按钮，查看解析
            viewQuery.id(R.id.test_report_btn_group).view(Group.class).setVisibility(View.GONE);
            viewQuery.id(R.id.test_report_analysis_btn_big).visibility(View.VISIBLE);
        }
    }

    @Override
    public void setTimeAnalysisVisible(boolean visible) {
        if (visible) {
            viewQuery.id(R.id.test_report_time_analysis_group).view(Group.class).setVisibility(View.VISIBLE);
        } else {
            viewQuery.id(R.id.test_report_time_analysis_group).view(Group.class).setVisibility(View.GONE);
        }
    }

    @Override
    public void setKnowledgeVisible(boolean visible) {
        if (visible) {
            viewQuery.id(R.id.test_report_knowledge_group).view(Group.class).setVisibility(View.VISIBLE);
        } else {
            viewQuery.id(R.id.test_report_knowledge_group).view(Group.class).setVisibility(View.GONE);
        }
    }

    @Override
    public void showScoreAnalysis(List<CourseTestReportModel.StationAnalysisBean.ScoreAnalysisDataBean.ScoreAnalysisBean> scoreAnalysis, float maxScore) {
        viewQuery.id(R.id.test_report_my_rank).view(TextView.class).setText(mPresenter.getMyRank());
        viewQuery.id(R.id.test_report_total_rank).view(TextView.class).setText(getString(R.string.test_total_person, mPresenter.getTotalPerson()));
        // The third argument is 0 here and 1 for the time chart, the only difference in how this
        // one ChartView type is fed.
        viewQuery.id(R.id.test_report_score_chart).view(ChartView.class).setDatas(scoreAnalysis, maxScore, 0);

    }

    @Override
    public void showTimeAnalysis(List<CourseTestReportModel.StationAnalysisBean.UseTimeAnalysisDataBean.UseTimeAnalysisBean> useTimeAnalysis, int maxTime) {
        viewQuery.id(R.id.test_report_time_chart).view(ChartView.class).setDatas(useTimeAnalysis, maxTime, 1);
    }

    @Override
    public void showKnowledgePoint(List<CourseTestReportModel.KnowledgePointAnalysisBean> points) {
        // Looks the radar up by id again; it is the same view that radarView holds.
        viewQuery.id(R.id.test_report_radar_view).view(RadarView.class).setData(points);
    }

    /**
     * The adapter and click listener are created only on the first call, and later calls only
     * replace the data. The listener reads the current question list from the presenter on each
     * click.
     */
    @Override
    public void bindQuestionCard(final List<CourseTestReportModel.QuestionCardBean.QuestionsBean> questionsCard) {
        if (mQuestionAdapter == null) {
            mQuestionAdapter = new WorkAnswerCardAdapter(getContext(), questionsCard, null, 1);
            mQuestionAdapter.setItemClickListener(new WorkAnswerCardAdapter.OnAnswerCardItemClickListener() {
                @Override
                public void onAnswerCardItemClick(int index, String qid) {
                    hubbleUpload("6754062064773120");
                    String traceId = UUID.randomUUID().toString();
                    QuestionDetailEntryModelV1_1 questionDetailEntryModel = new QuestionDetailEntryModelV1_1();
                    questionDetailEntryModel.homeworkNumber = examNumber;
                    questionDetailEntryModel.traceId = traceId;
                    questionDetailEntryModel.homeworkType = "EXAM_VIEW_TYPE_EVALUATION";
                    questionDetailEntryModel.isExpired = mPresenter.isExpired();
                    // Unlike the button path, the detail page opens at the tapped card's index
                    // within the presenter's full question list.
                    questionDetailEntryModel.index = index;
                    questionDetailEntryModel.paperStatus = mPresenter.getPaperStatus();
                    questionDetailEntryModel.questions = mPresenter.getQuestions();
                    questionDetailEntryModel.answerCardEnable = false;
                    questionDetailEntryModel.paperNumber = mPresenter.getPaperNumber();
                    questionDetailEntryModel.clazzNumber = clazzNumber;
                    userLog("bindQuestionCard->onAnswerCardItemClick", "用户点击答题卡，跳转题目详情数据：", questionDetailEntryModel);
                    PracticeJumper.questionDetail(questionDetailEntryModel);
                }
            });
            viewQuery.id(R.id.test_report_answer_card_grid).view(MyGridView.class).setAdapter(mQuestionAdapter);
        }
        mQuestionAdapter.setData(questionsCard);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 自评跳转
     */
    private void jumpToQuestionDetail(List<CourseTestReportModel.QuestionCardBean.QuestionsBean> questionsCard) {
        // Nothing happens when there are no questions, so the self-review button does nothing
        // before data loads.
        if (questionsCard == null || questionsCard.size() <= 0) {
            return;
        }
        List<CourseTestReportModel.QuestionCardBean.QuestionsBean> toSelfCommentList = new ArrayList<>();
        for (int i = 0; i < questionsCard.size(); i++) {
            // Only questions with status 15 are passed on; for statuses [15, 20, 15] the detail
            // page gets two questions, starting with the first of them. If none match, the jump
            // still happens with an empty list.
            if (questionsCard.get(i).status == 15) {
                toSelfCommentList.add(questionsCard.get(i));
            }
        }

        String traceId = UUID.randomUUID().toString();
        QuestionDetailEntryModelV1_1 questionDetailEntryModel = new QuestionDetailEntryModelV1_1();
        questionDetailEntryModel.homeworkNumber = examNumber;
        questionDetailEntryModel.traceId = traceId;
        questionDetailEntryModel.homeworkType = "EXAM_VIEW_TYPE_EVALUATION";
        questionDetailEntryModel.isExpired = mPresenter.isExpired();
        questionDetailEntryModel.index = 0;
        questionDetailEntryModel.paperStatus = mPresenter.getPaperStatus();
        questionDetailEntryModel.questions = toSelfCommentList;
        //不显示答题卡
        questionDetailEntryModel.answerCardEnable = false;
        questionDetailEntryModel.paperNumber = mPresenter.getPaperNumber();
        // 题目自评
        questionDetailEntryModel.isAllSelfComment = true;
        questionDetailEntryModel.clazzNumber = clazzNumber;
        userLog("onclick", "点击用户自评按钮，跳转数据：", questionDetailEntryModel);
        PracticeJumper.questionDetail(questionDetailEntryModel);
    }

    /**
     * Every click event carries the class number under the key "clazz_number", even when it is
     * null.
     */
    private void hubbleUpload(String eventId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("clazz_number", clazzNumber);
        HubbleUtil.onClickEvent(getContext(), eventId, params);
    }

    //记录用户操作日志
    private void userLog(String method, String desc, QuestionDetailEntryModelV1_1 data) {
        // Any exception from JSON serialization or logging is swallowed, so a logging failure
        // never blocks the navigation call that follows.
        try {
            HomeworkLog.log("CourseTestReportActivity", method, desc + JSON.toJSONString(data));
        } catch (Exception e) {

        }
    }
}
