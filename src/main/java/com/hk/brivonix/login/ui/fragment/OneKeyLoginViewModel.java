/*
 * Connects the one-key SDK manager, the login API and WeChat authorisation to the login fragment
 * through three LiveData fields. getPhoneInfo posts a model whose isApiSuccess flag picks the
 * fragment's layout; doOneKeyLogin takes an SDK token, exchanges it with the server together with
 * the app id, and posts true or false; weiXinLogin obtains an auth code, exchanges it for account
 * data, and either completes the login or posts unsigned data for binding. The callbacks write to
 * fields created by the getters, so each getter has to be called before the matching work starts.
 */
package com.hk.brivonix.login.ui.fragment;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.interfac.ILoginListener;
import com.hk.brivonix.login.manager.OneKeyManager;
import com.hk.brivonix.login.model.BaseModel;
import com.hk.brivonix.login.model.LoginSuccessModel;
import com.hk.brivonix.login.model.OneKeyLoginSdkModel;
import com.hk.brivonix.login.model.WeChatLoginModel;
import com.hk.brivonix.login.util.LoginUtil;
import com.hk.brivonix.login.wechat.WeChatLogin;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.ui.fragment.StudentBaseFragment;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

import java.util.Map;

public class OneKeyLoginViewModel extends ViewModel {

    private MutableLiveData<OneKeyLoginSdkModel> mOneKeyLoginLiveData; // 闪验登录返回的信息
    private MutableLiveData<Boolean> mOneKeyLoginResult; // 一键登录的结果
    private MutableLiveData<WeChatLoginModel> mWeChatLoginData; // 微信登录返回数据


