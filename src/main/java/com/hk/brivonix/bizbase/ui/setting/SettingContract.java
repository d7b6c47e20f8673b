/*
 * Groups the settings screen's view callbacks with its presenter's three requests, each of which
 * takes a Context. SettingActivity implements View.
 */
package com.hk.brivonix.bizbase.ui.setting;

import android.content.Context;

import com.hk.brivonix.bizbase.ui.setting.model.VerifyNameModel;
import com.hk.zenvenix.common.interfaces.StudentBasePresenter;

public class SettingContract {

    interface View {
        /**
         * Declared here so that the view contract covers the same onClick that SettingActivity
         * gets from View.OnClickListener.
         */
        void onClick(android.view.View view);

        void onLoginOutSuccess(Object obj, String error);//登出成功

        void onLoginOutFail(int code, String error);//登出失败

        void onGetCustomerTelSuccess(Object obj, String error);//获取客服电话成功

        void onGetCustomerTelFail(int code, String error);//获取客服电话失败

        void onRealNameAuthentication(VerifyNameModel model);
    }

    interface Presenter extends StudentBasePresenter {
        void loginOut(Context context);
        void getCustomerTel(Context context);
        void getRealNameAuthentication(Context context);
    }
}
