/*
 * Pairs the task screen presenter's requests with the view callbacks that receive their results:
 * credit claim, weekly card, rules, user credit and double card each have a matching refresh or
 * show method. The view also supplies the current filter status and type, and the ListManager that
 * drives the paged task list.
 */
package com.hk.brivonix.study.ui.studyTask.mvp;

import android.content.Context;

import com.hk.brivonix.study.ui.studyTask.bean.StudyReceiveTaskCredit;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskDoubleCard;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskRule;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskUserCredit;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskWeek;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

public class StudyTaskContract {

    public interface Presenter extends StudentBasePresenter {

        void getData(Context context);

        void refreshData();

        void requestReceiveTaskCredit(Context context, boolean isNewPackageTask, String taskNumber, int creditCount);

        void requestTaskWeekCard(Context context);

        void presenterDestory();

        void requestTaskRules(Context context);

        void requestUserCredit(Context context);

        void requestTaskDoubleCard(Context context);
    }

    public interface View {

        void onListRefresh();

        void dismissDialog();

        void refreshTaskCredit(StudyReceiveTaskCredit bean);

        void refreshTaskWeekCard(StudyTaskWeek bean);

        /**
         * The presenter calls this to get the list manager, which it then keeps and reuses.
         */
        ListManager createListManager();

        /**
         * Read on every load and refresh, so a filter change takes effect on the next refresh.
         */
        String getTaskFilterStatus();

        String getTaskFilterType();

        void showTaskRules(StudyTaskRule bean);

        void refreshUserCredit(StudyTaskUserCredit bean);

        void refreshTaskDoubleCard(StudyTaskDoubleCard taskDoubleCard);

    }
}
