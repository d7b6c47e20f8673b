/*
 * Adapts a question detail to IQuestion, where the question's own data sits in a nested
 * QuestionModel, and carries the user's answer, the correct answer, analysis, answer history and
 * similar questions alongside it. Number, title and status are read from and written to that
 * QuestionModel, and fall back to null or 0 when it is null. Collection state comes from
 * collectionNumber.
 */
package com.hk.brivonix.practice.model;

import com.hk.brivonix.practice.interfaces.IQuestion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionDetailModel implements Serializable, IQuestion {

    public QuestionDetailModel() {
    }

    public long wrongQuestionNumber;
    public int collectionType;
    public String sourceName;
    public String sourceScheme;
    public int entityType;
    public long collectionNumber;
    // 题目编号放在 QuestionModel 中
    public QuestionModel question;
    public ShowOtherWorkModel.Answer answer;
    public String homeworkNumber;
    public ArrayList<QuestionItem> trueAnswer;
    public ArrayList<QuestionItem> analysis;
    public List<ShowOtherWorkModel.Answer> histories;
    public List<SimilarItem> linkQuestionList;
    public boolean isWrong;
    public int remainTime;
    public int cannotWatchOther;
    public int kongSubjectId;


    @Override
    public String getQuestionNumber() {
        return question == null ? null : question.number;
    }


    @Override
    public String getTitle() {
        // Joins idx and childIndex with a dot. For example, idx 3 and childIndex 2 give "3.2", and
        // a childIndex of 0 still shows, as "3.0".
        return question == null ? null : question.idx + "." + question.childIndex;
    }


    @Override
    public String getType() {
        return null;
    }

    @Override
    public int getStatus() {
        return question == null ? 0 : question.status;
    }

    @Override
    public void setStatus(int status) {
        if (question != null) {
            question.status = status;
        }
    }

    @Override
    public void setStatusText(String statusText) {

    }

    @Override
    public String getStatusText() {
        return null;
    }

    @Override
    public int getQuestionEnum() {
        // The question kind is taken straight from collectionType.
        return collectionType;
    }

    @Override
    public boolean isCollected() {
        // Any positive collection number counts as collected; 0 or a negative value does not.
        return collectionNumber > 0;
    }

    @Override
    public long getParentQuestionNumber() {
        return 0;
    }

    @Override
    public int getSubjectId(boolean isKong) {
        return 0;
    }
}
