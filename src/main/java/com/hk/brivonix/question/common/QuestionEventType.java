/*
 * Integer type codes carried by QuestionEvent objects posted on the EventBus. Subscribers switch
 * on these codes to tell the events apart. In the code shown, CategoryManager posts code 1 and
 * QuestionManager posts codes 5, 6 and 7.
 */
package com.hk.brivonix.question.common;

public class QuestionEventType {
    //事件类型 1从分类选择页面提交分类结果  2请求获取问题分类表列表  3请求用户问题分类结果 4请求问题答案结果
    public static final int ACTION_SUBMIT_CATEGORY_IN_CHOSE_PAGE = 1;
    public static final int ACTION_GET_CATEGORY_LIST_IN_CHOSE_PAGE = 2;
    public static final int ACTION_GET_USR_CATEGORY_LIST_IN_CHOSE_PAGE = 3;
    public static final int ACTION_QUESTION_ANSWER = 4;
    public static final int ACTION_PRACTICE_SUBMIT = 5;
    public static final int ACTION_SUBMIT_PAPER_SHEET=6;
    public static final int ACTION_GET_PRACTICE_DETAIL_PAPER=7;
    public static final int ACTION_DELETE_WRONG=8;
    public static final int ACTION_CATEGORY_SELECTED=9;
}
