/*
 * Result of a live test submission, holding only the score returned.
 */
package com.hk.brivonix.live.testclass.model;

/**
 * 测试提交的返回结果
 */

public class LiveTestSubmitResultModel {
    public int score;
}
