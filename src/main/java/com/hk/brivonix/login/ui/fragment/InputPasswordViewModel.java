/*
 * Runs a password login through LoginApi.login and publishes the outcome on a LiveData; a failure
 * is wrapped in a LoginSuccessModel carrying isApiSuccess false, the error code and the message.
 */
package com.hk.brivonix.login.ui.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.model.LoginSuccessModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;

public class InputPasswordViewModel extends ViewModel {
    private MutableLiveData<LoginSuccessModel> mLoginLiveData;


    /**
     * A new LiveData replaces the field on each call, so it must be fetched and observed before
     * loginWithPassword runs.
     */
    public MutableLiveData<LoginSuccessModel> getLoginLiveData() {
        mLoginLiveData = new MutableLiveData<>();
        return mLoginLiveData;
    }



    protected void loginWithPassword(String type, String userUniqueId, String password, String client_id, String client_secret, String unionid, String openid, int role) {
        LoginApi.login(BaseApplication.getInstance(), type, userUniqueId, password, client_id, client_secret, unionid, openid, role, new ApiListener<LoginSuccessModel>() {
            @Override
            public void onSuccess(LoginSuccessModel loginSuccessModel, String url, String requestCode) {
                // The server's model is passed on unchanged.
                mLoginLiveData.setValue(loginSuccessModel);
            }

            @Override
            public void onFailed(int code, String message) {
                LoginSuccessModel loginSuccessModel = new LoginSuccessModel();
                loginSuccessModel.isApiSuccess = false;
                loginSuccessModel.code = code;
                loginSuccessModel.message = message;
                mLoginLiveData.setValue(loginSuccessModel);
            }

        });
    }


}
