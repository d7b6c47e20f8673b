/*
 * Holds one page of courses for the ListData contract. Each Course carries clazz name and number,
 * a status string, a Tip with text des and count, its teachers, and a top flag.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.io.Serializable;
import java.util.List;

public class MyCourseModel implements Serializable, ListData {

    public Pager pager;
    public List<Course> items;

    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    public static class Teacher implements Serializable {
        public String number;
        public String displayName;
        public String avatarUrl;

    }

    /**
     * Here des and count are plain strings, unlike MyAllCourseModel.Tip, whose parts are colored
     * Item objects.
     */
    public static class Tip implements Serializable {
        public String des;
        public String count;
    }

    public static class Course extends BaseItem implements Serializable {
        public String clazzName;
        public String clazzNumber;

        /**
         * 是否置顶
         */
        public boolean top;

        public String status;
        public Tip tip;
        public String orderNumber;
        public String subjectName;
        public List<Teacher> masterTeachers;
        /**
         * The assistant uses the same Teacher type as the masterTeachers list.
         */
        public Teacher assistantTeacher;

        // 本地处理的假标题
        public boolean isTitleItem;


    }
}
