/*
 * Sends the name and ID number through BizBaseApi.realNameAuthenticate and turns the reply into
 * one of the view's two callbacks. A reply whose isSuccess is false is also reported as a failure
 * with the server's message. The latest request is kept so destroy can cancel it.
 */
package com.hk.brivonix.bizbase.ui.verifyName;

import android.content.Context;

import com.valravia.plugins.rxnetwork.interfac.IRequest;
import com.hk.brivonix.bizbase.api.BizBaseApi;
import com.hk.brivonix.bizbase.ui.setting.model.VerifyCodeModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.NetworkStatusUtil;

public class VerifyNamePresenter implements VerifyNameContract.Presenter {

    /**
     * Each verifyName call overwrites this, so destroy cancels only the most recent request.
     */
    private IRequest mRequest;
    private VerifyNameContract.View mView;

    public VerifyNamePresenter(VerifyNameContract.View view) {
        this.mView = view;
    }

    @Override
    public void destroy() {
        if (null != mRequest) {
            mRequest.cancel();
        }
    }

    @Override
    public void verifyName(final Context context, String realName, String idNumber) {
        // context is final so the failure callback can use it to check connectivity.
        mRequest = BizBaseApi.realNameAuthenticate(context, realName, idNumber, new ApiListener<VerifyCodeModel>() {
            @Override
            public void onSuccess(VerifyCodeModel verifyCodeModel, String message, String s1) {
                // A delivered reply can still be a rejection; isSuccess decides which view
                // callback runs.
                if (verifyCodeModel.isSuccess) {
                    mView.onVerifySuccess(verifyCodeModel);
                } else {
                    mView.onVerifyFail(message);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // When offline, the error message is replaced by fixed text; otherwise the error
                // message is passed on unchanged.
                if (!NetworkStatusUtil.isConnected(context)) {
                    message = "似乎已断开与互联网的连接";
                }
                mView.onVerifyFail(message);
            }
        });
    }
}
