/*
 * Contract for a paged course list in the weekly task dialog: the presenter loads and refreshes
 * it, and the view receives list, first-load, toast and login callbacks.
 */
package com.hk.brivonix.study.ui.studyTask.mvp;

import android.content.Context;

import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

public class StudyTaskWeekDialogCourseContract {

    interface Presenter extends StudentBasePresenter {

        void getData(Context context);

        void refreshData();
    }

    public interface View {

        void onListRefresh();

        void dismissDialog();

        void expandAppbar();

        void onFirstLoadSuccess(int size);

        ListManager createListManager();

        void showToast(String message);

        void needLogin();
    }
}
