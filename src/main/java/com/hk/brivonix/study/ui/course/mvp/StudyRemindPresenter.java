/*
 * Refreshes the study-reminder list through a ListManager that the view creates on the first
 * getStudyRemindNotify call and that is reused afterwards. destroy does nothing.
 */
package com.hk.brivonix.study.ui.course.mvp;

import com.hk.zenvenix.common.list.ListManager;

public class StudyRemindPresenter  implements StudyRemindContract.Presenter{
    private StudyRemindContract.View view;
    private ListManager listManager;

    public StudyRemindPresenter(StudyRemindContract.View studyRemindView) {
        this.view = studyRemindView;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void getStudyRemindNotify() {
        // Because creation is lazy, the view must be able to build the manager by the time of the
        // first call, not at construction.
        if (listManager == null) {
            listManager = view.createListManager();
        }
        listManager.loadRefresh();
    }
}
