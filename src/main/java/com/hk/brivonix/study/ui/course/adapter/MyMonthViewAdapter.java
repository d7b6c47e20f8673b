/*
 * Builds and updates the day cells of a MonthView, where the cell for day d is the child at index
 * d - 1. Each selection call checks the device's current date, so today's cell gets the flag true
 * and any other cell gets false. notClick starts true and becomes false after a day other than
 * today is clicked. After that, getView draws today's cell unselected instead of selected.
 */
package com.hk.brivonix.study.ui.course.adapter;

import android.view.View;

import com.hk.brivonix.study.model.CourseTableHasLessonsModel;
import com.hk.brivonix.study.model.MyCourseCourseTableModel;
import com.hk.brivonix.study.ui.course.view.calendar.CalendarItemView;
import com.hk.brivonix.study.ui.course.view.calendar.MonthView;
import com.hk.brivonix.study.ui.course.view.calendar.MonthViewAdapter;

import java.util.Calendar;

public class MyMonthViewAdapter implements MonthViewAdapter<CalendarItemView> {
    /**
     * Read by getView when it draws today's cell. In this class only updateClickedView changes it,
     * and only to false.
     */
    private boolean notClick = true;

    @Override
    public void recoveryLastClickView(MonthView container, int lastClick) {
        Calendar calendar = Calendar.getInstance();
        int cur_year = calendar.get(Calendar.YEAR);
        int cur_month = calendar.get(Calendar.MONTH) + 1;
        int cur_day = calendar.get(Calendar.DAY_OF_MONTH);

        // lastClick is a 1-based day, so day 1 maps to child 0; getChildAt gives null for an index
        // out of range, and the null check skips it.
        CalendarItemView itemView = ((CalendarItemView) container.getChildAt(lastClick - 1));
        if (itemView != null) {
            if (cur_year == container.getYear() && cur_month == container.getMonth() && lastClick == cur_day) {
                itemView.updateUnSelected(true);
            } else {
                itemView.updateUnSelected(false);
            }
        }
    }

    @Override
    public void updateClickedView(MonthView container, int day) {
        Calendar calendar = Calendar.getInstance();
        int cur_year = calendar.get(Calendar.YEAR);
        int cur_month = calendar.get(Calendar.MONTH) + 1;
        int cur_day = calendar.get(Calendar.DAY_OF_MONTH);

        CalendarItemView itemView = ((CalendarItemView) container.getChildAt(day - 1));
        if (itemView != null) {
            if (cur_year == container.getYear() && cur_month == container.getMonth() && day == cur_day) {
                itemView.updateSelected(day, true);
            } else {
                // Clicking any day other than today clears the flag, so later rebuilds of today's
                // cell show it unselected.
                notClick = false;
                itemView.updateSelected(day, false);
            }
        }
    }

    @Override
    public void updateData(Object data, MonthView container) {
        CourseTableHasLessonsModel lessonsModel = (CourseTableHasLessonsModel) data;
        if (lessonsModel != null && lessonsModel.dateLessons != null) {
            for (int i = 0, size = lessonsModel.dateLessons.size(); i < size; i++) {
                MyCourseCourseTableModel.Date lesson = lessonsModel.dateLessons.get(i);
                // Entry i refers to the cell at child index i, which is day i + 1. A missing child
                // gives null and is skipped.
                if (lesson.hasLesson && i <= container.getChildCount()) {
                    CalendarItemView itemView = (CalendarItemView) container.getChildAt(i);
                    if (itemView != null) {
                        itemView.updateRed(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public View getView(CalendarItemView convertView, int position, MonthView container) {
        if (convertView == null) {
            convertView = new CalendarItemView(container.getContext());
        } else {
            // A reused cell has its lesson dot reset, so only updateData can mark it again.
            convertView.updateRed(View.INVISIBLE);
        }

        Calendar calendar = Calendar.getInstance();
        int cur_year = calendar.get(Calendar.YEAR);
        int cur_month = calendar.get(Calendar.MONTH) + 1;
        int cur_day = calendar.get(Calendar.DAY_OF_MONTH);

        // position is 0-based, so position 4 is day 5; today's cell is drawn through the selection
        // calls rather than setContentText.
        if (container.getYear() == cur_year && container.getMonth() == cur_month && position + 1 == cur_day) {
            if (notClick) {
                convertView.updateSelected(cur_day, true);
            } else {
                convertView.updateUnSelected(true);
            }
        } else {
            convertView.setContentText(String.valueOf(position + 1));
        }
        return convertView;
    }

}
