/*
 * Presenter that loads an exchange list through a list manager supplied by the view, starting from
 * cursor 0, and shows any load failure to the view as a toast.
 */
package com.hk.brivonix.study.ui.credit.mvp;

import com.hk.zenvenix.common.list.ListData;
import com.hk.zenvenix.common.list.ListManager;
import com.hk.zenvenix.common.list.OnRequestListener;
import com.hk.zenvenix.common.network.HttpParams;

public class MyExchangePresenter implements MyExchangeContract.Presenter {

    private MyExchangeContract.View view;
    private ListManager mListManager;

    public MyExchangePresenter(MyExchangeContract.View view) {
        this.view = view;
    }

    @Override
    public void getData() {
        // The manager is created only on the first call and reused after that, so repeated calls
        // refresh the same list.
        if(mListManager == null)
            mListManager = view.createListManager();
        HttpParams paramsV1 = new HttpParams();
        // Each refresh starts the paging cursor at 0.
        paramsV1.addV1("cursor", String.valueOf(0));
        mListManager.requestListener(new OnRequestListener() {
            @Override
            public void onLoadBefore(HttpParams params, int actionType) {
            }

            @Override
            public void onSuccess(ListData listData, String dataType, String dataFormat) {
            }

            @Override
            public void onFailed(int actionType, String errorMsg) {
                view.showErrorToast(errorMsg);
            }
        })
        .params(paramsV1)
        .loadRefresh();
    }

    @Override
    public void destroy() {

    }
}
