/*
 * Declares both sides of the modify-phone screen. Presenter methods start server requests for
 * profile data, a new code, the support number and code verification. Each request reports back
 * through one success and one fail method on View.
 */
package com.hk.brivonix.login.part.modifyPhone;

import android.content.Context;

import com.hk.brivonix.login.model.CustomerTelModel;
import com.hk.brivonix.login.model.PersonalInfoResult;
import com.hk.brivonix.login.model.SmsCodeModel;
import com.hk.brivonix.login.model.VerifyCodeModel;
import com.hk.zenvenix.common.network.HttpParams;

public class ModifyPhoneContract {

    /**
     * ModifyPhoneActivity implements View; fail callbacks carry the server code and a message
     * shown as a toast.
     */
    interface View {
        void onGetVerifySmsCodeSuccess(VerifyCodeModel data, String msg, String info) ;

        void onGetVerifySmsCodeFail(int code, String msg) ;

        void onGetNewCodeSuccess(SmsCodeModel result, String msg, String info) ;

        void onGetNewCodeFail(int code, String msg) ;

        void onGetCustomerTelSuccess(CustomerTelModel data, String msg) ;

        void onGetCustomerTelFail(int code, String msg) ;

        void onGetPersonalInfoSuccess(PersonalInfoResult data, String msg, String info) ;

        void onGetPersonalInfoFail(int code, String msg) ;
    }

    interface Presenter {
        void getPersonalInfo(Context context) ;

        /**
         * isVoice chooses a voice-call code instead of an SMS.
         */
        void getNewCode(Context context, String phone, boolean isVoice) ;

        void getCustomerTel(Context context) ;

        /**
         * params holds mobile, verifyCode and type, as built in verifySmsCode.
         */
        void getVerifySmsCode(Context context, HttpParams params) ;
    }

}
