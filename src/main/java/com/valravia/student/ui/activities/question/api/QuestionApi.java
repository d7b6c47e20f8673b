/*
 * Builds and sends every HTTP request of the question-practice screens: category choice, homepage,
 * knowledge base, chapter lists, practice and paper questions, wrong-question sets and practice
 * history. Each static method takes the same steps: it creates a RequestParams, sets GET or POST,
 * puts the form fields it needs, sets one URL constant from UrlContainer, and hands the params and
 * the caller's HttpListener to the shared ServiceApi instance. The class keeps no state, so calls
 * are independent and may come in any order. Every method returns void, so the caller gets any
 * response only through the listener it passes.
 */
package com.valravia.student.ui.activities.question.api;

import com.valravia.student.common.ServiceApi;
import com.valravia.student.common.UrlContainer;
import com.common.lib.http.HttpListener;
import com.common.lib.http.RequestParams;

public class QuestionApi {

    // 做题 -- 获取大类和小类列表
    public static void getCategory(HttpListener listener) {
        // Sends a GET with no form fields, so the fixed endpoint alone decides which categories
        // come back.
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        String url = UrlContainer.CATEGORY_LIST;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    // 提交大类的选择
    public static void submitCategory(String majorId, String minorId, HttpListener listener) {
        RequestParams requestParms = new RequestParams();
        requestParms.setHttpMethod(RequestParams.HttpMethod.POST);
        String url = UrlContainer.MY_SUBMIT_CATEGORY;
        requestParms.setUrl(url);
        // Both IDs are passed on as the strings given. minorId goes under a plural key, and no
        // splitting or joining happens here, so a choice of several minor categories has to arrive
        // already joined into this one string.
        requestParms.put("major_category_id", majorId);
        requestParms.put("minor_category_ids", minorId);
        ServiceApi.getInstance().doHttpRequest(requestParms, listener);
    }

    // 我的大类列表及状态
    public static void getUserCategoryList(HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        String url = UrlContainer.MY_CATEGORY_LIST;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    // 获取首页数据
    public static void getHomepageData(String minorCategoryId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        // The minor category ID scopes the homepage data. The same "minor_category_id" key is also
        // sent by the knowledge, chapter, topic, submit, paper-list, wrong-set and history
        // requests below.
        params.put("minor_category_id", minorCategoryId);
        String url = UrlContainer.QUESTION_HOMEPAGE;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    // 获取知识库内容
    public static void getKnowledgeData(String minorCategoryId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.put("minor_category_id", minorCategoryId);
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        String url = UrlContainer.QUESTION_KNOWLEDGE;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    // 获取章节列表
    public static void getChapterList(String minorCategoryId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.put("minor_category_id", minorCategoryId);
        String url = UrlContainer.CHAPTER_LIST;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * 获取练习题目
     */
    public static void getQuestionTopic(String type, String onlyNew, String minorCategoryId, String amount, String chapterId, String sectionId, HttpListener listener) {
        // All arguments are strings passed through unchanged, including amount and onlyNew, so the
        // caller formats numbers and flags. The only choice made here is between chapter and
        // section.
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.put("type", type);
        params.put("only_new", onlyNew);
        params.put("minor_category_id", minorCategoryId);
        params.put("amount", amount);
        // Exactly one of chapter_id or section_id is sent, never both. For example, chapterId "7"
        // with sectionId "-1" sends chapter_id=7, while sectionId "12" sends section_id=12 and
        // ignores chapterId. A null sectionId is not "-1", so it falls to the else branch and is
        // put as section_id.
        if ("-1".equals(sectionId)) {
            params.put("chapter_id", chapterId);//整章练习传章id;
        } else {
            params.put("section_id", sectionId);//指定节练习传节id
        }
        String url = UrlContainer.QUESTION_TOPIC_LIST;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * 客观题题目列表提交
     */
    public static void submitQuestionList(String minorCategoryId, String chapterId, String sectionID, String topicList, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.put("minor_category_id", minorCategoryId);
        // The answers travel as one string under topic_list, so the caller serializes the answered
        // questions before calling.
        params.put("topic_list", topicList);
        // This uses the same "-1" rule as getQuestionTopic. Passing the same chapter and section
        // pair therefore makes the submission name the same chapter or section that the questions
        // were fetched with.
        if ("-1".equals(sectionID)) {
            params.put("chapter_id", chapterId);//整章练习传章id;
        } else {
            params.put("section_id", sectionID);//指定节练习传节id
        }
        String url = UrlContainer.PRACTICE_SUBMIT;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    //获取试卷列表
    public static void getPaperList(String minorCategoryId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.put("minor_category_id", minorCategoryId);
        String url = UrlContainer.PAPER_LIST;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    //获取主观题的科目
    public static void getPaperCourseList(String majorLableId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        // The subject list is keyed by major category, unlike getPaperList above, which takes the
        // minor category ID.
        params.put("major_category_id", majorLableId);
        String url = UrlContainer.PAPER_COURSE_LIST;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    //获取主观题的详情
    public static void getPaperDetail(String paperId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.put("paper_id", paperId);
        String url = UrlContainer.PAPER_DETAIL;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * 试卷题目提交
     */
    public static void submitPaperQuestionList(String minorCategoryId, String paperId, String topicList, String answerTime, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        params.put("minor_category_id", minorCategoryId);
        params.put("paper_id", paperId);
        params.put("topic_list", topicList);
        params.put("answer_time", answerTime);
        // This posts to the same PRACTICE_SUBMIT URL as submitQuestionList. The two requests
        // differ only in their fields: paper_id and answer_time here, chapter_id or section_id
        // there.
        String url = UrlContainer.PRACTICE_SUBMIT;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * 错题筛选条件
     */
    public static void getWrongSetOption(HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        // Like getCategory, this sends a GET with no filter fields.
        String url = UrlContainer.WRONG_OPTION;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * 错题条目
     *
     * @param year 年份
     */
    public static void getWrongList(String minorCategoryId, String year, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.put("minor_category_id", minorCategoryId);//分类ID
        params.put("year", year);//年份
        String url = UrlContainer.WRONG_ITEMS;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * 错题列表详情
     *
     * @param chapterId 章节id
     */
    public static void getWrongDetail(String minorCategoryId, String year, String chapterId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.put("minor_category_id", minorCategoryId);
        params.put("year", year);
        // The detail request repeats the category and year filters of getWrongList and narrows
        // them further by chapter_id.
        params.put("chapter_id", chapterId);
        String url = UrlContainer.WRONG_DETAIL;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    /**
     * 删除错题
     *
     * @param answerId 题目id
     */
    public static void deleteWrongQuestion(String answerId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.POST);
        // The single answerId is sent under the plural key topic_ids, so deleting several
        // questions means passing them already joined into one string.
        params.put("topic_ids", answerId);
        String url = UrlContainer.WRONG_DELETE;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    //查看历史记录
    public static void getPracticeList(String minorCategoryId, String source, String page, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        params.put("minor_category_id", minorCategoryId);
        params.put("source", source);
        // page is already a String, so String.valueOf returns it unchanged, except that a null
        // page becomes the text "null".
        params.put("page", String.valueOf(page));
        String url = UrlContainer.PRACTICE_LIST;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

    //查看历史解析
    public static void getPracticeDetail(String practiceId, HttpListener listener) {
        RequestParams params = new RequestParams();
        params.setHttpMethod(RequestParams.HttpMethod.GET);
        // Only practice_id is sent; no category or source filter goes with this request.
        params.put("practice_id", practiceId);
        String url = UrlContainer.PRACTICE_DETAIL;
        params.setUrl(url);
        ServiceApi.getInstance().doHttpRequest(params, listener);
    }

}
