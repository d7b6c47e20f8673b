/*
 * Builds the HTTP requests for homework, knowledge-point practice, class exams, collections and
 * wrong-question records. Each method follows the same steps. It fills a fresh HttpParams and
 * passes it to Request.get or Request.post together with a URL from UrlConst, the response model
 * class and the caller's listener. It then returns an ApiModel holding the resulting request call
 * and the params' logger id. The class keeps no state, so the methods can be called in any order
 * and from any caller holding a Context.
 */
package com.hk.brivonix.practice.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.practice.constants.UrlConst;
import com.hk.brivonix.practice.model.CourseQuestionsModel;
import com.hk.brivonix.practice.model.CourseTestDescModel;
import com.hk.brivonix.practice.model.CourseTestListModel;
import com.hk.brivonix.practice.model.CourseTestReportModel;
import com.hk.brivonix.practice.model.ExamRemainTimeModel;
import com.hk.brivonix.practice.model.KPQuestionDetailModel;
import com.hk.brivonix.practice.model.KPSubmitAnswerModel;
import com.hk.brivonix.practice.model.KPointResultModel;
import com.hk.brivonix.practice.model.KPracticeModel;
import com.hk.brivonix.practice.model.KnowledgePointModel;
import com.hk.brivonix.practice.model.QuestionDetailListModelV1_1;
import com.hk.brivonix.practice.model.QuestionDetailModel;
import com.hk.brivonix.practice.model.SelfCommentModel;
import com.hk.brivonix.practice.model.StageTestExplainModel;
import com.hk.brivonix.practice.model.TestRemainTimeModel;
import com.hk.brivonix.practice.model.TestRemainTimeModelV1_1;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

import java.util.List;

public class HomeworkApi {

