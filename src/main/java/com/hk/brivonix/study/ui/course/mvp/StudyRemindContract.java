/*
 * Pairs a view that builds the reminder list's ListManager with a presenter that asks for the
 * study-reminder notifications to be refreshed.
 */
package com.hk.brivonix.study.ui.course.mvp;

import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

public class StudyRemindContract {
    public interface View{
        ListManager createListManager();
    }
    public interface Presenter extends StudentBasePresenter {
        void getStudyRemindNotify();
    }
}
