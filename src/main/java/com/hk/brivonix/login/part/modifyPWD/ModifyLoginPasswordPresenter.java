/*
 * Forwards each request from the password screen to LoginApi and passes the outcome to the held
 * view unchanged: onFailed goes to the matching Fail method and onSuccess to the matching Success
 * method. It keeps no state besides the view and does no checking of its own, so validation and
 * loading indicators stay with the activity.
 */
package com.hk.brivonix.login.part.modifyPWD;

import android.content.Context;

import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.model.ModifyPasswordModel;
import com.hk.brivonix.login.model.PersonalInfoResult;
import com.hk.brivonix.login.model.SmsCodeModel;
import com.hk.zenvenix.common.network.ApiListener;

/**
 * 描述 : 修改登录密码的标准实现类
 */
public class ModifyLoginPasswordPresenter implements ModifyLoginPasswordContract.Presenter {

    private ModifyLoginPasswordContract.View view;

    /**
     * The view given here receives every callback; the activity passes itself when it builds the
     * presenter in setupContent.
     */
    public ModifyLoginPasswordPresenter(ModifyLoginPasswordContract.View view) {
        this.view = view;
    }


    @Override
    public void getNewCode(Context context, String scope, String mobile, boolean withVoice) {
        // scope, mobile and withVoice come straight from the caller; the activity sends scope
        // verify and picks voice with its isVoice flag.
        LoginApi.sendSmsCode(context, scope, mobile, withVoice, null, new ApiListener<SmsCodeModel>() {
            @Override
            public void onFailed(int errorCode, String message) {
                view.onGetNewCodeFail(errorCode, message);

            }

            @Override
            public void onSuccess(SmsCodeModel obj, String msg, String requestId) {
                view.onGetNewCodeSuccess(obj, msg, requestId);
            }
        });

    }

    @Override
    public void getPersonalInfo(Context context) {
        LoginApi.fetchPersonalInfo(context, new ApiListener<PersonalInfoResult>() {
            @Override
            public void onFailed(int errorCode, String message) {
                view.onGetPersonalInfoFail(errorCode, message);

            }

            @Override
            public void onSuccess(PersonalInfoResult obj, String msg, String requestId) {
                view.onGetPersonalInfoSuccess(obj, msg, requestId);

            }
        });

    }

    @Override
    public void setPassword(Context context, String pwd, String verifyCode) {

        // pwd and verifyCode are sent as given, so any trimming must happen before this call.
        LoginApi.setPassword(context, pwd, verifyCode, new ApiListener<ModifyPasswordModel>() {
            @Override
            public void onFailed(int errorCode, String message) {
                view.onSetPasswordResultFail(errorCode, message);

            }

            @Override
            public void onSuccess(ModifyPasswordModel obj, String msg, String requestId) {
                view.onSetPasswordResultSuccess(obj, msg, requestId);

            }
        });

    }
}
