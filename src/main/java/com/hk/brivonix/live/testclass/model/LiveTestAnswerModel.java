/*
 * One answered question, made of its sequence number and the answer strings chosen.
 */
package com.hk.brivonix.live.testclass.model;

import java.util.List;

/**
 * 用户答的题目
 */

public class LiveTestAnswerModel {
    public int qNumber; // 题目的序号
    public List<String> qAnswers;// 用户所做的答案
}
