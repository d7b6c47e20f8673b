/*
 * Course card bean with private string fields and a long number, each behind a getter and setter,
 * and a DBDataModel hook whose seq id is the number. convertToDBEntity returns null and getDBClass
 * reports the base DBTableEntity, so this model yields no table entity of its own.
 */
package com.valravia.student.model;

import com.valravia.student.common.store.db.base.DBDataModel;
import com.valravia.student.common.store.db.base.DBTableEntity;

public class VideoCourseModel implements DBDataModel {
    private String cover;
    private long number;
    private String name;
    /**
     * Price and the two counts are strings as received; parse before comparing or summing.
     */
    private String price;
    private String time_summary;
    private String student_count;
    private String schedule_count;
    private String detail_url;
    private String course_type_str;
    private String teacher_name;

    /**
     * Accessors store and return values unchanged, with no null or format checks.
     */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime_summary() {
        return time_summary;
    }

    public void setTime_summary(String time_summary) {
        this.time_summary = time_summary;
    }

    public String getStudent_count() {
        return student_count;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }

    public String getSchedule_count() {
        return schedule_count;
    }

    public void setSchedule_count(String schedule_count) {
        this.schedule_count = schedule_count;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getCourse_type_str() {
        return course_type_str;
    }

    public void setCourse_type_str(String course_type_str) {
        this.course_type_str = course_type_str;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    /**
     * Decimal text of number, e.g. 3051 gives "3051"; a model whose number was never set gets "0".
     */
    @Override
    public String getSeqId() {
        return String.valueOf(number);
    }

    @Override
    public Class getDataClass() {
        return VideoCourseModel.class;
    }

    /**
     * Returns null, so a caller persisting through this method receives no entity.
     */
    @Override
    public DBTableEntity convertToDBEntity() {
        return null;
    }

    /**
     * Names DBTableEntity itself rather than a table-specific subclass.
     */
    @Override
    public Class getDBClass() {
        return DBTableEntity.class;
    }
}
