/*
 * Describes one page of orders for the list framework, with getList and getPager returning the
 * items and pager fields as they are. Each OrderItem carries an OrderBase and either a single
 * Course or a list of courses. Setting an item's logger id copies it onto the single course, whose
 * teacher helpers then stamp it onto the Teacher objects they return. getTeacherAll and
 * getTeachers give two views of the same master and assistant lists: one entry per teacher, or one
 * merged entry per role.
 */
package com.hk.brivonix.study.model;

import com.hk.zenvenix.common.list.BaseItem;
import com.hk.zenvenix.common.list.IPager;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.Pager;

import java.util.ArrayList;
import java.util.List;

public class OrderListModel implements ListData {

    public List<OrderItem> items; // 订单列表
    public Pager pager; //分页信息

    @Override
    public List<? extends BaseItem> getList() {
        return items;
    }

    @Override
    public IPager getPager() {
        return pager;
    }

    public static class OrderBase {
        public String number;
        public int payPrice; //支付价格，单位分
        public int status; //订单状态，10:待付款 20:忽略付款 30:待退款 50:已完成 60:交易关闭
        public int courseType; //课程类型(1:直播课 2:录播课)
        public int addressSet; //是否设置地址(0:未设置 1:已设置)
        public String expireTime; //过期时间
    }

    public static class Course extends BaseItem {
        public String number;
        public String name;
        public String price; //价格，单位元
        public String beginTime; //开始时间
        public String endTime; //结束时间
        public int lessonWay; //上课方式 1:线上直播 2:线下直播 3:线上和线下直播
        public boolean materialsPost; //是否邮寄 true:是 false:否
        public String subClazzNumber;
        public int type; //课程讲次类型 1:正式 2:试听 3:课次
        public int lessonCount; //课程讲次数量
        public List<Teacher> masterTeachers; //主讲老师
        public List<Teacher> assistantTeachers; //辅导老师
        public String arrangement; //课表

        /**
         * Filled by OrderItem.setLoggerId and handed to every Teacher that getTeacherAll and
         * getTeachers return.
         */
        public String loggerId;
        /**
         * Builds a flat list with masters first, then assistants, skipping null entries. Each kept
         * Teacher is changed in place, getting level 0 or 1 and this course's loggerId, so the
         * objects inside masterTeachers and assistantTeachers change too. Example: masters [A] and
         * assistants [B, null] give [A with level 0, B with level 1].
         */
        public List<Teacher> getTeacherAll() {
            List<Teacher> list = new ArrayList<>();
            if (masterTeachers != null) {
                int size = masterTeachers.size();
                for (int i = 0; i < size; i++) {
                    Teacher teacher = masterTeachers.get(i);
                    if (teacher != null) {
                        // Level 0 equals Teacher.TEACHER_LEVEL_MASTER.
                        teacher.level = 0;
                        teacher.setLoggerId(loggerId);
                        list.add(teacher);
                    }
                }
            }
            if (assistantTeachers != null) {
                int size = assistantTeachers.size();
                for (int i = 0; i < size; i++) {
                    Teacher teacher = assistantTeachers.get(i);
                    if (teacher != null) {
                        // Level 1 equals Teacher.TEACHER_LEVEL_COACH.
                        teacher.level = 1;
                        teacher.setLoggerId(loggerId);
                        list.add(teacher);
                    }
                }
            }
            return list;
        }

        /**
         * Returns up to two new Teacher objects, one for each non-null role list, and leaves the
         * source teachers unchanged. Each object's mergeDisplayName joins that role's display
         * names. A non-null but empty list still yields an entry whose merged name is empty.
         */
        public List<Teacher> getTeachers() {
            List<Teacher> list = new ArrayList<>();
            if (masterTeachers != null) {
                Teacher teacher = new Teacher();
                String masterTeacherName = "";
                int size = masterTeachers.size();
                for (int i = 0; i < size; i++) {
                    Teacher masterTeacher = masterTeachers.get(i);
                    if (masterTeacher == null) {
                        continue;
                    }
                    // The separator goes after every name except the one at the last index, so
                    // masters A, B and C give "A、B、C".
                    if (i == size - 1) {
                        masterTeacherName += masterTeacher.displayName;
                    } else {
                        masterTeacherName += masterTeacher.displayName + "、";
                    }
                }
                teacher.level = 0;
                teacher.mergeDisplayName = masterTeacherName;
                teacher.setLoggerId(loggerId);
                list.add(teacher);
            }

            if (assistantTeachers != null) {
                Teacher teacher = new Teacher();
                String assistantTeacherName = "";
                int size = assistantTeachers.size();
                for (int i = 0; i < size; i++) {
                    Teacher assistantTeacher = assistantTeachers.get(i);
                    if (assistantTeacher == null) {
                        continue;
                    }
                    if (i == size - 1) {
                        assistantTeacherName += assistantTeacher.displayName;
                    } else {
                        assistantTeacherName += assistantTeacher.displayName + "、";
                    }
                }
                teacher.level = 1;
                teacher.mergeDisplayName = assistantTeacherName;
                teacher.setLoggerId(loggerId);
                list.add(teacher);
            }

            return list;
        }
    }

    public static class OrderItem extends BaseItem {

        public OrderBase orderBase; //订单信息
        public List<String> schemes; //Scheme为deeplink
        public Course course; //单课程信息
        public List<Course> courses; //组合课程信息，课程列表中多课程，全为单课程

        /**
         * Also copies the id into the single course's loggerId so its teacher helpers can pass it
         * on; the courses list is not touched here.
         */
        @Override
        public void setLoggerId(String loggerId) {
            super.setLoggerId(loggerId);
            if (course != null) {
                course.loggerId = loggerId;
            }
        }
    }
}
