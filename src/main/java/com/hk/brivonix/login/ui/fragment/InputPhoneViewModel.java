/*
 * Performs the mobile-number check for InputPhoneFragment and turns each API outcome into a
 * CheckMobileModel on LiveData. Failures and empty parses become models with isApiSuccess false,
 * so the observer has one shape to handle.
 */
package com.hk.brivonix.login.ui.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.model.CheckMobileModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.tencent.bugly.crashreport.CrashReport;

public class InputPhoneViewModel extends ViewModel {

    private MutableLiveData<CheckMobileModel> mCheckMobileLiveData;

    /**
     * Each call replaces the stored LiveData, and results go to the latest one. It must therefore
     * be called and observed before checkMobile; the fragment does this in onActivityCreated.
     */
    public MutableLiveData<CheckMobileModel> getCheckMobileLiveData() {
        mCheckMobileLiveData = new MutableLiveData<>();
        return mCheckMobileLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * 检查手机号是否注册
     */
    protected void checkMobile(String mobile, String token, String unionId) {
        // Results go out through setValue, which must run on the main thread.
        LoginApi.checkMobileV1(BaseApplication.getInstance(), mobile,token, unionId, new ApiListener<CheckMobileModel>() {
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // The error code is kept in apiCode so the fragment can tell captcha and parameter
                // errors apart from other failures.
                CheckMobileModel model = new CheckMobileModel();
                model.apiCode = errorCode;
                model.isApiSuccess = false;
                model.message = errorMessage;
                mCheckMobileLiveData.setValue(model);
            }

            @Override
            public void onSuccess(CheckMobileModel model, String requestUrl, String jsonResponse) {
                if (model != null){
                    mCheckMobileLiveData.setValue(model);
                }else {
                    //请求成功没有解析到实体类
                    model = new CheckMobileModel();
                    model.isApiSuccess = false;
                    mCheckMobileLiveData.setValue(model);
                }
                CrashReport.postCatchedException(new Exception("请求成功"));
            }
        });
    }
}