    /**
     * 知识点练习题列表
     */
    public static ApiModel fetchKPointQuestionLInfo(Context context, int code, int handle, String name, ApiListener<KPracticeModel> listener) {
        // Callers get the request call and the logger id back through this model.
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        // Key names are what the request carries; note that handle is sent as
        // knowledgePointHandleDegree.
        params.addV1("knowledgePointId", code);
        params.addV1("knowledgePointHandleDegree", handle);
        params.addV1("knowledgePointName", name);
        model.requestCall = Request.get(context, UrlConst.getKPointQuestionListInfo(),
                params, KPracticeModel.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * 知识点练习提交
     */
    public static ApiModel submitKPointQuestionAnswer(Context context, KPSubmitAnswerModel model, ApiListener<KPointResultModel> listener) {
        ApiModel apiModel = new ApiModel();
        HttpParams params = new HttpParams();
        // Copies four fields of the submit model as they are. A null model throws before any
        // request is built.
        params.addV1("examNumber", model.examNumber);
        params.addV1("clazzNumber", model.clazzNumber);
        params.addV1("clazzLessonNumber", model.clazzLessonNumber);
        params.addV1("solutions", model.solutions);

        // Sent as POST, like the collection, wrong-question and batch question-detail calls in
        // this class.
        apiModel.requestCall = Request.post(context, UrlConst.KPointPracticeSubmit(), params, KPointResultModel.class, listener);
        apiModel.loggerId = params.getLoggerId();
        return apiModel;
    }

    /**
     * 自我订正
     * 作业的自我订正 添加自我订正成绩接口
     */
    public static ApiModel selfComment(Context context, String paperNumber, String questionNumber, String selfScore, ApiListener<SelfCommentModel> listener) {
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("paperNumber", paperNumber);
        params.addV1("questionNumber", questionNumber);
        // The score string goes out under selfCorrect, and this request is issued as a GET.
        params.addV1("selfCorrect", selfScore);

        model.requestCall = Request.get(context, UrlConst.getSelfCorrectUrl(), params, SelfCommentModel.class, listener);

        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * 获取阶段测试详情页 只获取测试说明即可
     */
    public static ApiModel fetchStageTestExplain(Context context, String homeworkNumber, ApiListener<StageTestExplainModel> listener) {
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("homeworkNumber", homeworkNumber);
        model.requestCall = Request.get(context, UrlConst.getStageTestExplainUrl(),
                params, StageTestExplainModel.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * 插入收藏
     */
    public static ApiModel insertCollect(Context context, long parentQuestionId, String entityNumber, int hkEntityTypeExam, int subjectId, ApiListener<JSONObject> listener) {
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();

        // entityNumber and entityType are always sent; subjectId and parentQuestionId are left out
        // when 0. For example, subjectId 0 with parentQuestionId 5 sends three keys.
        params.addV1("entityNumber", entityNumber);
        params.addV1("entityType", hkEntityTypeExam);
        if (subjectId != 0) {
            params.addV1("subjectId", subjectId);
        }

        if (parentQuestionId != 0) {
            params.addV1("parentQuestionId", parentQuestionId);
        }

        model.requestCall = Request.post(context, UrlConst.getHomewrokInsertCollectUrl(), params, JSONObject.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * Removes a collection entry by its collection number, posting that single parameter to the
     * remove-collect URL.
     */
    public static ApiModel removeCollect(Context context, String collectionNumber, ApiListener<JSONObject> listener) {

        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("collectionNumber", collectionNumber);

        model.requestCall = Request.post(context, UrlConst.getHomewrokRemoveCollectUrl(), params, JSONObject.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * Posts one question number under wrongQuestionNumber.
     */
    public static ApiModel requestWrong(Context context, long questionNumber, ApiListener<JSONObject> listener) {

        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("wrongQuestionNumber", questionNumber);

        model.requestCall = Request.post(context, UrlConst.getWrongQuestionSaveUrl(), params, JSONObject.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * Fetches the detail of one entity as a GET. The overload further down takes an exam number
     * and a list of question numbers, and uses POST with a different URL and result type.
     */
    public static ApiModel fetchQuestionDetail(Context context, String homekey, String entityNumber, int hkEntityTypeExam, int subjectId, ApiListener<QuestionDetailModel> listener) {

        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();

        // homeworkNumber is left out when homekey is null or empty, and subjectId is left out when
        // 0. entityNumber and type are always sent.
        if (!TextUtils.isEmpty(homekey)) {
            params.addV1("homeworkNumber", homekey);
        }
        params.addV1("entityNumber", entityNumber);
        if (subjectId != 0)
            params.addV1("subjectId", subjectId);
        params.addV1("type", hkEntityTypeExam);

        model.requestCall = Request.get(context, UrlConst.getQuestionDetail(), params, QuestionDetailModel.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * 获取知识点测试题信息
     */
    public static ApiModel fetchKnowledgeGraphInfo(Context context, String clazzNumber, ApiListener<KnowledgePointModel> listener) {

        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        // The class number goes out under the snake_case key cell_clazz_number, unlike the
        // camelCase keys used elsewhere.
        params.addV1("cell_clazz_number", clazzNumber);

        model.requestCall = Request.get(context, UrlConst.getKnowledgeGraphUrl(), params, KnowledgePointModel.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * 获取某一道题的信息
     */
    public static ApiModel fetchKPointQuestionDetailInfo(Context context, String examNumber, String questionNumber, String paper, ApiListener<KPQuestionDetailModel> listener) {

        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("examNumber", examNumber);
        params.addV1("questionNumber", questionNumber);
        // paperNumber is sent only when non-empty, while examNumber and questionNumber are always
        // added.
        if(!TextUtils.isEmpty(paper)) {
            params.addV1("paperNumber", paper);
        }

        model.requestCall = Request.get(context, UrlConst.getKPointQuestionDetailInfo(), params,
                KPQuestionDetailModel.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * 获取班级考试列表
     */
    public static ApiModel getClazzExams(Context context, String clazzNumber, ApiListener<CourseTestListModel> listener) {
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        // Only the class number is sent.
        params.addV1("clazzNumber", clazzNumber);

        model.requestCall = Request.get(context, UrlConst.getCourseTestList(), params,
                CourseTestListModel.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * 获取测试说明接口
     */
    public static ApiModel getClazzExamDirection(Context context, String examNumber, ApiListener<CourseTestDescModel> listener) {
        // This call and the next two each send only examNumber and differ just in URL and result
        // class.
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("examNumber", examNumber);

        model.requestCall = Request.get(context, UrlConst.getCourseTestExplain(), params,
                CourseTestDescModel.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * 获取班级考试剩余时间
     */
    public static ApiModel getClazzExamRemainTime(Context context, String examNumber, ApiListener<ExamRemainTimeModel> listener) {
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("examNumber", examNumber);

        model.requestCall = Request.get(context, UrlConst.getExamRemainTime(), params,
                ExamRemainTimeModel.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * 获取班级考试报告
     */
    public static ApiModel getClazzExamReport(Context context, String examNumber, ApiListener<CourseTestReportModel> listener) {
        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        params.addV1("examNumber", examNumber);

        model.requestCall = Request.get(context, UrlConst.getCourseTestReport(), params,
                CourseTestReportModel.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * 获取阶段测试剩余时间
     */
    public static ApiModel getStateTestRetainerTime(Context context, String homekey, ApiListener<TestRemainTimeModel> listener) {

        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();

        // With a null or empty homekey no parameter is added at all, yet the request is still
        // made.
        if (!TextUtils.isEmpty(homekey)) {
            params.addV1("homeworkNumber", homekey);
        }

        model.requestCall = Request.get(context, UrlConst.getTestRemainTime(), params, TestRemainTimeModel.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * 获取阶段测试剩余时间
     */
    public static ApiModel getStateTestRetainerTimeV1_1(Context context, String examNumber, ApiListener<TestRemainTimeModelV1_1> listener) {

        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();

        // Same shape as getStateTestRetainerTime but keyed by examNumber, with its own URL and the
        // V1_1 result model.
        if (!TextUtils.isEmpty(examNumber)) {
            params.addV1("examNumber", examNumber);
        }

        model.requestCall = Request.get(context, UrlConst.getTestRemainTimeV1_1(), params, TestRemainTimeModelV1_1.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * 获取试题列表
     */
    public static ApiModel getExamQuestions(Context context, String paperNumber, ApiListener<CourseQuestionsModel> listener) {

        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();

        // The paperNumber argument is sent under the key examNumber.
        params.addV1("examNumber", paperNumber);

        model.requestCall = Request.get(context, UrlConst.getExamQuestions(), params, CourseQuestionsModel.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }

    /**
     * 获取题目详情
     */
    public static ApiModel fetchQuestionDetail(Context context, String examNumber, List<String> questionNumbers, ApiListener<QuestionDetailListModelV1_1> listener) {

        ApiModel model = new ApiModel();
        HttpParams params = new HttpParams();
        // examNumber is skipped when empty, but questionNumbers is added unconditionally, even
        // when null or empty.
        if (!TextUtils.isEmpty(examNumber)) {
            params.addV1("examNumber", examNumber);
        }
        params.addV1("questionNumbers", questionNumbers);

        // Uses POST, unlike the single-entity fetchQuestionDetail above, which uses GET.
        model.requestCall = Request.post(context, UrlConst.getQuestionDetailV1_1(), params, QuestionDetailListModelV1_1.class, listener);
        model.loggerId = params.getLoggerId();
        return model;
    }
}
