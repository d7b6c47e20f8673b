/*
 * Keeps the selected order status and owns the current ListManager for the order list. Each tab
 * method stores its status and calls requestData, which releases the old manager, gets a new one
 * from the view, sets the status as the "select" parameter and loads from the start.
 */
package com.hk.brivonix.study.ui.order;

import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.network.HttpParams;

public class OrderListPresenter implements OrderListContract.Presenter {
    /**
     * These values are sent as the "select" request parameter: 0 all, 1 paid, 2 waiting for
     * payment, 3 cancelled.
     */
    private static final int ORDER_STATUS_ALL = 0;
    private static final int ORDER_STATUS_PAID = 1;
    private static final int ORDER_STATUS_WAIT_PAY = 2;
    private static final int ORDER_STATUS_CANCEL = 3;

    private OrderListContract.View mView;

    private ListManager mListManager;
    private int mStatus = ORDER_STATUS_ALL;

    public OrderListPresenter(OrderListContract.View view) {
        mView = view;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void tabAllClick() {
        mStatus = ORDER_STATUS_ALL;
        requestData();
    }

    @Override
    public void tabPaidClick() {
        mStatus = ORDER_STATUS_PAID;
        requestData();
    }

    @Override
    public void tabWaitPayClick() {
        mStatus = ORDER_STATUS_WAIT_PAY;
        requestData();
    }

    @Override
    public void tabCancelClick() {
        mStatus = ORDER_STATUS_CANCEL;
        requestData();
    }

    @Override
    public void onPaySuccess() {
        // Before any tab has loaded there is no manager, and the call does nothing; otherwise it
        // reloads the manager for the current tab.
        if (mListManager != null) {
            mListManager.loadRefresh();
        }
    }

    private void requestData() {
        if (mListManager != null) {
            // The old manager is released before the view builds a replacement for the same
            // RecyclerView.
            mListManager.release();
            mListManager = null;
        }
        mListManager = mView.createListManager();
        // A null manager from the view skips the request, and the status stays recorded for the
        // next tab call.
        if (mListManager != null) {
            HttpParams params = new HttpParams();
            params.addV1("select", String.valueOf(mStatus));
            mListManager.params(params).loadRefresh();
        }
    }
}
