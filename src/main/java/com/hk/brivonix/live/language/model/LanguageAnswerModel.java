package com.hk.brivonix.live.language.model;

/**
 * Answer summary; answerNum and percent are kept as strings, credit and star as ints.
 */
public class LanguageAnswerModel {
    // answerNum: 答题人数
    // percent: 答对占比
    // credit: 获得学分
    // star: 获得星数
    public String answerNum;
    public String percent;
    public int credit;
    public int star;
}
