/*
 * Loads the weekly dialog's course list through a ListManager taken once from the view, always
 * with the same fixed literal for all three filters. Load results drive the view. Each load
 * dismisses its dialog, and a pull-down refresh that returns no courses shows an empty tip. The
 * first success of each load or refresh reports the item count. On failure it calls needLogin, and
 * for code 1004 it also shows the server message as a toast.
 */
package com.hk.brivonix.study.ui.studyTask.mvp;

import android.content.Context;

import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.util.ListUtils;

public class StudyTaskWeekDialogCoursePresenter implements StudyTaskWeekDialogCourseContract.Presenter {

    private ListManager mListManager;
    public boolean hasLoadData;
    private StudyTaskWeekDialogCourseContract.View view;

    /**
     * Reset by getData and refreshData, so onFirstLoadSuccess fires once per cycle and not for
     * later pages.
     */
    private boolean mFirstLoadSucc;

    public StudyTaskWeekDialogCoursePresenter(StudyTaskWeekDialogCourseContract.View view) {
        this.view = view;
    }

    private HttpParams initParams() {
        HttpParams params = new HttpParams();
        params.addV1("type", "全部");
        params.addV1("clazz_status", "全部");
        params.addV1("subject", "全部");
        return params;
    }

    @Override
    public void getData(Context context) {
        mFirstLoadSucc = false;
        if (mListManager == null) {
            mListManager = view.createListManager();
        }
        mListManager.params(initParams());
        mListManager.requestListener(new OnRequestListener() {
            @Override
            public void onLoadBefore(HttpParams params, int pageIndex) {
                if (pageIndex == 0) {
                    if (view != null && hasLoadData) {
                        view.onListRefresh();
                    }
                }
            }

            @Override
            public void onSuccess(ListData listData, String message, String extra) {
                hasLoadData = true;
                if (view != null) {
                    view.dismissDialog();
                }
                if (mListManager != null && mListManager.isPullDownRefresh() && listData != null && ListUtils.isEmpty(listData.getList())) {
                    mListManager.emptyTip("暂无课程，快去选课吧");
                }
                if (!mFirstLoadSucc) {
                    mFirstLoadSucc = true;
                    if (view != null) {
                        // The count is 0 unless listData is non-null and its list is non-empty;
                        // otherwise it is the list size, so 8 courses gives 8.
                        view.onFirstLoadSuccess((listData != null && !ListUtils.isEmpty(listData.getList())) ? listData.getList().size() : 0);
                    }

                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Failure also sets hasLoadData, so the next page-zero load is treated as a
                // refresh.
                hasLoadData = true;
                if (view != null) {
                    view.needLogin();
                    view.dismissDialog();
                    if (code == 1004) {
                        view.showToast(message);
                    }
                }
            }
        }).load();
    }

    @Override
    public void refreshData() {
        if (mListManager != null) {
            mFirstLoadSucc = false;
            mListManager.params(initParams());
            mListManager.refreshAuthToken();
            mListManager.scrollToTop();
            mListManager.loadRefresh();
            // The app bar is expanded only when a refresh actually starts, because nothing happens
            // before getData creates the manager.
            if (view != null) {
                view.expandAppbar();
            }
        }
    }

    @Override
    public void destroy() {

    }
}
