/*
 * Carries the outcome of a credit claim: the amount, the balance, doubling and a success flag.
 */
package com.hk.brivonix.study.ui.studyTask.bean;

public class StudyReceiveTaskCredit {
    public int credit; // 领到分数
    public int useable;//当前可用积分
    public boolean isDouble;// 是否翻倍
    public boolean receiveSuccess;// 是否操作成功
}
