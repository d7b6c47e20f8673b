/*
 * Presenter that loads the course test list for a class. Each load fetches the ListManager from
 * the view, sets the class number as a request parameter, attaches a listener that only logs, and
 * triggers a refresh load. Rendering of the result is left to the manager and its adapter.
 */
package com.hk.brivonix.practice.ui.coursetest;

import com.hk.brivonix.practice.util.HomeworkLog;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.network.HttpParams;

public class CourseTestListPresenter implements CourseTestListContract.Presenter {
    CourseTestListContract.View view;
    private ListManager listManager;

    CourseTestListPresenter(CourseTestListContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {

    }

    /**
     * Does nothing when no view is attached or the view returns no manager.
     */
    @Override
    public void getCourseList(String clazzNumber) {
        if(view!=null){
            // Asked for on every call. The view decides whether it is a new or a cached instance.
            listManager = view.createListManager();
            if (listManager != null) {
                HttpParams httpParams = new HttpParams();
                // Builds a fresh parameter set per call, carrying the class number under
                // "clazzNumber". A null class number is passed through unchanged.
                httpParams.addV1("clazzNumber",clazzNumber);
                HomeworkLog.log("CourseTestListPresenter", "getCourseList", httpParams.getLoggerId(), "请求参数 = " + httpParams.getJsonParams().toString());
                // Params and the listener must be set before loadRefresh so the request uses them.
                // Each call also replaces the previous listener on the shared manager.
                listManager.params(httpParams)
                        .requestListener(new OnRequestListener() {
                            @Override
                            public void onLoadBefore(HttpParams httpParams, int page) {

                            }

                            // Failures are only logged, and the presenter gives no feedback to the
                            // view.
                            @Override
                            public void onFailed(int errorCode, String message) {
                                HomeworkLog.log("CourseTestListPresenter", "getCourseList->onFailed", message);
                            }

                            @Override
                            public void onSuccess(ListData listData, String response, String loggerId) {
                                HomeworkLog.log("CourseTestListPresenter", "getCourseList->onSuccess", loggerId, response);
                            }
                        })
                        .loadRefresh();
            }
        }
    }
}
