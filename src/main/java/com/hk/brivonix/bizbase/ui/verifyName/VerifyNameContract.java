/*
 * Pairs the verification form with its presenter: the view passes a name and ID number in, and the
 * presenter answers with a success model or a failure message.
 */
package com.hk.brivonix.bizbase.ui.verifyName;

import android.content.Context;

import com.hk.brivonix.bizbase.ui.setting.model.VerifyCodeModel;

public interface VerifyNameContract {

    interface View {

        void onVerifySuccess(VerifyCodeModel model);

        void onVerifyFail(String message);
    }

    interface Presenter {

        void verifyName(Context context, String name, String idNumber);

        void destroy();
    }
}
