/*
 * Pairs a question number with the answer content submitted for it.
 */
package com.hk.brivonix.practice.model;

public class QuestionDetailSubmitModelV1_1 {

    /**
     * 题目编码
     */
    public String questionNumber;

    /**
     * 作答数据
     */
    public TPADataStruct content;//题目解答  (数据结构体：TPADataStruct)
}
