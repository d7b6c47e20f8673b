/*
 * Turns the screen's bind-state, authorize, bind and unbind requests into network or WeChat calls,
 * and relays each outcome to the view given at construction. Bind state and bind are sent as GET
 * requests and unbind as a POST. Each ApiListener forwards either the parsed model, message and
 * request URL, or the error code and message, unchanged. Authorization attaches a listener to the
 * caller's builder, builds it and starts the login, mapping success, cancel and error onto the
 * matching view methods. The view reference is the only state kept.
 */
package com.hk.brivonix.login.part.thirdApprove;

import android.content.Context;

import com.hk.brivonix.login.common.LoginUrlConstant;
import com.hk.brivonix.login.interfac.ILoginListener;
import com.hk.brivonix.login.model.BindListModel;
import com.hk.brivonix.login.model.ModifyPasswordModel;
import com.hk.brivonix.login.wechat.WeChatLogin;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.network.Request;

import java.util.Map;

public class ThirdApprovePresenter implements ThirdApproveContract.Presenter
{
    /**
     * Target of every callback below; set once in the constructor.
     */
    private ThirdApproveContract.View view;


    public ThirdApprovePresenter(ThirdApproveContract.View view)
    {
        this.view = view;
    }


    @Override
    public void requestAuthorize(Context context, WeChatLogin.Builder builder)
    {
        // The context argument is not used here; the builder already carries the application
        // context and app id that the caller set.
        builder
                .loginListener(new ILoginListener()
                {
                    @Override
                    public void onSuccess(Map<String, String> resultMap)
                    {
                        view.onRequestAuthorizeSuccess(resultMap);
                    }

                    @Override
                    public void onCancel(String msg)
                    {
                        view.onRequestAuthorizeCancel(msg);
                    }

                    @Override
                    public void onError(String msg)
                    {
                        view.onRequestAuthorizeError(msg);
                    }
                })
                .build()
                .login();
    }

    @Override
    public void requestBind(Context context, HttpParams httpParams)
    {
        // Bind goes out as a GET to the addBind endpoint, carrying the code, state and app
        // parameters the activity built.
        Request.get(context, LoginUrlConstant.addBind(), httpParams, ModifyPasswordModel.class, new ApiListener<ModifyPasswordModel>()
        {
            @Override
            public void onSuccess(ModifyPasswordModel resultModel, String msg, String requestUrl)
            {
                view.onRequestBindSuccess(resultModel, msg, requestUrl);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
                view.onRequestBindFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void getBindState(Context context)
    {
        // No params are passed for the bind-list query.
        Request.get(context, LoginUrlConstant.bindListUrl(), null, BindListModel.class, new ApiListener<BindListModel>()
        {
            @Override
            public void onSuccess(BindListModel resultModel, String msg, String requestUrl)
            {
                view.onGetBindStateSuccess(resultModel, msg, requestUrl);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
                view.onGetBindStateFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void requestUnbind(Context context, HttpParams httpParams)
    {
        // Unlike bind, unbind is sent as a POST to the destroy-bind endpoint.
        Request.post(context, LoginUrlConstant.destroyBindUrl(), httpParams, ModifyPasswordModel.class, new ApiListener<ModifyPasswordModel>()
        {
            @Override
            public void onSuccess(ModifyPasswordModel resultModel, String msg, String requestUrl)
            {
                view.onRequestUnbindSuccess(resultModel, msg, requestUrl);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg)
            {
                view.onRequestUnbindFail(errorCode, errorMsg);
            }
        });
    }
}
