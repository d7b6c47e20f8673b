/*
 * Forwards three settings-screen requests to BizBaseApi and relays each result to the bound view:
 * the customer phone, real-name verification and logout. The view is fixed at construction, and
 * every callback reports to that same reference. Failures of the phone and logout calls pass the
 * error code and message on to the view. A failed real-name lookup sends only null.
 */
package com.hk.brivonix.bizbase.ui.setting;

import android.content.Context;

import com.hk.brivonix.bizbase.api.BizBaseApi;
import com.hk.brivonix.bizbase.ui.setting.model.VerifyNameModel;
import com.hk.zenvenix.common.network.ApiListener;

import java.util.Map;

public class SettingPresenter implements SettingContract.Presenter {

    /**
     * Set once in the constructor; every API callback below reports to it.
     */
    private SettingContract.View view;


    public SettingPresenter(SettingContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void getCustomerTel(Context context) {
        BizBaseApi.getCustomerTel(context, new ApiListener() {
            @Override
            public void onFailed(int errorCode, String errMsg) {
                view.onGetCustomerTelFail(errorCode, errMsg);
            }

            @Override
            public void onSuccess(Object object, String errMsg, String extra) {
                // The listener has no type argument, so the result arrives as a plain Object and
                // the view must cast it.
                view.onGetCustomerTelSuccess(object, errMsg);
            }
        });
    }

    @Override
    public void getRealNameAuthentication(Context context) {
        BizBaseApi.getRealNameAuthentication(context, new ApiListener<VerifyNameModel>() {
            @Override
            public void onFailed(int errorCode, String errMsg) {
                // No error code or message reaches the view on this path; it gets null and must
                // treat that as the failed case.
                view.onRealNameAuthentication(null);
            }

            @Override
            public void onSuccess(VerifyNameModel object, String errMsg, String extra) {
                view.onRealNameAuthentication(object);
            }
        });
    }

    @Override
    public void loginOut(Context context) {
        BizBaseApi.loginOut(context, new ApiListener<Map>() {
            @Override
            public void onFailed(int errorCode, String errMsg) {
                view.onLoginOutFail(errorCode, errMsg);
            }

            @Override
            public void onSuccess(Map object, String errMsg, String extra) {
                // The Map response is handed over together with the server message.
                view.onLoginOutSuccess(object, errMsg);
            }
        });
    }
}
