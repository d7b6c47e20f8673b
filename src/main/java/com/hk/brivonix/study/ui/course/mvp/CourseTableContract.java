/*
 * Declares the MVP contract for the daily course table. The View supplies the selected date and a
 * Context, and shows lessons and the days that have lessons. The Presenter loads both and reports
 * progress.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.content.Context;

import com.hk.brivonix.study.model.CourseTableHasLessonsModel;
import com.hk.brivonix.study.model.CourseTableLessonsModel;

public class CourseTableContract {
    public interface View {
        /**
         * 显示加载中的进度条
         */
        void showProgress();

        /**
         * 关闭进度条
         */
        void dismissProgress();

        /**
         * 更新课表
         */
        void updateCourseTable(CourseTableLessonsModel models);

        /**
         * 更新有课的那一天
         */
        void updateRed(CourseTableHasLessonsModel model);

        /**
         * Context used for the course table API calls.
         */
        Context getC();

        /**
         * 加载日期
         */
        String getDate();
    }

    /**
     * Unlike the other presenters, this interface declares destroy itself instead of extending
     * StudentBasePresenter.
     */
    public interface Presenter {

        void destroy();

        void getTodayCourseList();

        void hasLessonInPeriod(String startDate, String endDate);
    }
}
