/*
 * Holds a live course's detail data, which LiveCourseDetailResult reads through its getters. This
 * covers the course's identity, schedule text, covers, purchase state, introduction as HTML and as
 * plain text, subject, structured intro items, price range, discount and total pay.
 */
package com.valravia.student.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LiveCourseDetailModel {

    public long number;
    public String name;
    public String arrangement;
    @JSONField(name = "is_new_course")
    public Boolean is_new_course;// 是否是新课
    public String[] covers;
    @JSONField(name = "has_pay")//是否购买课程
    public boolean hasPay;
    public String introduction;//课程介绍Html
    public String information;//课程介绍信息
    @JSONField(name = "student_count_str")
    public String studentCountStr;//学员人数信息， 字符串
    @JSONField(name = "subject_id")
    public int subjectId;//课程科目
    @JSONField(name = "intro")
    public Intro intro;
    @JSONField(name = "course_price")
    public CoursePrice course_price;//价格区间
    @JSONField(name = "discount")
    public Discount discount;
    @JSONField(name = "total_pay")
    public String totalPay;

    public float price;

    static public class Intro {
        public String style;
        public List<IntroItemModel> items;
    }
}