    public void getPhoneInfo() {
        OneKeyManager.getPhoneInfo(new OneKeyManager.OnGetPhoneInfoListener() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                // A failure still posts a model, with isApiSuccess false and the error code and
                // message dropped, because the fragment's observer reads that flag directly.
                BaseModel oneKeyLoginSdkModel = new OneKeyLoginSdkModel();
                oneKeyLoginSdkModel.isApiSuccess = false;
                mOneKeyLoginLiveData.setValue((OneKeyLoginSdkModel) oneKeyLoginSdkModel);
            }

            @Override
            public void onSuccess(int code, OneKeyLoginSdkModel oneKeyLoginSdkModel) {
                mOneKeyLoginLiveData.setValue(oneKeyLoginSdkModel);
            }
        });
    }

    /**
     * Two steps: the SDK yields a token, then the server login with app id and token decides the
     * result; a failure at either step posts false.
     */
    public void doOneKeyLogin(String appId) {
        // 闪验取号
        OneKeyManager.oneKeyLogin(new OneKeyManager.OnOneKeyLoginListener() {
            @Override
            public void onSuccess(int code, String token) {
                // 获取token,到应用自己的服务器登录
                LoginApi.oneKeyLogin(BaseApplication.getInstance(), appId, token, new ApiListener<LoginSuccessModel>() {
                    @Override
                    public void onFailed(int code, String errorMsg) {
                        mOneKeyLoginResult.setValue(false);
                    }

                    @Override
                    public void onSuccess(LoginSuccessModel loginSuccessModel, String msg, String code) {
                        // A null model or one with isSuccess false counts as failure; on success
                        // true is posted before LoginUtil.loginSuccess takes over.
                        if (loginSuccessModel != null && loginSuccessModel.isSuccess) {
                            mOneKeyLoginResult.setValue(true);
                            LoginUtil.loginSuccess(loginSuccessModel);
                        } else {
                            mOneKeyLoginResult.setValue(false);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                mOneKeyLoginResult.setValue(false);
            }
        });
    }

    /**
     * Created once and reused, so a later observer still receives the last posted phone info.
     */
    public MutableLiveData<OneKeyLoginSdkModel> getOneKeyLoginLiveData() {
        if (mOneKeyLoginLiveData == null) {
            mOneKeyLoginLiveData = new MutableLiveData<>();
        }
        return mOneKeyLoginLiveData;
    }

    /**
     * Each call replaces the field with a new instance, so only the LiveData returned by the
     * latest call receives results and no earlier value is replayed.
     */
    public MutableLiveData<Boolean> getOneKeyLoginResult() {
        mOneKeyLoginResult = new MutableLiveData<>();
        return mOneKeyLoginResult;
    }

    /**
     * Same replacement on each call as the one-key result.
     */
    public MutableLiveData<WeChatLoginModel> getWeChatLoginData() {
        mWeChatLoginData = new MutableLiveData<>();
        return mWeChatLoginData;
    }

    public void weiXinLogin(final StudentBaseFragment loginFragment) {
        String appIDKey;
        // Config status 3 or 4 reads the test WeChat id from metadata; any other status reads the
        // release key.
        if (AppParam.APP_CONFIG_STATUS == 4 || AppParam.APP_CONFIG_STATUS == 3) {
            appIDKey = "TEST_WX_ID";
        } else {
            appIDKey = "WECHAT_APPID";
        }
        String appID = AppUtils.getMetaData(BaseApplication.getInstance(), appIDKey);
        WeChatLogin build = new WeChatLogin.Builder()
                .appID(appID)
                .context(BaseApplication.getInstance())
                .loginListener(new ILoginListener() {
                    @Override
                    public void onSuccess(Map<String, String> codeInfo) {
                        //用户同意授权
                        BJRemoteLog.w(getClass().getSimpleName() + "微信授权成功", 2);
                        ToastUtils.showShortToast("授权成功");
                        // The "code" and "state" values from the auth callback are passed on for
                        // the server exchange.
                        getWeiXinToken(codeInfo, loginFragment);
                    }

                    @Override
                    public void onError(String msg) {
                        //操作错误
                        BJRemoteLog.w(getClass().getSimpleName() + "微信授权失败" + msg, 2);
                        ToastUtils.showShortToast(msg);
                    }

                    @Override
                    public void onCancel(@NonNull String msg) {
                        //取消授权
                        BJRemoteLog.w(getClass().getSimpleName() + "微信授权取消" + msg, 2);
                        ToastUtils.showShortToast(msg);
                    }
                })
                .build();
        build.login();

    }

    /**
     * The progress dialog is shown through the given fragment and dismissed in both callbacks; a
     * null fragment just skips the dialog.
     */
    private void getWeiXinToken(Map<String, String> codeInfo, StudentBaseFragment loginFragment) {
        if (loginFragment != null) {
            loginFragment.showProgressDialog(true);
        }
        String code = codeInfo.get("code");
        String state = codeInfo.get("state");
        LoginApi.getThirdLoginInfo(BaseApplication.getInstance(), code, state, new ApiListener<WeChatLoginModel>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (loginFragment != null) {
                    loginFragment.dismissProgressDialog();
                }
                ToastUtils.showShortToast(errorMsg);
            }

            @Override
            public void onSuccess(WeChatLoginModel weChatLoginModel, String msg, String code) {
                if (loginFragment != null) {
                    loginFragment.dismissProgressDialog();
                }
                // A null model only dismisses the dialog. An account not yet signed is posted for
                // the fragment's bind or phone-input flow; a signed one is turned into a
                // LoginSuccessModel from its tokens and user and logged in directly, without
                // notifying the fragment.
                if (weChatLoginModel != null) {
                    //未签约信息保存
                    if (!weChatLoginModel.isSign) {
                        mWeChatLoginData.setValue(weChatLoginModel);
                    } else {
                        LoginSuccessModel loginSuccessModel = new LoginSuccessModel();
                        loginSuccessModel.authToken = weChatLoginModel.authToken;
                        loginSuccessModel.imToken = weChatLoginModel.imToken;
                        loginSuccessModel.user = weChatLoginModel.user;
                        LoginUtil.loginSuccess(loginSuccessModel);
                    }
                }
            }
        });
    }

}
