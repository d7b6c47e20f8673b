/*
 * Refreshes a list manager supplied by the view and releases it on destroy.
 */
package com.hk.brivonix.study.ui.credit.mvp;

import com.hk.zenvenix.common.list.ListManager;

public class MyPersonalityTagPresenter implements MyPersonalityContract.Presenter {

    private MyPersonalityContract.View mView;
    private ListManager mListManager;

    public MyPersonalityTagPresenter(MyPersonalityContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
        if (mListManager != null) {
            mListManager.release();
        }
        mView = null;
    }

    @Override
    public void requestData() {
        // A new manager is requested on every call, and mView must still be set, so calling this
        // after destroy fails.
        mListManager = mView.createListManager();
        mListManager
                .loadRefresh();
    }
}
