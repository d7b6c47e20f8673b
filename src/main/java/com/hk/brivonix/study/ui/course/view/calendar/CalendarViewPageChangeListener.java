/*
 * Callback receiving the year and month of each newly selected calendar page.
 */
package com.hk.brivonix.study.ui.course.view.calendar;

public interface CalendarViewPageChangeListener {
		void pageChange(int year, int month);
}
