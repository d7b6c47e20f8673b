/*
 * A course timetable: per-date TimeTable groups of schedule entries, plus a list of dates marked
 * by whether they have lessons. Only Date extends BaseItem; Schdule and Button are plain holders,
 * and Button exposes its text and type through ButtonOptions.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;

import java.util.List;

public class MyCourseCourseTableModel {

    public List<TimeTable> timetables;

    public List<Date> dates;

    public static class TimeTable {

        public List<Schdule> schdules;
        public String date;
        /**
         * count is stored alongside schdules and is not computed from that list's size here.
         */
        public int count;
    }

    public static class Schdule {

        public String beginTime;
        public Button button;
        public String clazzLessonNumber;
        public String courseNumber;
        public String courseName;
        public int courseType;
        public String endTime;
        public String scheduleName;
        public String strSchedule;
        public String teacherName;
        public String orderNumber;
        public String detailUrl;

        /**
         * 打点编号
         */
        public String loggerId;
        public String date;
        /**
         * 直播类型 直播 0 录播 3（看回放）
         */
        public int lessonWay;

        public String id;
    }

    /**
     * Date shares its simple name with java.util.Date; because java.util.Date is not imported
     * here, the name Date in this file refers to this nested type.
     */
    public static class Date extends BaseItem {
        public boolean hasLesson;
        public String date;
    }

    public static class Button implements ButtonOptions {
        public String text;
        public int type;

        @Override
        public String getButtonText() {
            return text;
        }

        @Override
        public int getButtonType() {
            return type;
        }
    }
}
