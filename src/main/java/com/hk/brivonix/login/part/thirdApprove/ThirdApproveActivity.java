/*
 * Shows whether the account is bound to WeChat and lets the user bind or unbind it. On setup the
 * screen creates its presenter, shows a progress dialog and asks for the bind state. The answer
 * goes through refreshState, which puts one button into either bind mode or unbind mode. Binding
 * runs WeChat authorization and then sends the returned code and state to the server; unbinding
 * posts the app name. Each network callback dismisses the progress dialog before updating the
 * button or showing a toast.
 */
package com.hk.brivonix.login.part.thirdApprove;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hk.brivonix.login.R;
import com.hk.brivonix.login.model.BindListModel;
import com.hk.brivonix.login.model.ModifyPasswordModel;
import com.hk.brivonix.login.util.WeiXinUtil;
import com.hk.brivonix.login.wechat.WeChatLogin;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.ResourceUtil;
import com.hk.zenvenix.common.util.ViewQuery;

import java.util.Map;

@Route(path = "/login/thirdApprove")
public class ThirdApproveActivity extends StudentBaseActivity implements ThirdApproveContract.View
{
    /**
     * Created in setupContent. Every button listener and the initial bind-state load go through
     * it.
     */
    private ThirdApprovePresenter mPresenter;

    @Override
    protected int getLayoutId()
    {
        return R.layout.login_activity_third_approve;
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {

    }

    @Override
    protected void setupContent(ViewQuery viewQuery)
    {
        // Must exist before getBindState below, whose results come back to this activity through
        // the View interface.
        mPresenter = new ThirdApprovePresenter(this);

        setTitleString("第三方绑定");
        setTitleLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // Stays up until onGetBindStateSuccess or onGetBindStateFail dismisses it.
        showProgressDialog();
        mPresenter.getBindState(ThirdApproveActivity.this);
    }

    @Override
    public void onBackPressed()
    {
        // Every back press returns RESULT_OK with an empty extras bundle, whether or not the bind
        // state changed.
        Intent intent = new Intent();
        Bundle b = new Bundle();
        intent.putExtras(b);
        setResult(Activity.RESULT_OK, intent);
        finish();

        super.onBackPressed();
    }

    private void refreshState(boolean bindStatus)
    {
        // The same view id is reused in both modes, so each call replaces the button's text,
        // colours, background and click listener.
        if (bindStatus)
            wxApproved();
        else
            wxUnApproved();
    }

    /***************************
     * 用户未授权微信登录
     ****************************/
    private void wxUnApproved()
    {
        viewQuery.id(R.id.activity_third_approve_bind_txt).text("绑定微信");
        viewQuery.id(R.id.activity_third_approve_bind_txt).textColor(getResources().getColor(R.color.white));
        viewQuery.id(R.id.activity_third_approve_bind_txt).background(R.drawable.resource_library_selecter_major_button);
        viewQuery.id(R.id.activity_third_approve_bind_txt).clicked(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Authorization needs WeChat installed; without it only a toast is shown and no
                // request starts.
                if (!WeiXinUtil.isWeiXinAvailable())
                {
                    showToast("请先安装微信");
                    return;
                }
                WeChatLogin.Builder builder = new WeChatLogin.Builder();
                String key = "WECHAT_APPID";
                // Config status 3 or 4 switches the manifest meta-data key from WECHAT_APPID to
                // TEST_WX_ID, so the app id given to the builder comes from that entry.
                if (AppParam.APP_CONFIG_STATUS == 4 || AppParam.APP_CONFIG_STATUS == 3)
                    key = "TEST_WX_ID";
                String appID = AppUtils.getMetaData(getApplication(), key);

                builder.context(getApplication()).appID(appID);
                // The presenter adds its own login listener to this builder, then builds it and
                // starts the login.
                mPresenter.requestAuthorize(ThirdApproveActivity.this, builder);
            }
        });
    }

    /*********************
     * 用户授权微信登录
     *******************/
    private void wxApproved()
    {
        viewQuery.id(R.id.activity_third_approve_bind_txt).text("取消绑定");
        viewQuery.id(R.id.activity_third_approve_bind_txt).view(TextView.class).setTextColor(ResourceUtil.getColorStateListByDrawable(getResources(), R.drawable.resource_library_selecter_minor_orange_text));
        viewQuery.id(R.id.activity_third_approve_bind_txt).background(R.drawable.resource_library_selecter_minor_orange_button);
        viewQuery.id(R.id.activity_third_approve_bind_txt).clicked(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                unBind("wechat");
            }
        });
    }

    private void unBind(String appName)
    {
        // Dismissed in whichever unbind callback fires.
        showProgressDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.addV1("app", appName);
        mPresenter.requestUnbind(ThirdApproveActivity.this, httpParams);
    }


    @Override
    public void onRequestAuthorizeCancel(String msg)
    {
        // TextUtils.isEmpty covers both null and "", so either one falls back to the fixed
        // message.
        if (TextUtils.isEmpty(msg))
            showToast("取消授权");
        else
            showToast(msg);
    }

    @Override
    public void onRequestAuthorizeError(String msg)
    {
        if (TextUtils.isEmpty(msg))
            showToast("授权失败");
        else
            showToast(msg);
    }

    @Override
    public void onRequestAuthorizeSuccess(Map<String, String> resultMap)
    {
        getToken(resultMap);
    }

    /**
     * Forwards the code and state entries of the authorization result unchanged, plus an app
     * parameter fixed to "app", to the bind request.
     */
    private void getToken(Map<String, String> resultMap)
    {
        showProgressDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.add("code", resultMap.get("code"));
        httpParams.add("state", resultMap.get("state"));
        httpParams.addV1("app", "app");
        mPresenter.requestBind(ThirdApproveActivity.this, httpParams);
    }

    @Override
    public void onRequestBindFail(int errorCode, String errorMsg)
    {
        dismissProgressDialog();
        showToast(errorMsg);
    }

    @Override
    public void onRequestBindSuccess(ModifyPasswordModel model, String msg, String requestUrl)
    {
        dismissProgressDialog();
        // Only a non-null model with isSuccess set switches the button to unbind mode; otherwise
        // the button is left as it was.
        if (model != null && model.isSuccess)
            refreshState(Boolean.TRUE);
        else
            showToast("绑定失败");
    }

    @Override
    public void onGetBindStateFail(int errorCode, String errorMsg)
    {
        dismissProgressDialog();
        showToast(errorMsg);
    }

    @Override
    public void onGetBindStateSuccess(BindListModel model, String msg, String requestUrl)
    {
        dismissProgressDialog();
        // A non-null model sets the mode from its WECHAT flag. A null model falls back to unbind
        // mode, and the toast shows the first ten characters of the request URL.
        if (model != null)
        {
            refreshState(model.WECHAT);
        }
        else
        {
            wxApproved();
            showToast("获取绑定状态失败！" + requestUrl.substring(0, 10));
        }
    }

    @Override
    public void onRequestUnbindFail(int errorCode, String errorMsg)
    {
        dismissProgressDialog();
        showToast(errorMsg);
    }

    @Override
    public void onRequestUnbindSuccess(ModifyPasswordModel model, String msg, String requestUrl)
    {
        dismissProgressDialog();
        if (model != null && model.isSuccess)
        {
            // Returns the button to bind mode, so the user can bind again.
            refreshState(Boolean.FALSE);
            showToast("解绑成功");
        }
        else
            showToast("解绑失败");
    }
}
