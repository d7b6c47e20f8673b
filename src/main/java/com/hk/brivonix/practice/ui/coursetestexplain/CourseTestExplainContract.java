/*
 * Contract between the test directions screen and its presenter: the presenter loads the
 * directions and launches the test, and the view shows the header, direction list, title, button
 * text and loading state.
 */
package com.hk.brivonix.practice.ui.coursetestexplain;

import android.content.Context;

import com.hk.brivonix.practice.model.CourseTestDescModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

import java.util.List;

public interface CourseTestExplainContract {
    interface Present extends StudentBasePresenter {
        void requestCourseTestExplainData(String examNumber);
        void startTest();
        /**
         * Turns the server duration into display text; the view compares the result with the
         * unlimited label.
         */
        String getDuration(String duration);
    }
    interface View{
        void bindHeaderView(String time,String content);
        void initAdapter(List<CourseTestDescModel.DirectionsBean> list);
        void setTitle(String title);
        void setButtonText(String text);
        void showLoading();
        void hideLoading();
        Context getContext();
    }
}
