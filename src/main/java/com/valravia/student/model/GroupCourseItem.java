/*
 * Holds one course in a group listing. Fastjson maps its snake_case keys onto fields whose names
 * can differ from the keys, such as course_type_str onto courseLabel and schedule_count onto
 * schedulesCount.
 */
package com.valravia.student.model;

import com.alibaba.fastjson.annotation.JSONField;

public class GroupCourseItem {
    public String cover;
    public float price;
    public String name;
    public long number;
    @JSONField(name = "course_type")
    public int courseType;
    @JSONField(name = "course_type_str")
    public String courseLabel;
    @JSONField(name = "detail_url")
    public String detailUrl;
    @JSONField(name = "teacher_name")
    public String teacherName;
    @JSONField(name = "time_summary")
    public String timeSummary;//时间概述
    @JSONField(name = "schedule_count")
    public String schedulesCount;
}
