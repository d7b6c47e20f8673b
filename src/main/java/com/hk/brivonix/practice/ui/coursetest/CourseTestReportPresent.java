/*
 * Presenter for the class test report screen: requestData fetches the exam report, and on success
 * handleData stores the score, question card, station analysis and knowledge point parts in fields
 * and pushes formatted values to the view. The getters the view calls later read those same
 * fields, so their results depend on a response having been handled first; before that they fall
 * back to empty strings, null or false. paperStatus ties them together, choosing the score text,
 * background and the visibility of the analysis sections. destroy cancels the stored request.
 */
package com.hk.brivonix.practice.ui.coursetest;

import android.text.TextUtils;
import android.view.View;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.practice.R;
import com.hk.brivonix.practice.api.HomeworkApi;
import com.hk.brivonix.practice.model.CourseTestReportModel;
import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class CourseTestReportPresent implements CourseTestReportContract.Presenter {
    public static final int UN_COMMIT_CODE=0;//未提交
    public static final int UN_EVALUATION_CODE=10;//待自评
    public static final int COMPLETE_CODE=30;//完成
    private IRequest mRequestCall;
    private CourseTestReportContract.View mView;
    private CourseTestReportModel courseTestReportModel;
    private CourseTestReportModel.ScoreBean scoreBean;
    private CourseTestReportModel.QuestionCardBean questionCardBean;
    private CourseTestReportModel.StationAnalysisBean stationAnalysisBean;
    private List<CourseTestReportModel.KnowledgePointAnalysisBean> knowledgePointAnalysisBeans;
    /**
     * Status taken from the question card; it stays 0, the same value as UN_COMMIT_CODE, until a
     * response that has a question card is handled.
     */
    private int paperStatus;
    public CourseTestReportPresent(CourseTestReportContract.View view){
        mView=view;
    }
    /**
     * Shows loading, then requests the report for examNumber; clazzNumber is not sent but is
     * carried into handleData for the analytics event. Both callbacks hide the loading indicator,
     * and only a success reaches handleData.
     */
    @Override
    public void requestData(final String examNumber, final String clazzNumber) {
        mView.showLoading();
        // Keeping the returned request lets destroy cancel it if the screen goes away while the
        // request is in flight.
        mRequestCall=HomeworkApi.getClazzExamReport(mView.getContext(), examNumber, new ApiListener<CourseTestReportModel>() {
            @Override
            public void onFailed(int errId, String message) {
                HomeworkLog.log("CourseTestReportPresent", "requestData->onFailed",message);
                mView.hideLoading();
                ToastUtils.showShortToast(mView.getContext(), message);
            }

            @Override
            public void onSuccess(CourseTestReportModel data, String message, String error) {
                HomeworkLog.log("CourseTestReportPresent", "requestData->onSuccess",error,message);
                mView.hideLoading();
                handleData(data,clazzNumber);
            }
        }).requestCall;
    }

    /**
     * Cancels the last started request; does nothing if requestData was never called.
     */
    @Override
    public void destroy() {
        if(mRequestCall!=null){
            mRequestCall.cancel();
        }
    }

    @Override
    public int getPaperStatus() {
        return paperStatus;
    }

    /**
     * Builds the rank text by appending the number to an empty string, so a rank of 3 gives "3".
     * An uncommitted paper, including the default status before any data arrives, gives "--", and
     * missing score data gives "".
     */
    @Override
    public String getMyRank() {
        String str="";
        if(paperStatus== UN_COMMIT_CODE){
            str="--";
        }else if(scoreBean!=null){
            str+=scoreBean.getRank();
        }
        return str;
    }

    /**
     * Same string building as getMyRank, but with no "--" case: no score data gives "".
     */
    @Override
    public String getTotalPerson() {
        String str="";
        if(scoreBean!=null){
            str+=scoreBean.getStudentCount();
        }
        return str;
    }

    /**
     * Returns null, not an empty list, when no question card has been handled.
     */
    @Override
    public List<CourseTestReportModel.QuestionCardBean.QuestionsBean> getQuestions(){
        if(questionCardBean!=null){
            return questionCardBean.getQuestions();
        }
        return null;
    }

    @Override
    public String getPaperNumber() {
        if(courseTestReportModel!=null&&courseTestReportModel.getQuestionCard()!=null){
            return courseTestReportModel.getQuestionCard().getPaperNumber();
        }
        return "";
    }

    /**
     * False until a report has been handled; after that, true only when the class exam status
     * equals the ended constant.
     */
    @Override
    public boolean isExpired() {
        if(courseTestReportModel!=null){
            return courseTestReportModel.getClazzExamStatus().equals("CLAZZ_EXAM_STATUS_ENDED");
        }
        return false;
    }

    /**
     * Shown for every status except awaiting self-evaluation, so an uncommitted paper can still
     * show it, as long as the list is non-empty.
     */
    @Override
    public boolean isKnowledgeVisible() {
        if(paperStatus!=UN_EVALUATION_CODE&&knowledgePointAnalysisBeans!=null&&knowledgePointAnalysisBeans.size()>0){
            return true;
        }
        return false;
    }

    /**
     * Same status rule as the knowledge section; walks the null chain down to the score list and
     * needs it non-empty. handleData repeats these checks before calling showScoreAnalysis, so
     * visibility and content agree.
     */
    @Override
    public boolean isScoreAnalysisVisible() {
        if(paperStatus!=UN_EVALUATION_CODE&&stationAnalysisBean!=null&&stationAnalysisBean.getScoreAnalysisData()!=null
                &&stationAnalysisBean.getScoreAnalysisData().getScoreAnalysis()!=null
                &&!stationAnalysisBean.getScoreAnalysisData().getScoreAnalysis().isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Mirrors isScoreAnalysisVisible, but for the use-time list.
     */
    @Override
    public boolean isTimeAnalysisVisible() {
        if(paperStatus!=UN_EVALUATION_CODE&&stationAnalysisBean!=null&&stationAnalysisBean.getUseTimeAnalysisData()!=null
                &&stationAnalysisBean.getUseTimeAnalysisData().getUseTimeAnalysis()!=null
                &&!stationAnalysisBean.getUseTimeAnalysisData().getUseTimeAnalysis().isEmpty()){
            return true;
        }
        return false;
    }

    /**
     * Fills R.string.commit_time. An uncommitted paper shows "--" whatever is passed in, and null
     * becomes "". It reads paperStatus, so handleData calls it only after that field is set.
     */
    @Override
    public String getCommitTime(String commitTime) {
        if(paperStatus== UN_COMMIT_CODE){
            commitTime="--";
        }else if(commitTime==null){
            commitTime="";
        }
        return mView.getContext().getString(R.string.commit_time,commitTime);
    }

    /**
     * Same rules as getCommitTime, formatted with R.string.test_use_time.
     */
    @Override
    public String getUseTime(String useTime){
        if(paperStatus== UN_COMMIT_CODE){
            useTime="--";
        }else if(useTime==null){
            useTime="";
        }
        return mView.getContext().getString(R.string.test_use_time,useTime);
    }

    /**
     * Stores the response and drives every view update. Each field is assigned before the
     * is*Visible check that reads it, so the order of these steps matters.
     */
    private void handleData(CourseTestReportModel data, String clazzNumber){
        courseTestReportModel=data;
        mView.setBasicInfo(courseTestReportModel);
        scoreBean=courseTestReportModel.getScore();
        // Without a question card, paperStatus keeps its previous value, and the score block,
        // times, title, question card and analytics event are all skipped.
        if(courseTestReportModel.getQuestionCard()!=null){
            questionCardBean=courseTestReportModel.getQuestionCard();
            paperStatus=questionCardBean.getPaperStatus();
            mView.setButtonStatus(paperStatus);
            String score="";
            String scoreUnit="";
            String scoreTip="";
            // These defaults remain for any status outside the three known codes: undone
            // background, empty score, and a visible but empty tip.
            int bgRes= R.drawable.practice_bg_test_report_undo;
            int scoreTipVisibility=View.VISIBLE;
            String status="";
            // Completed: a total score is shown with unit 分 and the tip hidden, so totalScore "86"
            // shows 86 分. An empty total falls back to accuracy with % and the accuracy tip. A
            // missing score object leaves the score empty.
            if(paperStatus== COMPLETE_CODE){
                if(data.getScore()!=null){
                    if(!TextUtils.isEmpty(data.getScore().getTotalScore())){
                        scoreTipVisibility=View.GONE;
                        scoreUnit="分";
                        score=data.getScore().getTotalScore();
                    }else{
                        scoreUnit="%";
                        scoreTip=mView.getContext().getString(R.string.score_tip_accurate);
                        score=data.getScore().getAccuracy();
                    }
                }
                status="已出结果";
                bgRes=R.drawable.practice_bg_test_report;
            }else if(paperStatus== UN_EVALUATION_CODE){
                scoreTip=mView.getContext().getString(R.string.score_tip_undo);
                score=questionCardBean.getPaperStatusText();
                status="待自评";
            }else if(paperStatus== UN_COMMIT_CODE){
                scoreTip=mView.getContext().getString(R.string.score_tip_unCommit);
                score=questionCardBean.getPaperStatusText();
                bgRes=R.drawable.practice_bg_test_report_uncommit;
                status="未提交";
            }
            mView.setScore(score);
            mView.setScoreTip(scoreTip,scoreTipVisibility);
            mView.setScoreUnit(scoreUnit);
            mView.setScoreBg(bgRes);
            mView.setCommitTime(getCommitTime(data.getSubmitTime()));
            mView.setUseTime(getUseTime(data.getUseTime()));
            // status is the label set in the branch above; it is empty for an unknown code.
            hubbleUpload(clazzNumber,status);
            if(questionCardBean!=null){
                if(questionCardBean.getExamTitle()!=null){
                    mView.setTitle(questionCardBean.getExamTitle());
                }
                if(questionCardBean.getQuestions()!=null){
                    mView.bindQuestionCard(questionCardBean.getQuestions());
                }
            }
        }
        // The analysis sections are processed whether or not a question card was present, but
        // their visibility still depends on paperStatus.
        stationAnalysisBean=data.getStationAnalysis();
        mView.setScoreAnalysisVisible(isScoreAnalysisVisible());
        mView.setTimeAnalysisVisible(isTimeAnalysisVisible());
        if(stationAnalysisBean!=null){
            if(stationAnalysisBean!=null){
                CourseTestReportModel.StationAnalysisBean.ScoreAnalysisDataBean scoreAnalysisData = stationAnalysisBean.getScoreAnalysisData();
                if(scoreAnalysisData!=null){
                    List<CourseTestReportModel.StationAnalysisBean.ScoreAnalysisDataBean.ScoreAnalysisBean> scoreAnalysisBeans = scoreAnalysisData.getScoreAnalysis();
                    if(scoreAnalysisBeans!=null&&!scoreAnalysisBeans.isEmpty()){
                        mView.showScoreAnalysis(scoreAnalysisBeans,scoreAnalysisData.getExamScore());
                    }
                }
                CourseTestReportModel.StationAnalysisBean.UseTimeAnalysisDataBean useTimeAnalysisData = stationAnalysisBean.getUseTimeAnalysisData();
                if(useTimeAnalysisData!=null){
                    List<CourseTestReportModel.StationAnalysisBean.UseTimeAnalysisDataBean.UseTimeAnalysisBean> useTimeAnalysisBeans = useTimeAnalysisData.getUseTimeAnalysis();
                    if(useTimeAnalysisBeans!=null&&!useTimeAnalysisBeans.isEmpty()){
                        mView.showTimeAnalysis(useTimeAnalysisBeans,useTimeAnalysisData.getTestTime());
                    }
                }
            }
        }
        // Assigned before isKnowledgeVisible runs, because that check reads this field.
        knowledgePointAnalysisBeans=data.getKnowledgePointAnalysis();
        mView.setKnowledgeVisible(isKnowledgeVisible());
        if(isKnowledgeVisible()){
            mView.showKnowledgePoint(knowledgePointAnalysisBeans);
        }
    }

    /**
     * Sends a show event with the class number, the status label and the knowledge list size as a
     * string; a null list sends an empty quantity.
     */
    private void hubbleUpload(String clazzNumber,String status){
        String knowledgeSize="";
        if(knowledgePointAnalysisBeans!=null){
            knowledgeSize+=knowledgePointAnalysisBeans.size();
        }
        HashMap<String ,String> params=new HashMap<>();
        params.put("clazz_number",clazzNumber);
        params.put("status",status);
        params.put("quantity",knowledgeSize);
        HubbleUtil.onShowEvent(BaseApplication.getInstance(),"6754055990765568",params);
    }
}
