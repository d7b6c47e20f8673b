/*
 * Callback for timetable day-page changes: direction through nextPage or prevPage, then a general
 * change notice.
 */
package com.hk.brivonix.study.ui.course.view.courseTableList;

public interface CourseTableListPageChangeListener {

    void onCourseTableListPageChange();

    void nextPage();

    void prevPage();
}
