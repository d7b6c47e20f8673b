/*
 * Adapts a page of lesson schedules to the shared list framework: getList returns schedules and
 * getPager returns pager unchanged. Each schedule entry carries lesson, course and teacher details
 * plus a Button that exposes its text and int type through ButtonOptions.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.io.Serializable;
import java.util.List;

/**
 * @desc: 根据日查询课表后返回的数据:日期在上层
 */

public class CourseTableLessonsModel implements Serializable, ListData {

    public List<CourseTableLessonsSchedule> schedules;
    public Pager pager;

    /**
     * A non-static inner class, so each instance is bound to an enclosing CourseTableLessonsModel;
     * code outside that class must create one with outer.new CourseTableLessonsSchedule().
     */
    public class CourseTableLessonsSchedule extends BaseItem implements Serializable {
        public String clazzLessonNumber;
        public String courseNumber;
        public String scheduleName;
        public String beginTime;
        public String endTime;
        public String strSchedule;
        public String courseType;
        public Button button;
        public int lessonWay;
        public String loggerId;
        public String teacherName;
        public String lessonType;
        public String courseName;
        public String orderNumber;
    }
    public static class Button implements ButtonOptions {
        public String text;//	string	中文描述
        public int    type;//	int	枚举值

        @Override
        public String getButtonText() {
            return text;
        }

        @Override
        public int getButtonType() {
            return type;
        }
    }

    @Override
    public List<? extends BaseItem> getList() {
        return schedules;
    }

    @Override
    public IPager getPager() {
        return pager;
    }
}
