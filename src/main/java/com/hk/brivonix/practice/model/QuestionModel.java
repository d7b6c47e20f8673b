/*
 * Holds one question's own data: number, display index, type, body rich-text items, child index,
 * status, child questions and options. QuestionDetailModel reads number, idx, childIndex and
 * status from it, and each child question is itself a QuestionDetailModel.
 */
package com.hk.brivonix.practice.model;

import java.io.Serializable;
import java.util.List;

public class QuestionModel implements Serializable {

    /**
     * 题目编码
     */
    public String number;
    /**
     * 序号
     */
    public int idx;

    public String publishTime;
    /**
     * 题目类型
     */
    public int type;
    /**
     * 题目描述
     */
    public List<QuestionItem> body;
    /**
     * 子题序号
     */
    public int childIndex;
    /**
     * 状态
     */
    public int status;
    /**
     * 子题列表
     */
    public List<QuestionDetailModel> childQuestions;
    /**
     * 选项列表
     */
    public List<QuestionOptionModel> selections;
}
