/*
 * Fetches the year options for the chapter tab through WrongApi and shows loading while the
 * request runs. On success it passes the options to refreshYear and then hides loading; on failure
 * it hides loading and shows errMsg as a toast. destroy clears the view, and both callbacks return
 * early when the view is null.
 */
package com.hk.brivonix.question.ui.wrong;

import com.hk.brivonix.question.api.WrongApi;
import com.hk.brivonix.question.model.WrongOptionItemModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

public class WrongSetChapterPresenter implements WrongSetChapterContract.Presenter {

    private WrongSetChapterContract.View mView;

    public WrongSetChapterPresenter(WrongSetChapterContract.View view) {
        mView = view;
    }

    @Override
    public void requestYear() {
        // The loading dialog opens before the request; each callback closes it unless the view has
        // already been detached.
        mView.showLoading();
        WrongApi.getWrongSetOptionV2(mView.getCurrentContext(), new ApiListener<WrongOptionItemModel[]>() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                if (mView == null) {
                    return;
                }
                mView.hideLoading();
                ToastUtils.showShortToast(mView.getCurrentContext(), errMsg);
            }

            @Override
            public void onSuccess(WrongOptionItemModel[] data, String rawData, String tag) {
                // A reply arriving after destroy finds no view and is ignored.
                if (mView == null) {
                    return;
                }
                // The view is refreshed before loading is hidden, so the year bar is ready once
                // the dialog closes.
                mView.refreshYear(data);
                mView.hideLoading();
            }
        });
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
