/*
 * Wraps a list of dated lesson groups, reusing MyCourseCourseTableModel.Date.
 */
package com.hk.brivonix.study.model;

import java.util.List;

/**
 * @desc: 根据分页查询课表上拉回来的数据
 */

public class CourseTableHasLessonsModel {
    public List<MyCourseCourseTableModel.Date> dateLessons;
}
