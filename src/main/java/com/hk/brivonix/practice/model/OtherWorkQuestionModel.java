/*
 * Holds one question and the solutions other responders gave. QuestionInfo holds the question
 * type, title and question. Each SolutionInfo pairs a responder with their solution and thumb
 * info, and pager carries the paging for the solution list.
 */
package com.hk.brivonix.practice.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.Pager;

import java.io.Serializable;
import java.util.List;

public class OtherWorkQuestionModel {
    public QuestionInfo       questionInfo;
    public List<SolutionInfo> solutionInfo;
    public Pager pager;

    public static class QuestionInfo{
        public int gsxAppQuestionType;
        public String gsxAppQuestionTitle;
        public QuestionDetailModelV1_1 question;
    }

    /**
     * Extends BaseItem so each solution can be a list row. Unlike QuestionInfo, it is
     * Serializable.
     */
    public static class SolutionInfo extends BaseItem implements Serializable {
        public QuestionDetailSubmitSuccessModelV1_1.Student responder;
        public QuestionDetailModelV1_1.SolutionV1_1         solution;
        public ShowOtherWorkModelV1_1.ThumbInfo             thumbInfo;
        public int                                          gsxAppQuestionType;
        public String                                       excellentTime;
    }
}
