/*
 * Callback receiving the year, month and 1-based day of a tapped date cell.
 */
package com.hk.brivonix.study.ui.course.view.calendar;

public interface ItemOnClickListener {
		void onClick(int year, int month, int day);
}
