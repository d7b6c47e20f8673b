/*
 * Runs the one-key bind check and publishes its outcome as a CheckMobileModel through a LiveData
 * the fragment observes. bind gets an SDK token from OneKeyManager and exchanges it with
 * LoginApi.getMNByOneKeyToken for the mobile and SMS code. For a registered number it continues
 * into checkMobile, which may detour through a captcha, after which BindValidateListener calls it
 * again. getCheckMobileData must be called first, since it is the only place the LiveData is
 * created.
 */
package com.hk.brivonix.login.ui.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.common.LoginConstant.ErrorCode;
import com.hk.brivonix.login.manager.OneKeyManager;
import com.hk.brivonix.login.model.CheckMobileModel;
import com.hk.brivonix.login.model.OneKeyLoginApiModel;
import com.hk.brivonix.login.util.CaptchaUtil;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.AppUtils;

public class WeiXinOneKeyBindVM extends ViewModel
{
    /**
     * Package-private and null until getCheckMobileData runs; every result path writes here with
     * setValue.
     */
    MutableLiveData<CheckMobileModel> mCheckMobileData;

    public void bind(String unionID, StudentBaseFragment fragment)
    {

        OneKeyManager.oneKeyLogin(new OneKeyManager.OnOneKeyLoginListener()
        {
            @Override
            public void onFailed(int code, String message)
            {
                CheckMobileModel res = new CheckMobileModel();
                res.isApiSuccess = false;
                mCheckMobileData.setValue(res);
            }

            @Override
            public void onSuccess(int code, final String token)
            {
                // The app id sent with the token is read by AppUtils.getMetaData under the key
                // "SHANYAN_APPID".
                LoginApi.getMNByOneKeyToken(AppUtils.getMetaData(BaseApplication.getInstance(), "SHANYAN_APPID"), token, new ApiListener<OneKeyLoginApiModel>()
                {
                    @Override
                    public void onFailed(int errCode, String message)
                    {
                        CheckMobileModel res = new CheckMobileModel();
                        res.isApiSuccess = false;
                        mCheckMobileData.setValue(res);
                    }

                    @Override
                    public void onSuccess(OneKeyLoginApiModel data, String orginStr, String msg)
                    {
                        if (data.isRegistered)
                        {
                            // An empty captcha is passed on the first check; a captcha is only
                            // supplied when BindValidateListener retries.
                            checkMobile(fragment, data.mobile, data.smsCode, "", unionID);

                        }
                        else
                        {
                            // Unregistered numbers skip checkMobileV1 and are flagged bindNow, so
                            // the fragment logs in straight away.
                            CheckMobileModel result = new CheckMobileModel();
                            result.unionId = unionID;
                            result.mobile = data.mobile;
                            result.smsCode = data.smsCode;
                            result.bindNow = true;
                            mCheckMobileData.setValue(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Package-private so BindValidateListener can rerun it with the solved captcha; smsCode is not
     * sent to checkMobileV1 but is copied into every successful result.
     */
    final void checkMobile(StudentBaseFragment fragment, String mobile, String smsCode, String captcha, String unionid)
    {
        LoginApi.checkMobileV1(BaseApplication.getInstance(),
                mobile,
                captcha,
                unionid,
                new ApiListener<CheckMobileModel>()
                {
                    @Override
                    public void onFailed(int errCode, String message)
                    {
                        // 需要图形验证码，验证通过后带验证码重新校验
                        if (errCode == ErrorCode.NET_EAST_CODE)
                        {
                            // The captcha flow posts nothing itself, so the fragment keeps waiting
                            // until the retry posts a result; with a null fragment no captcha is
                            // started and nothing is posted for this call.
                            final CaptchaUtil.Builder builder = new CaptchaUtil.Builder();
                            builder.phone = mobile;
                            builder.unionid = unionid;
                            builder.validateListener = new BindValidateListener(WeiXinOneKeyBindVM.this, fragment, builder.phone, smsCode, builder.unionid);
                            if (fragment != null)
                            {
                                CaptchaUtil.getInstance().setBuilder(fragment.getActivity(), builder).start(1);
                            }

                        }
                        else
                        {
                            CheckMobileModel res = new CheckMobileModel();
                            // apiCode keeps the server error so observers can tell failures apart;
                            // the fragment here only checks isApiSuccess.
                            res.apiCode = errCode;
                            res.isApiSuccess = false;
                            mCheckMobileData.setValue(res);
                        }
                    }

                    @Override
                    public void onSuccess(CheckMobileModel data, String orginStr, String msg)
                    {
                        if (data == null)
                        {
                            CheckMobileModel res = new CheckMobileModel();
                            res.isApiSuccess = false;
                            mCheckMobileData.setValue(res);
                            return;
                        }
                        // The request's mobile, unionId and SMS code are copied onto the response,
                        // overwriting any values it carried, so the fragment can reuse them for
                        // login or navigation.
                        data.mobile = mobile;
                        data.unionId = unionid;
                        data.smsCode = smsCode;
                        mCheckMobileData.setValue(data);


                    }
                });
    }

    public MutableLiveData<CheckMobileModel> getCheckMobileData()
    {
        // Each call replaces the field with a new LiveData, so only the instance returned by the
        // latest call receives later results.
        mCheckMobileData = new MutableLiveData<>();
        return mCheckMobileData;
    }
}
