/*
 * Course detail as parsed by fastjson: course fields, a nested teacher, an intro block of items,
 * prices, discount and section lists, with @JSONField mapping snake_case keys onto camelCase
 * fields.
 */
package com.valravia.student.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 视频课程详情
 * <p/>
 * 单节课程详情的老师和课程的简介有时候传回来的是""
 *
 */
public class VideoCourseDetailModel {
    @JSONField(name = "expire_desc")
    public String expireDesc;

    @JSONField(name = "expire_hours")
    public String expireHours;

    @JSONField(name = "label_ids")
    public String label;

    public long number;

    public String name;

    public String introduce;

    @JSONField(name = "subject_id")
    public int subjectId;

    public Teacher teacher;

    @JSONField(name = "student_count")
    public int studentCount;

    @JSONField(name = "intro")
    public Intro intro;

    public String detail;

    public boolean favorite;

    /**
     * price is a plain float, separate from course_price, whose now and other values
     * VideoCourseDetailResult reads.
     */
    public float price;

    @JSONField(name = "course_price")
    public CoursePrice course_price;

    @JSONField(name = "discount")
    public Discount discount;

    @JSONField(name = "student_count_str")
    public String studentCountStr;

    @JSONField(name = "video_items_list")
    public List<VideoSectionList> videoItemLists;//课程章节，现在一门课程只有一个章节

    @JSONField(name = "current_index")
    public int currentIndex;//当前已经学习到那一章节

    /**
     * Boxed Boolean, so it stays null when the key is missing, and unboxing it without a check
     * throws.
     */
    @JSONField(name = "is_new_course")
    public Boolean is_new_course; //true: 新课程, false,true: 老课程

    public boolean available; // 课程续费

    public String portrait;  // 新课程课程封面

    public static class Intro {

        /**
         * 默认巴士
         * bus 巴士
         * html 纯文本
         */
        public String style;

        public List<IntroItemModel> items;
    }

    /**
     * Teacher fields read directly by VideoCourseDetailResult for name, introduce, avatar and
     * number.
     */
    public static class Teacher {
        public String name;
        public long number;
        public String avatar;
        public int sex;
        public int vip;
        public String introduce;
    }
}
