/*
 * Contract pairing the course test list presenter with its view. The view hands the presenter the
 * ListManager that performs the request.
 */
package com.hk.brivonix.practice.ui.coursetest;

import android.content.Context;

import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

public interface CourseTestListContract {
    interface Presenter extends StudentBasePresenter {
        void getCourseList(String clazzNumber);
    }

    interface View {
        Context getContext();

        /**
         * The presenter calls this on every load, so implementations should return a reusable
         * manager.
         */
        ListManager createListManager();

    }
}
