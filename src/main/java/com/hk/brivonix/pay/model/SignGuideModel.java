/*
 * Serializable data for a sign-up guide: display texts, a link and scheme, a contact-button flag
 * and a list of lesson entries. Each lesson entry is also Serializable, so the whole model can be
 * passed as a Serializable extra.
 */
package com.hk.brivonix.pay.model;

import java.io.Serializable;
import java.util.List;

public class SignGuideModel implements Serializable {

    public int isAbout;
    public boolean hideContactButton;
    public String scheme;
    public String url;
    public String mainText;
    public String secondaryText;
    public String buttonText;


    public List<LessonInfo> list;

    public static class LessonInfo implements Serializable{
        public String name; // "课程名称
        public String time; //  "课程时间
        public String cellCourseLessonNumber; // "课节number
        public String idx; // "课节序
        public String masterTeacherName; // "主讲老师
        public String statusName;//  "课程状态
        public long beginTime;//  "上课时间
        public long endTime;//  下课时间
        public int entityType;
    }

}
