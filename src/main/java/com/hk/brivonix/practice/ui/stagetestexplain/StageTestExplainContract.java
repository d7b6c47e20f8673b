/*
 * Declares the two-way contract between the test-notice view and its presenter: the view exposes
 * display hooks, and the presenter loads data and supplies the homework number.
 */
package com.hk.brivonix.practice.ui.stagetestexplain;

import android.content.Context;

import com.hk.brivonix.practice.model.StageTestExplainModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

public class StageTestExplainContract {

    protected interface View {
        void fullData(StageTestExplainModel model);
        void showLoading();
        void hideLoading();
        /**
         * Lets the presenter block the start button while a request is in flight.
         */
        void setStartButtonEnable(boolean enable);
        void refreshStartButton(String string);
        void showExpiredTip();
        Context getContext();
    }

    protected interface Presenter extends StudentBasePresenter {
        void requestData();
        String getHomeworkNumber();
    }

}
