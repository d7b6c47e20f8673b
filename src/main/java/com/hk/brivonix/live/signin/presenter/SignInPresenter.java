/*
 * Sends the add-credit request for the view and turns the response into one of two View outcomes.
 * On success it calls onGetCreditSuccess; otherwise it shows an error toast and then calls
 * onGetCreditFail. Each getSignInfo call overwrites the stored call handle, so destroy cancels
 * only the most recent request.
 */
package com.hk.brivonix.live.signin.presenter;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.live.signin.api.SignInApi;
import com.hk.brivonix.live.signin.model.SignInAddCreditModel;
import com.hk.zenvenix.common.model.ApiModel;
import com.hk.zenvenix.common.network.ApiListener;

public class SignInPresenter implements SignInContract.Presenter {
    private SignInContract.View view;
    /**
     * Assigned only after a request is issued, so it stays null until getSignInfo first runs.
     */
    private IRequest requestSignIn;

    public SignInPresenter(SignInContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        // Covers destroy being called before any request was made.
        if (requestSignIn != null) {
            requestSignIn.cancel();
        }
    }

    @Override
    public void getSignInfo(String cellClazzNumber, String lessonNumber, int onlineTime, int credit) {
        // Without a view or a Context, no request is sent and no callback fires.
        if (view == null || view.getSignInContext() == null) {
            return;
        }

        ApiModel addCredit = SignInApi.getLiveAddCredit(view.getSignInContext(), cellClazzNumber, lessonNumber, onlineTime, credit, new ApiListener<SignInAddCreditModel>() {
            @Override
            public void onFailed(int errorCode, String message) {
                // The server message is shown first, then the fail callback runs.
                if (view != null) {
                    view.showErrorToast(message);
                    view.onGetCreditFail();
                }
            }

            @Override
            public void onSuccess(SignInAddCreditModel responseModel, String errorNo, String message) {
                // A null response model triggers neither callback, so the view hears nothing in
                // that case.
                if (responseModel != null && view != null) {
                    if (responseModel.isSuccess) {
                        view.onGetCreditSuccess(responseModel);
                    } else {
                        // isSuccess false is treated as a failure and shown with a fixed message
                        // instead of the server's.
                        view.showErrorToast("签到失败，请重试");
                        view.onGetCreditFail();
                    }
                }
            }
        });

        // Stored after the call returns; destroy relies on it to cancel.
        requestSignIn = addCredit.requestCall;
    }

}
