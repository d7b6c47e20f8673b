package com.hk.brivonix.practice.model;

/**
 * Result of a self-assessment check. paperStatus is a numeric code sent as a string.
 */
public class SelfCommentModel {

    /**
     * success : true
     * paperStatus : 1
     */

    public boolean isSuccess; // true/false：校验成功/失败
    public String paperStatus; // 试卷状态 0：未开始,（去练习）
    // 1：未开始,（敬请期待）
    // 2：进行中,（去练习）
    // 3：已结束,(查看战报)
    // 4：已阅卷
}
