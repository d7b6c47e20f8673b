/*
 * Holds one page of the user's courses for the ListData contract, along with the ingNumbers and
 * timetableNumbers strings and a useStatus code. Each Course bundles its teachers, buttons, links,
 * colored tip texts and a top flag. Every nested type is Serializable, so a model or a single
 * course can be serialized together with all its parts.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.io.Serializable;
import java.util.List;

public class MyAllCourseModel implements Serializable, ListData {

    public Pager pager;
    public List<Course> items;
    public String ingNumbers;
    public String timetableNumbers;

    public int useStatus;

    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    public static class Url implements Serializable {
        public String app;
        public String pc;
        public String m;

    }

    public static class Assistant implements Serializable {
        public String displayName;
        public String number;
        public String avatarUrl;
        public String weixinQrcodeUrl;

    }

    public static class Teacher implements Serializable {

        public String displayName;
        public String avatarUrl;
        public String number;
    }

    /**
     * Item pairs a text with a color string, and Tip uses four of them so that name, count, expire
     * and des each carry their own color.
     */
    public static class Item implements Serializable {
        public String text;
        public String color;
    }

    public static class Tip implements Serializable {
        public Item name;
        public Item count;
        public Item expire;
        public Item des;
    }

    /**
     * Like the other Button classes it implements ButtonOptions, but it is also Serializable so
     * that Course can be serialized along with its list of buttons.
     */
    public static class Button implements ButtonOptions, Serializable {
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

    public static class Course extends BaseItem implements Serializable {

        public String orderNumber;
        public String courseName;
        public String courseNumber;
        public int isFinish;// 是否结束(0正常 1已结束)

        public String subjectName;

        public List<Teacher> masterTeachers;
        public Assistant assistantTeacher;

        /**
         * button is a list here, whereas lesson items carry a single Button.
         */
        public List<Button> button;


        public Url url;

        /**
         * 课程类型
         * 0 直播课
         * 3 点播课
         */
        public int courseType;
        /**
         * 是否置顶
         */
        public boolean top;
        public Tip tip;
        public String cellClazzLessonNumber;
    }
}
