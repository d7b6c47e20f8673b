/*
 * Drives the study task screen: a paged task list through a ListManager obtained from the view,
 * plus one-off requests for credit claims, the weekly card, rules, user credit and the double
 * card. The list params are rebuilt from the view's current filter status and type each time
 * getData or refreshData runs. getData must run first, because refreshData does nothing until the
 * manager exists. Each one-off request goes through StudyTaskApi and forwards only a non-null bean
 * to the matching view method; its failure callback does nothing.
 */
package com.hk.brivonix.study.ui.studyTask.mvp;

import android.content.Context;

import com.hk.brivonix.study.ui.studyTask.bean.StudyReceiveTaskCredit;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskDoubleCard;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskRule;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskUserCredit;
import com.hk.brivonix.study.ui.studyTask.bean.StudyTaskWeek;
import com.hk.brivonix.study.ui.studyTask.helper.StudyTaskApi;
import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;

public class StudyTaskPresenter implements StudyTaskContract.Presenter {
    private StudyTaskContract.View mView;

    private ListManager mListManager;

    /**
     * Set after the first successful list load; until then, page-zero loads do not trigger
     * onListRefresh.
     */
    private boolean hasLoadData;

    public StudyTaskPresenter(StudyTaskContract.View view) {
        this.mView = view;
    }

    private HttpParams initParams() {
        HttpParams params = new HttpParams();
        params.addV1("taskFilterStatus", mView.getTaskFilterStatus());
        params.addV1("taskFilterType", mView.getTaskFilterType());
        return params;
    }

    @Override
    public void getData(Context context) {
        // The manager is created once and reused, so later getData calls only pass it fresh params
        // and a new listener.
        if (mListManager == null) {
            mListManager = mView.createListManager();
        }
        mListManager.params(initParams());
        mListManager.requestListener(new OnRequestListener() {
            @Override
            public void onLoadBefore(HttpParams params, int pageIndex) {
                // Only a reload of the first page after data has already loaded counts as a
                // refresh. The initial load (page 0, hasLoadData false) skips it, and loading page
                // 1 never calls it.
                if (pageIndex == 0) {
                    if (mView != null && hasLoadData) {
                        mView.onListRefresh();
                    }
                }
            }

            @Override
            public void onSuccess(ListData listData, String message, String extra) {
                hasLoadData = true;
                if (mView != null) {
                    mView.dismissDialog();
                }

            }

            @Override
            public void onFailed(int code, String message) {
                // A failed load still dismisses the dialog but leaves hasLoadData unchanged.
                if (mView != null) {
                    mView.dismissDialog();
                }
            }
        }).load();
    }

    @Override
    public void refreshData() {
        // Params are rebuilt first so that a changed filter is used; then the token is refreshed
        // and the list is scrolled to the top before reloading.
        if (mListManager != null) {
            mListManager.params(initParams());
            mListManager.refreshAuthToken();
            mListManager.scrollToTop();
            mListManager.loadRefresh();
        }
    }

    @Override
    public void requestReceiveTaskCredit(Context context, final boolean isDouble,String taskNumber, final int creditValue) {
        StudyTaskApi.getTaskReceiveTaskCredit(context, isDouble, taskNumber, new ApiListener<StudyReceiveTaskCredit>() {
            @Override
            public void onSuccess(StudyReceiveTaskCredit bean, String message, String extra) {
                if (bean != null) {
                    // The caller's flag and credit value overwrite these fields on the server bean
                    // before the view sees it. For example, creditValue 5 arrives as bean.credit 5
                    // whatever the response held.
                    bean.isDouble = isDouble;
                    bean.credit = creditValue;
                    mView.refreshTaskCredit(bean);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    @Override
    public void requestTaskWeekCard(Context context) {
        StudyTaskApi.getTaskWeekCard(context, new ApiListener<StudyTaskWeek>() {
            @Override
            public void onSuccess(StudyTaskWeek bean, String message, String extra) {
                // A null weekly card bean is dropped without notifying the view.
                if (bean != null) {
                    mView.refreshTaskWeekCard(bean);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    @Override
    public void presenterDestory() {

    }

    @Override
    public void requestTaskRules(Context context) {
        StudyTaskApi.getTaskRules(context, new ApiListener<StudyTaskRule>() {
            @Override
            public void onSuccess(StudyTaskRule bean, String message, String extra) {
                if (bean != null) {
                    mView.showTaskRules(bean);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    @Override
    public void requestUserCredit(Context context) {
        StudyTaskApi.getTaskUserCredit(context, new ApiListener<StudyTaskUserCredit>() {
            @Override
            public void onSuccess(StudyTaskUserCredit bean, String message, String extra) {
                if(bean != null){
                    mView.refreshUserCredit(bean);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    @Override
    public void requestTaskDoubleCard(Context context) {
        StudyTaskApi.getTaskDoubleCard(context, new ApiListener<StudyTaskDoubleCard>() {
            @Override
            public void onSuccess(StudyTaskDoubleCard bean, String message, String extra) {
                if(bean != null){
                    mView.refreshTaskDoubleCard(bean);
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    @Override
    public void destroy() {
    }
}
