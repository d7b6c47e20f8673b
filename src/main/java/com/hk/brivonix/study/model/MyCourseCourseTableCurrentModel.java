/*
 * Wraps the current timetable, reusing the MyCourseCourseTableModel.TimeTable entries.
 */
package com.hk.brivonix.study.model;

import java.util.List;

public class MyCourseCourseTableCurrentModel {
    public List<MyCourseCourseTableModel.TimeTable> timetable;
}
