/*
 * Presenter for the phone-change verification step, forwarding four network requests to a
 * ModifyPhoneContract.View. Each method starts one asynchronous call and routes its failure or
 * success to a matching pair of view callbacks. It keeps no state apart from that view.
 */
package com.hk.brivonix.login.part.modifyPhone;

import android.content.Context;

import com.hk.brivonix.login.api.CustomerTelApi;
import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.common.LoginUrlConstant;
import com.hk.brivonix.login.model.CustomerTelModel;
import com.hk.brivonix.login.model.PersonalInfoResult;
import com.hk.brivonix.login.model.SmsCodeModel;
import com.hk.brivonix.login.model.VerifyCodeModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

public class ModifyPhonePresenter implements ModifyPhoneContract.Presenter {

    /**
     * Results arrive after the request finishes, so this view must still be able to handle
     * callbacks by then.
     */
    private ModifyPhoneContract.View view;

    public ModifyPhonePresenter(ModifyPhoneContract.View view) {
        this.view = view;
    }

    @Override
    public void getPersonalInfo(Context context) {
        LoginApi.fetchPersonalInfo(context, new ApiListener<PersonalInfoResult>() {
            @Override
            public void onFailed(int code, String msg) {
                view.onGetPersonalInfoFail(code, msg);
            }

            @Override
            public void onSuccess(PersonalInfoResult personalInfoResult, String s, String s1) {
                view.onGetPersonalInfoSuccess(personalInfoResult, s, s1);
            }
        });
    }

    @Override
    public void getNewCode(Context context, String mobile, boolean isVoice) {
        // Purpose "verify" is passed here, where the next-step screen passes "bind"; the extra
        // argument is null in both.
        LoginApi.sendSmsCode(context, "verify", mobile, isVoice, null, new ApiListener<SmsCodeModel>() {
            @Override
            public void onFailed(int responseCode, String message) {
                view.onGetNewCodeFail(responseCode, message);
            }

            @Override
            public void onSuccess(SmsCodeModel smsCodeModel, String s, String s1) {
                view.onGetNewCodeSuccess(smsCodeModel, s, s1);
            }
        });
    }

    @Override
    public void getVerifySmsCode(Context context, HttpParams params) {
        // The caller builds the params; the response is parsed as VerifyCodeModel before being
        // passed to the view.
        Request.post(context, LoginUrlConstant.verifySmsCode(), params,
                VerifyCodeModel.class, new ApiListener<VerifyCodeModel>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        view.onGetVerifySmsCodeFail(code, msg);
                    }

                    @Override
                    public void onSuccess(VerifyCodeModel verifyCodeModel, String s, String s1) {
                        view.onGetVerifySmsCodeSuccess(verifyCodeModel, s, s1);
                    }
                });
    }

    @Override
    public void getCustomerTel(Context context) {
        CustomerTelApi.getCustomerTel(context, new ApiListener<CustomerTelModel>() {
            @Override
            public void onFailed(int code, String msg) {
                view.onGetCustomerTelFail(code, msg);
            }

            @Override
            public void onSuccess(CustomerTelModel customerTelModel, String s, String s1) {
                // Only the first extra string from the success callback is passed on; the second
                // is dropped.
                view.onGetCustomerTelSuccess(customerTelModel, s);
            }
        });
    }
}
