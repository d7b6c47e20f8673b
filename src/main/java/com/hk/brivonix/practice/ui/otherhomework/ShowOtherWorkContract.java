/*
 * Declares how the other-work screen and its presenter talk. The presenter reads the mode, number,
 * student number and context from the View and pushes back the title, header total, load-more
 * state and single-row updates, while the View starts the Presenter's loading and like refresh.
 */
package com.hk.brivonix.practice.ui.otherhomework;

import android.content.Context;

import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

public class ShowOtherWorkContract {

    interface View {
        ListManager createListManager();

        boolean isPagerOrQuestion();

        String getNumber();
        String getStudentNumber();

        Context getContext();

        void loadMore(boolean hasMore);

        void refreshHeader(String total);

        void refreshItem(int index, Object object);

        void setMiddleTitle(String title);

    }

    interface Presenter extends StudentBasePresenter {
        void requestData();

        void refresh();

        void refreshItem(String number);

    }
}
