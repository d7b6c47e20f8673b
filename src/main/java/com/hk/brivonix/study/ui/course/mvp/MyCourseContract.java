/*
 * Defines how the my-course screen and its presenter interact. The presenter fetches the current
 * course, the timetable red-point data and the paged course list. It can also refresh that list,
 * pin or unpin an item, and decide whether to show the course-filter guide. The view supplies the
 * ListManager and receives the success, toast, login, menu and refresh callbacks.
 */
package com.hk.brivonix.study.ui.course.mvp;

import android.content.Context;

import com.hk.brivonix.study.model.MyCourseCourseTableCurrentModel;
import com.hk.brivonix.study.model.MyCourseCourseTableModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

public class MyCourseContract {
    interface Presenter extends StudentBasePresenter {

        void getCourseTableCurrentCourse(Context context, String date);

        void getCourseTableRedPoint(Context context);

        void getData(Context context);

        void refreshData();

        boolean showGuideEnable(int activityType);

        void setItemTop(Context context, String commodityNumber, int orderType, int isTop);

    }

    public interface View {
        void dismissDialog();

        ListManager createListManager();

        void needLogin();

        void initMenuListener(boolean change);

        /**
         * 开始刷新
         */
        void onListRefresh();


        void expandAppbar();

        /**
         * size is the item count of the first successful load, or 0 when the data is null or
         * empty.
         */
        void onFirstLoadSuccess(int size);

        void showToast(String content);

        void onGetCurrentCourseSuccess(MyCourseCourseTableCurrentModel model);

        void onGetRedPointSuccess(MyCourseCourseTableModel model);
    }
}
