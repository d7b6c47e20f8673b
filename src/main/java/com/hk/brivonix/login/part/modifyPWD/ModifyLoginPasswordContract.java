/*
 * Pairs the password screen with its presenter: Presenter offers three requests (fetching personal
 * info, sending a verification code and setting the password), and each reports back through a
 * matching Fail and Success method on View.
 */
package com.hk.brivonix.login.part.modifyPWD;

import android.content.Context;

import com.hk.brivonix.login.model.ModifyPasswordModel;
import com.hk.brivonix.login.model.PersonalInfoResult;
import com.hk.brivonix.login.model.SmsCodeModel;

/**
 * 描述 : 修改登录密码的契约类
 */
public class ModifyLoginPasswordContract {

    /**
     * Fail methods carry an error code and message; Success methods carry the parsed model, a
     * message and a request id.
     */
    interface View {

        void onGetPersonalInfoFail(int errorCode, String message);

        void onGetPersonalInfoSuccess(PersonalInfoResult result, String msg, String requestId);

        void onSetPasswordResultFail(int errorCode, String message);

        void onSetPasswordResultSuccess(ModifyPasswordModel obj, String msg, String requestId);

        void onGetNewCodeFail(int errorCode, String message);

        void onGetNewCodeSuccess(SmsCodeModel obj, String msg, String requestId);


    }

    interface Presenter {

        void setPassword(Context context, String pwd, String verifyCode);

        void getNewCode(Context context, String scope, String mobile, boolean withVoice);

        void getPersonalInfo(Context context);

    }
}
