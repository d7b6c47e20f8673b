/*
 * Runs login requests for the fragment: login forwards its arguments to LoginApi.login with the
 * application instance and publishes the outcome on mLoginLiveData. A second LiveData carries
 * change-bind results.
 */
package com.hk.brivonix.login.ui.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.model.ChangeBindModel;
import com.hk.brivonix.login.model.LoginSuccessModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.ToastUtils;

public class BindWeChatViewModel extends ViewModel {

    /**
     * Package-private so that ChangeBindListener in this package can call setValue on it.
     */
    MutableLiveData<ChangeBindModel> mLiveData = new MutableLiveData<>();
    private MutableLiveData<LoginSuccessModel> mLoginLiveData = new MutableLiveData<>();


    public MutableLiveData<ChangeBindModel> getLiveData() {
        return mLiveData;
    }

    public MutableLiveData<LoginSuccessModel> getLoginLiveData() {
        return mLoginLiveData;
    }

    /**
     * On failure it toasts the message and publishes a new LoginSuccessModel with isApiSuccess
     * false and the error code; on success it publishes the server bean unchanged. Either way,
     * each request yields one value.
     */
    protected void login(String type, String code, String phone,
                         String password, String captcha, String openId, String unionId,
                         int bindType) {
        ApiListener<LoginSuccessModel> loginListener = new ApiListener<LoginSuccessModel>() {
            @Override
            public void onFailed(int code, String msg) {
                LoginSuccessModel model = new LoginSuccessModel();
                model.isApiSuccess = false;
                model.code = code;
                ToastUtils.showShortToast(msg);
                // LiveData.setValue throws off the main thread, so these callbacks must arrive
                // there.
                mLoginLiveData.setValue(model);
            }

            @Override
            public void onSuccess(LoginSuccessModel bean, String msg, String time) {
                mLoginLiveData.setValue(bean);
            }
        };
        LoginApi.login(BaseApplication.getInstance(), type, code,
                phone, password, captcha, openId, unionId, bindType, loginListener);
    }
}
