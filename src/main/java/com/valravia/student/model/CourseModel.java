/*
 * Holds one teacher course list entry: identity, cover, display texts, a price string plus a
 * structured CoursePrice, a type code and label, a detail link and the teacher name. Some fields
 * are public, while others are private behind getters and setters. For storage, the entry
 * identifies itself by its number and names TeacherCourseTable as its table class.
 */
package com.valravia.student.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.table.TeacherCourseTable;

public class CourseModel implements DBDataModel<TeacherCourseTable> {
    public String student_count_str;
    private String cover;//封面
    private long number;//课程id
    private String name;//课程名
    private String price;//价格
    public CoursePrice course_price;//价格

    public int course_type;//课程类型
    public String course_type_str;// 标签
    public String detail_url;
    public String teacher_name;

    /**
     * Fastjson maps time_summary and schedule_count onto these camel-case private fields; the
     * other private fields match their JSON keys by name.
     */
    @JSONField(name = "time_summary")
    private String timeSummary;//时间概述
    @JSONField(name = "schedule_count")
    private String scheduleCount;//课时个数

    public String getStudent_count_str() {
        return student_count_str;
    }

    public void setStudent_count_str(String student_count_str) {
        this.student_count_str = student_count_str;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTimeSummary(String timeSummary) {
        this.timeSummary = timeSummary;
    }

    public void setScheduleCount(String scheduleCount) {
        this.scheduleCount = scheduleCount;
    }

    public String getCover() {
        return cover;
    }

    public long getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getTimeSummary() {
        return timeSummary;
    }

    public String getScheduleCount() {
        return scheduleCount;
    }

    @Override
    public String getSeqId() {
        // The seq id is the course number as decimal text: for example, number 1024 gives "1024",
        // and a model whose number was never set gives "0".
        return String.valueOf(number);
    }

    @Override
    public Class getDataClass() {
        return CourseModel.class;
    }

    @Override
    public TeacherCourseTable convertToDBEntity() {
        TeacherCourseTable teacherCourseTable = new TeacherCourseTable();
        return teacherCourseTable;
    }

    @Override
    public Class getDBClass() {
        return TeacherCourseTable.class;
    }
}
