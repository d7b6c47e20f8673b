/*
 * Sets out the view and presenter roles for the order list: the view supplies list managers, and
 * the presenter reacts to tab clicks and successful payment.
 */
package com.hk.brivonix.study.ui.order;

import com.hk.brivonix.study.interfaces.StudentBaseView;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;
import com.hk.zenvenix.common.list.ListManager;

public class OrderListContract {
    interface View extends StudentBaseView {
        /**
         * Must return a ListManager that is ready to load, except for the status parameter, which
         * the presenter adds.
         */
        ListManager createListManager();
    }

    interface Presenter extends StudentBasePresenter {
        void tabAllClick();

        void tabPaidClick();

        void tabWaitPayClick();

        void tabCancelClick();

        void onPaySuccess();
    }
}
