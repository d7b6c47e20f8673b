/*
 * Pairs the bind screen's callbacks with the presenter's requests. Each Presenter request (bind
 * state, authorize, bind, unbind) answers through its own success and failure methods on View, and
 * authorization also has a cancel outcome. Both interfaces are package-private, so only classes in
 * this package can implement them.
 */
package com.hk.brivonix.login.part.thirdApprove;

import android.content.Context;

import com.hk.brivonix.login.model.BindListModel;
import com.hk.brivonix.login.model.ModifyPasswordModel;
import com.hk.brivonix.login.wechat.WeChatLogin;
import com.hk.zenvenix.common.network.HttpParams;

import java.util.Map;

public class ThirdApproveContract
{

    interface View
    {
        void onRequestBindSuccess(ModifyPasswordModel model, String msg, String requestUrl);

        void onRequestBindFail(int errorCode, String errorMsg);

        void onGetBindStateSuccess(BindListModel model, String msg, String requestUrl);

        void onGetBindStateFail(int errorCode, String errorMsg);

        void onRequestUnbindSuccess(ModifyPasswordModel model, String msg, String requestUrl);

        void onRequestUnbindFail(int errorCode, String errorMsg);

        void onRequestAuthorizeCancel(String msg);

        void onRequestAuthorizeError(String msg);

        void onRequestAuthorizeSuccess(Map<String, String> resultMap);
    }

    interface Presenter
    {
        void getBindState(Context context);

        void requestAuthorize(Context context, WeChatLogin.Builder builder);

        void requestBind(Context context, HttpParams httpParams);

        void requestUnbind(Context context, HttpParams httpParams);
    }
}
