/*
 * Fetches the account scheme for the follow-account screen and hands it to its view. The activity
 * creates the presenter with itself as view, registers it as a lifecycle observer and calls
 * requestData. The request handle is kept so that the ON_DESTROY callback can cancel it.
 */
package com.hk.brivonix.bizbase.ui.followAccount;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;
import com.hk.zenvenix.common.util.ToastUtils;

class FollowAccountPresenter implements FollowAccountContact.Presenter {

    private final FollowAccountContact.View mView;
    /**
     * Handle of the request in flight; null until requestData runs, and only the latest call's
     * handle is kept.
     */
    private IRequest mRequest;

    public FollowAccountPresenter(FollowAccountContact.View view) {
        this.mView = view;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void destroy() {
        // Null when requestData was never called, for example when the scheme already came in the
        // intent.
        if (this.mRequest != null) {
            this.mRequest.cancel();
        }
    }

    @Override
    public void requestData() {
        this.mRequest = Request.get(this.mView.getC(), BizBaseUrlConstant.getAccountScheme(),
                new HttpParams(),
                QrCodeModel.class, new ApiListener<QrCodeModel>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        // A failure only shows the message; the view is not told, so the follow
                        // button stays as it was.
                        ToastUtils.showShortToast(msg);
                    }

                    @Override
                    public void onSuccess(QrCodeModel model, String msg, String code) {
                        mView.setScheme(model);
                    }
                });
    }
}
