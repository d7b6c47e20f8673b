/*
 * Builds the absolute endpoint URLs for homework papers, class exams, free practice, the
 * wrong-question book, knowledge-point exams, classmates' work, self correction, upload parameters
 * and app updates. Every method joins a base URL inherited from UrlConstant with a fixed relative
 * path. The join happens anew on each call and nothing is cached, so the result follows whatever
 * the base field holds at that moment. The relative paths start without a slash, so a base value
 * that does not end in one would produce a malformed URL.
 */
package com.hk.brivonix.practice.constants;

import com.hk.zenvenix.common.constant.UrlConstant;

/**
 * Adds no fields and no instance behavior. Subclassing UrlConstant lets the methods read BASE_URL
 * and BASE_UPDATE_URL unqualified; the methods that write UrlConst.BASE_URL name that same
 * inherited field.
 */
public class UrlConst extends UrlConstant {


    //获取作业详情
    public static String getWorkDetail() {
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/paperBasicInfo";
    }

    //获取考试详情的考试排名
    public static String getWorkRank() {
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/paperRank";
    }

    //考试说明详情
    public static String getCourseTestExplain() {
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/clazzExamDirection";
    }

    //获取自由练习
    public static String getQuestionDetail() {
        // Two path families coexist here: some endpoints sit under sapi/homeworkLogic/ and others
        // under sapi/v2/sapiWenquxingHomeworkLogicAPI/. Moving an endpoint between them means
        // changing the whole prefix, not just the last segment.
        return BASE_URL + "sapi/homeworkLogic/homework/myQuestionWithTimeline";
    }

    //提交自由练习
    public static String getQuestionDetailSubmitUrl() {
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/paperCommitV2";
    }

    //提交作业答案
    public static String getSubmitWorkAnswer() {
        return BASE_URL + "sapi/homework/answerSubmit";
    }

    //获取自由练习剩余时间
    public static String getTestRemainTime() {
        return BASE_URL + "sapi/homeworkLogic/homework/remainTime";
    }

    //获取课内测试列表
    public static String getCourseTestList() {
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/clazzExams";
    }

    //获取课内考试报告
    public static String getCourseTestReport() {
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/clazzExamReport";
    }

    //获取阶段考试说明
    public static String getStageTestExplainUrl() {
        return BASE_URL + "sapi/homeworkLogic/homework/stageTestInfo";
    }

    //获取细分类型下的考试题目列表
    public static String getExamQuestions() {
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/examQuestions";
    }

    /**
     * 获取考试剩余时间
     */
    public static String getExamRemainTime() {
        // getTestRemainTimeV1_1 returns this exact same URL, so both methods reach one endpoint
        // and have to be changed together if that path moves.
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/clazzExamRemainTime";
    }

    //错题本收藏接口
    public static String getHomewrokInsertCollectUrl() {
        return BASE_URL + "sapi/homeworkLogic/wrongBook/collect";
    }

    //错题本取消收藏
    public static String getHomewrokRemoveCollectUrl() {
        return BASE_URL + "sapi/homeworkLogic/wrongBook/remove";
    }

    //获取错题目录
    public static String getWrongQuestionCatalogUrl() {
        return BASE_URL + "sapi/homeworkLogic/wrongBook/index";
    }

    //获取错题列表
    public static String getWrongQuestionListUrl() {
        return BASE_URL + "sapi/homeworkLogic/wrongBook/questionList";
    }

    //获取错题搜索
    public static String getWrongQuestionSearchUrl() {
        return BASE_URL + "sapi/homeworkLogic/wrongBook/search";
    }

    //录入错题
    public static String getWrongQuestionSaveUrl() {
        return BASE_URL + "sapi/homeworkLogic/wrongBook/saveToWrongBook";
    }

    //获取知识点题目列表
    public static String getKPointQuestionListInfo() {
        return UrlConst.BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/knowledgePointExamQuestionList";
    }

    //获取课内考试阶段考试分细分类的剩余做题时间
    public static String getTestRemainTimeV1_1() {
        // Identical to the URL from getExamRemainTime; keep the two in step.
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/clazzExamRemainTime";
    }

    //获取知识点题目详情
    public static String getKPointQuestionDetailInfo() {
        return UrlConst.BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/knowledgePointExamQuestionDetail";
    }

    //提交知识点测试题答案
    public static String KPointPracticeSubmit(){
        return UrlConst.BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/knowledgePointExamSubmit";
    }

    //获取同学作业(时间轴)
    public static String getOtherStudentPaperWithTimeline() {
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/otherStudentPaperWithTimelineV2";
    }

    //获取同学作业题目(时间轴)
    public static String getOtherStudentQuestionWithTimeline() {
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/otherStudentQuestionWithTimelineV2";
    }

    //同学作业详情点赞(时间轴)
    public static String thumbUpOrDown() {
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/solutionPraise";
    }

    /**
     * 检查App的更新
     */
    public static String getCheckUpdateUrl() {
        // Uses BASE_UPDATE_URL instead of BASE_URL, as getAlphaUrl also does, so update checks and
        // alpha callbacks follow whatever host that separate base holds.
        return BASE_UPDATE_URL + "sapi/v/getNewestAppVersion";
    }

    /**
     * 获取图片翻转角度
     */
    public static String getPictureRotateAngleUrl() {
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/aiRotatePic";
    }

    //题目自我批改
    public static String getSelfCorrectUrl() {
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/solutionSelfCorrect";
    }

    //获取上传文件所需的阿里云OSS参数
    public static String getVideoALiOssParamsUrl() {
        // Lives under the sapi/v1 foundation path rather than either homework path family.
        return BASE_URL + "sapi/v1/sapiFoundationInfraAPI/uploadFileAssumeRole";
    }

    /**请求状态回调**/
    public static String getAlphaUrl() {
        return UrlConst.BASE_UPDATE_URL + "sapi/v/callback/alpha";
    }

    //展示知识图谱
    public static String getKnowledgeGraphUrl() {
        return UrlConst.BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/studentCellClazzKnowledgePoint";
    }

    /**
     * V1.1 批量获取题目的详情
     */
    public static String getQuestionDetailV1_1() {
        return BASE_URL + "sapi/v2/sapiWenquxingHomeworkLogicAPI/batchQuestionDetail";
    }
}
