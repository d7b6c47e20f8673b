/*
 * Keeps the code screen's state across view recreation: a 60-second countdown and the results of
 * sending and checking codes, each published through LiveData. Callers must fetch the send and
 * verify LiveData before calling sendSmsCode or verifyCode, because the callbacks write into
 * whichever instance the getters created last. The countdown LiveData is created once, and the
 * timer skips updates while it does not exist. onCleared cancels the timer when the owner is
 * destroyed.
 */
package com.hk.brivonix.login.ui.fragment;

import android.content.Context;
import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.model.SmsCodeModel;
import com.hk.brivonix.login.model.VerifyCodeModel;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.network.ApiListener;

public class InputCodeViewModel extends ViewModel {
    private MutableLiveData<Integer> mCountDownData;
    private MutableLiveData<SmsCodeModel> mSendCodeLiveData;
    private MutableLiveData<VerifyCodeModel> mVerifyCodeLiveData;
    private CountDownTimer mCountDownTimer;

    /**
     * Created on first request and reused afterwards, so every caller shares one countdown stream.
     */
    public MutableLiveData<Integer> getCountDownData() {
        if (mCountDownData == null) {
            mCountDownData = new MutableLiveData<>();
        }
        return mCountDownData;
    }

    /**
     * Each call makes a fresh LiveData and replaces the field, so only the instance from the
     * latest call receives send results.
     */
    public MutableLiveData<SmsCodeModel> getSendCodeLiveData() {
        mSendCodeLiveData = new MutableLiveData<>();
        return mSendCodeLiveData;
    }

    public MutableLiveData<VerifyCodeModel> getVerifyCodeLiveData() {
        mVerifyCodeLiveData = new MutableLiveData<>();
        return mVerifyCodeLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Needs startCountDown to have run first, because the timer is only created there.
     */
    public void resetCountDown() {
        mCountDownTimer.cancel();
    }

    public void sendSmsCode(final Context context, String type, String mobile, final boolean isVoice) {
        LoginApi.sendSmsCode(context, type, mobile, isVoice, null, new ApiListener<SmsCodeModel>() {
            @Override
            public void onSuccess(SmsCodeModel model, String url, String requestCode) {
                if (model == null) {
                    model = new SmsCodeModel();
                }
                model.isApiSuccess = true;
                // Success uses setValue, while failure uses postValue, which delivers the value
                // later on the main thread.
                mSendCodeLiveData.setValue(model);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                SmsCodeModel model = new SmsCodeModel();
                model.isApiSuccess = false;
                model.apiCode = errorCode;
                model.message = message;
                mSendCodeLiveData.postValue(model);
            }

        });
    }

    public void startCountDown() {
        if (mCountDownTimer == null) {
            // 60,000 ms in total with a tick every 100 ms; the division truncates, so 59,999 ms
            // gives 59 and the final ticks give 0.
            mCountDownTimer = new CountDownTimer(60 * 1000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int leftSecond = (int) (millisUntilFinished / 1000);
                    if (mCountDownData != null) {
                        mCountDownData.setValue(leftSecond);
                    }
                }

                @Override
                public void onFinish() {
                    if (mCountDownData != null) {
                        mCountDownData.setValue(-1);
                    }
                }

            };
        }
        // Cancelling before starting makes a repeated call restart from the full 60 seconds.
        mCountDownTimer.cancel();
        mCountDownTimer.start();
    }

    /**
     * 请求服务器验证验证码
     */
    protected void verifyCode(String mobile, String mobileToken) {
        // The code is sent as the mobileToken argument; only a response with isSuccess set is
        // passed through unchanged.
        LoginApi.verifySmsCode(BaseApplication.getInstance(), mobile, mobileToken, new ApiListener<VerifyCodeModel>() {
            @Override
            public void onFailed(int errorCode, String message) {
                VerifyCodeModel model = new VerifyCodeModel();
                model.isApiSuccess = false;
                model.message = message;
                model.apiCode = errorCode;
                mVerifyCodeLiveData.setValue(model);
            }

            @Override
            public void onSuccess(VerifyCodeModel verifyCodeVo, String url, String requestCode) {
                if (verifyCodeVo != null && verifyCodeVo.isSuccess) {
                    mVerifyCodeLiveData.setValue(verifyCodeVo);
                } else {
                    // A success response without isSuccess posts a failed result with the error
                    // text, so the fragment closes its progress dialog and toasts it.
                    VerifyCodeModel model = new VerifyCodeModel();
                    model.isApiSuccess = false;
                    model.message = "验证码错误";
                    mVerifyCodeLiveData.setValue(model);
                }
            }
        });
    }
}
