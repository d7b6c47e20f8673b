/*
 * Holds one question's answer for submission and defines equality by question number alone. A
 * HashSet or HashMap therefore keeps only one answer per question, whatever the body.
 */
package com.hk.brivonix.practice.model;

import com.hk.zenvenix.common.model.AnswerModel;

import java.util.List;

public class SubmitAnswerModel {
    public String questionNumber;
    public List<AnswerModel> body;

    /**
     * 同一题目编码即视为相等
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        SubmitAnswerModel other = (SubmitAnswerModel) obj;
        // questionNumber must be non-null on this object, or this call throws
        // NullPointerException; the body is never compared.
        return questionNumber.equals(other.questionNumber) ;
    }

    /**
     * 与 equals 一致，按题目编码计算
     */
    @Override
    public int hashCode() {
        return questionNumber.hashCode();
    }
}
