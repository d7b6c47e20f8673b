/*
 * Presenter for the course video list; getData asks the bound view for a list manager and starts a
 * refresh load on it.
 */
package com.hk.brivonix.bizbase.ui.courseVideo.view;

import com.hk.brivonix.bizbase.ui.courseVideo.CourseVideoListContract;

public class CourseVideoListPresenter implements CourseVideoListContract.Presenter {

    CourseVideoListContract.View view;

    public CourseVideoListPresenter(CourseVideoListContract.View view) {
        this.view = view;
    }


    @Override
    public void getData() {
        view.createListManager().loadRefresh();
    }
}
