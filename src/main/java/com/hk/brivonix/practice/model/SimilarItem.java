/*
 * Implements IQuestion for a similar-question entry made of numeric ids and indexes. Its number,
 * title, subject and collection state are derived from those numbers, and it reports a fixed
 * question kind of 3.
 */
package com.hk.brivonix.practice.model;

import com.hk.brivonix.practice.interfaces.IQuestion;

import java.io.Serializable;

public class SimilarItem implements IQuestion, Serializable {
    public int index;
    public int subIndex;
    public long parentQuestionId;
    public long questionId;
    public long collectionNumber;

    public int subjectId;
    public int kongSubjectId;

    @Override
    public String getQuestionNumber() {
        // An id of 0 means no question, so this returns null rather than "0".
        return questionId == 0 ? null : String.valueOf(questionId);
    }

    @Override
    public String getTitle() {
        // For example, index 5 with subIndex 0 gives "5", and with subIndex 2 gives "5.2".
        return subIndex == 0 ? String.valueOf(index) : String.valueOf(index) + "." + String.valueOf(subIndex);
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public void setStatusText(String statusText) {

    }

    @Override
    public String getStatusText() {
        return null;
    }

    @Override
    public int getSubjectId(boolean isKong) {
        // isKong selects kongSubjectId; otherwise the value is subjectId.
        return isKong ? kongSubjectId : subjectId;
    }

    @Override
    public int getQuestionEnum() {
        return 3;
    }

    @Override
    public boolean isCollected() {
        return collectionNumber > 0;
    }

    @Override
    public long getParentQuestionNumber() {
        return parentQuestionId;
    }
}
