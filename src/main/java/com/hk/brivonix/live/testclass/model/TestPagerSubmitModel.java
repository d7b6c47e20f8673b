package com.hk.brivonix.live.testclass.model;

/**
 * One answer record for a submit; in-class submits send only the first one.
 */
public class TestPagerSubmitModel {
    public long qId;
    public int qType;// 题目类型
    public String qAnswer; // 用户对 该问题的回答
    public String optionIdx; // 选中的答案
    public int correct;// 0：表示错误1：表示正确
}
