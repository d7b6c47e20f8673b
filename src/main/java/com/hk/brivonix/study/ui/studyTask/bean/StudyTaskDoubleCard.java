package com.hk.brivonix.study.ui.studyTask.bean;

/**
 * All counts arrive as strings.
 */
public class StudyTaskDoubleCard {
    public String total; // 总张数
    public String used;//已用张数
    public String useable;// 剩余可用张数

    public String currentReceivedTimes;//当前领取次数
    public String currentReceivedTotalTimes;//当前领取总次数
    public String finishTaskTimes;//完成次数

    public String studentNumber;//用户id
}
