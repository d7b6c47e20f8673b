/*
 * Holds a responder's whole paper: the responder, the paper title, and one AnswerItem per
 * question. Each AnswerItem pairs the question with that responder's solution, the thumb info and
 * the excellent time.
 */
package com.hk.brivonix.practice.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.io.Serializable;
import java.util.List;

public class OtherWorkPaperModel {

    public QuestionDetailSubmitSuccessModelV1_1.Student responder;
    public List<AnswerItem>               answerInfo;
    public String                         gsxAppPaperTitle;

    /**
     * Extends BaseItem so each answer can be a list row, and is Serializable.
     */
    public static class AnswerItem extends BaseItem implements Serializable {
        public int                                  gsxAppQuestionType;
        public QuestionDetailModelV1_1.SolutionV1_1 solution;
        public QuestionDetailModelV1_1              question;
        public ShowOtherWorkModelV1_1.ThumbInfo     thumbInfo;
        public String                               excellentTime;
    }
}
