/*
 * Contract between the sign-in screen and its presenter. The presenter sends the add-credit
 * request, reads the request's Context from View, and reports results only through View.
 */
package com.hk.brivonix.live.signin.presenter;

import android.content.Context;

import com.hk.brivonix.live.signin.model.SignInAddCreditModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

public interface SignInContract {
    interface View {
        void showErrorToast(String message);

        void onGetCreditSuccess(SignInAddCreditModel model);

        void onGetCreditFail();

        /**
         * Returning null makes the presenter skip the request entirely.
         */
        Context getSignInContext();
    }

    interface Presenter extends StudentBasePresenter {
        void getSignInfo(String cellClazzNumber, String lessonNumber, int onlineTime, int credit);
    }
}
