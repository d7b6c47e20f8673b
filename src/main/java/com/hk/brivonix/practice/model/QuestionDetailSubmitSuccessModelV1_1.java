/*
 * Carries what is shown after a submission succeeds: the share slogan and its switch, the student
 * count, class, course and lesson details, the submit time and the submitting student's profile.
 */
package com.hk.brivonix.practice.model;

import java.io.Serializable;

public class QuestionDetailSubmitSuccessModelV1_1 {

    public String slogan;// 提交完成分享内容
    public boolean shareSwitch;// 是否展示展示分享内容 true展示，false不展示
    public int studentCount;// 学员人数

    public String bgImageUrl;
    public String clazzName;
    public String courseName;
    public String courseDetailUrl;
    public String lessonIndex;
    public String submitTime;// 日期

    public Student student;// ---用户详情

    /**
     * The avatar's url and its two size fields; every field is a String, sizes included.
     */
    public static class HeadImage implements Serializable {
        public String url;
        public String height;
        public String weight;
    }

    public static class Student implements Serializable{
        public String userNumber;
        public String displayName;
        public String realName;
        public String userStatus;
        public HeadImage headImage;// 头像
        public String nickName;
        public String phoneNumber;
        public String token;
    }
}
