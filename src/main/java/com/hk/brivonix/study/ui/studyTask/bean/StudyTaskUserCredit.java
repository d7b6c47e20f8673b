package com.hk.brivonix.study.ui.studyTask.bean;

/**
 * The learner's credit balance summary.
 */
public class StudyTaskUserCredit {
    public String studentNumber;//用户编号
    public int total;//可领取学分上限
    public int used;//已领取分数
    public int useable;//当前可用领学分
    public String expireTime;//领学分过期时间
    public int unreceived;//未领取数量
    public String expire;//学分过期，单位分
    public int showExpire;//是否要展示过期领学分，0不展示，1展示
    public int virtualCount;//抢占学分
}
