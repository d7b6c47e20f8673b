/*
 * Drives the WeChat subscribe-message flow through shared static state. openWXSubscribe stores the
 * access token and template config, registers one lifecycle callback and sends a SubscribeMessage
 * request through a new IWXAPI. handleWXApi hands the returning intent to that API, and
 * handleSubscribeResult turns a confirmed response into a JSON POST that asks the server to send
 * the template message. The server's errcode picks between succeed, which clears all state and
 * shows a notice dialog, and failed, which shows a retry dialog that reopens the flow with the
 * stored values. If the watched activity resumes before any WeChat intent arrives, the flow is
 * treated as failed.
 */
package com.hk.brivonix.bizbase.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valravia.plugins.rxnetwork.enums.BodyType;
import com.valravia.plugins.rxnetwork.reconsitution.OkHttp;
import com.valravia.plugins.rxnetwork.reconsitution.callback.CallBack;
import com.hk.brivonix.bizbase.api.BizBaseUrlConstant;
import com.hk.brivonix.bizbase.dialogFragment.WXMessageNotificationDialog;
import com.hk.brivonix.bizbase.ui.signSuccess.model.WXSubscribeMsgConfigModel;
import com.hk.brivonix.dialog.BaseDialogFragment;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.network.HttpParams;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.WeChatUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 微信订阅消息授权
 */

public class WXSubscribeMsgUtil {
    /**
     * Set by openWXSubscribe and cleared after the first handleWXApi call, so only one returning
     * intent is dispatched per request.
     */
    public static IWXAPI wxApi;
    private static final String TAG = "WXSubscribeMsgUtil";
    /**
     * Sent as the request's reserved field alongside scene 1, the scene that handleSubscribeResult
     * checks through MSG_SCENE.
     */
    private static final String MSG_RESERVED = "WXSubscribeMsgUtil_Template_Msg";
    private static final int MSG_SCENE = 1;
    /**
     * Set once a WeChat intent comes back. Together with sHasOpenWX it lets the resume check tell
     * a return with no answer from a normal result. Only release resets both flags.
     */
    private static boolean sHasCallback;
    private static boolean sHasOpenWX;
    /**
     * Registered at most once until release nulls it. The top activity captured by the first
     * openWXSubscribe call therefore stays the watched one, even across retries.
     */
    private static Application.ActivityLifecycleCallbacks sCallBacks;
    private static String sAccessToken;
    private static WXSubscribeMsgConfigModel sWxSubscribeMsgSendModel;
    /**
     * Cached so that repeated failures reuse one dialog instead of stacking new ones; release
     * drops it.
     */
    private static BaseDialogFragment sFailedDialog;

    /**
     *  微信订阅消息授权失败
     */
    static void notifyFailure() {
        failed();
    }

    /**
     *  微信订阅消息授权成功
     */
    static void notifySuccess() {
        succeed();
    }

    /**
     *  取消微信授权
     */
    static void cancelSubscribe() {
       release();
    }

    /**
     * 微信订阅消息授权失败
     */
    private static void failed() {

        // Nothing is shown when the top activity is not a FragmentActivity, and the stored token
        // and config are kept.
        Activity activity = ActivityController.getTop();
        if (activity instanceof FragmentActivity) {
            MainThreadUtil.transformMain(() -> {
                // The first failure builds and shows the dialog. Later failures re-show the cached
                // dialog only when it is not already visible.
                if (sFailedDialog == null) {
                    sFailedDialog = DialogFactory.newTipBuilder().content("微信授权失败，再试一次吧~").
                            left("取消").right("重试").autoClose(true)
                            .rightClickListener(new OnButtonClickListener() {
                                @Override
                                public void onClick(DialogFragment fragment) {
                                    // Retry reuses the token and config saved by the last
                                    // openWXSubscribe call.
                                    openWXSubscribe(sAccessToken, sWxSubscribeMsgSendModel);
                                }
                            })
                            .leftClickListener(new OnButtonClickListener() {
                                @Override
                                public void onClick(DialogFragment fragment) {
                                    // Cancel ends the flow and clears every static field,
                                    // including this dialog.
                                    cancelSubscribe();
                                }
                            })
                            .show(((FragmentActivity)activity).getSupportFragmentManager());
                } else if (!sFailedDialog.isVisible()){
                    sFailedDialog.showAllowingStateLoss(((FragmentActivity)activity).getSupportFragmentManager(),"default_dialog",true);
                }
            });

        }
    }

    /**
     * 进行微信订阅消息发送
     */

    public static void handleSubscribeResult(BaseResp resp) {
        // Responses of any other type are ignored without touching state.
        if (resp instanceof SubscribeMessage.Resp) {
            SubscribeMessage.Resp resp1 = (SubscribeMessage.Resp) resp;

            // Only a confirmation for scene 1 while a config is still held triggers the send. A
            // rejection, another scene, or a config already cleared by release all go to failed.
            if ("confirm".equals(resp1.action) && sWxSubscribeMsgSendModel != null && MSG_SCENE == resp1.scene) {
                HttpParams httpParams = new HttpParams();
                httpParams.add("access_token", sAccessToken);
                httpParams.addV1("touser",resp1.openId);
                httpParams.addV1("template_id", sWxSubscribeMsgSendModel.wxMsgTmpId);
                httpParams.addV1("url",sWxSubscribeMsgSendModel.wxMsgRedirectUrl);
                httpParams.addV1("scene",MSG_SCENE);
                httpParams.addV1("title",sWxSubscribeMsgSendModel.wxMsgTmpTitle);
                // The template body is wrapped as an object with a single content key and sent
                // under data.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("content",sWxSubscribeMsgSendModel.wxMsgTmpContent);
                httpParams.addV1("data",jsonObject);
                // Sent as a JSON POST, with the public parameters appended to the send URL.
                httpParams.setRequestType("POST");
                httpParams.setBodyType(BodyType.JSON);
                httpParams.setUrl(BizBaseUrlConstant.getWXSubscribeMsgSendUrl());
                OkHttp.post(httpParams.getUrlWithPublicParam(BizBaseUrlConstant.getWXSubscribeMsgSendUrl()), httpParams, new CallBack() {

                    @Override
                    public void onError(int i, String s, Call call, Exception e) {
                        notifyFailure();
                    }

                    @Override
                    public void onSuccess(Response response, Call call, String s) {

                        try {
                            JSONObject jsonObject = JSON.parseObject(s);
                            // getInteger yields an Integer, so a reply without errcode throws on
                            // unboxing and the catch below treats it as a failure.
                            int errCode = jsonObject.getInteger("errcode");
                            // Only errcode 0 counts as success; any other code shows the retry
                            // dialog.
                            if (errCode == 0) {
                                notifySuccess();
                            } else {
                                notifyFailure();
                            }
                        } catch (Exception e) {
                            // Parse errors are reported to Bugly before the failure dialog is
                            // shown.
                            CrashReport.postCatchedException(e);
                            notifyFailure();
                        }

                    }
                });
            } else {
                failed();
            }
        }

    }

    /**
     * 进入第三方APP，看是否处理
     * @param intent
     * @param handler
     */

    public static void handleWXApi(Intent intent, IWXAPIEventHandler handler)
    {
        // The flag is set before the null check, so a returning intent always counts as received
        // and stops the resume check from reporting a failure.
        sHasCallback = true;

        if (wxApi != null){
            wxApi.handleIntent(intent, handler);
            // Nulled so that a later intent is not dispatched a second time.
            wxApi = null;
        }
    }

    /**
     *  拉起微信订阅消息
     * @param accessToken
     * @param wxSubscribeMsgSendModel
     */
    public static void openWXSubscribe(String accessToken, WXSubscribeMsgConfigModel wxSubscribeMsgSendModel) {
        // Returns before touching any state when WeChat is not installed.
        if (!WeChatUtil.isWeChatAvilible(BaseApplication.getInstance())) {
            ToastUtils.showLongToast("未安装微信");
            return;
        }

        //获取当前的topActivity
        Activity top = ActivityController.getTop();

        if (sCallBacks == null)
        {
            sCallBacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {


                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Compares against the activity captured when the callbacks were created. If
                    // it resumes after the request was sent but before an intent came back, the
                    // user returned from WeChat without a result.
                    if (activity == top)
                    {
                        if (sHasOpenWX && !sHasCallback) {
                            notifyFailure();
                        }
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };

            BaseApplication.getInstance().registerActivityLifecycleCallbacks(sCallBacks);
        }


        // These fields are saved before the config check, and the retry dialog reads the same
        // fields.
        sHasOpenWX = true;
        sAccessToken = accessToken;
        sWxSubscribeMsgSendModel = wxSubscribeMsgSendModel;

        if (sWxSubscribeMsgSendModel == null) {
            ToastUtils.showShortToast("系统错误，请稍后再试一下吧~");
            return;
        }

        SubscribeMessage.Req message = new SubscribeMessage.Req();
        // Must equal MSG_SCENE, or handleSubscribeResult treats the confirmation as a failure.
        message.scene = 1;
        message.reserved = MSG_RESERVED;
        message.templateID = wxSubscribeMsgSendModel.wxMsgTmpId;

        // Status 3 selects the TEST_WX_ID meta-data key; any other value selects WECHAT_APPID.
        String appidKey = AppParam.APP_CONFIG_STATUS != 3 ? "WECHAT_APPID" : "TEST_WX_ID";

        //微信的appId
        String appid = AppUtils.getMetaData(BaseApplication.getInstance(), appidKey);

        // Each request creates a new API object that replaces the previous one, and handleWXApi
        // dispatches to whichever is current.
        wxApi = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), appid, true);
        wxApi.registerApp(appid);
        wxApi.sendReq(message);
    }


    /**
     * 释放监听和wxapi,以及全局参数
     */
    private static void release() {

        // Undoes the single registration made by openWXSubscribe, so the resume check stops firing
        // once the flow ends.
        BaseApplication.getInstance().unregisterActivityLifecycleCallbacks(sCallBacks);
        wxApi = null;
        sAccessToken = null;
        sWxSubscribeMsgSendModel = null;
        sHasCallback = false;
        sHasOpenWX = false;
        sCallBacks = null;
        sFailedDialog = null;

    }

    private static void succeed()
    {
        // State is cleared before the dialog is posted, so a late resume callback cannot raise a
        // failure after success.
        release();

        //在主线程展示订阅成功消息的提示
        MainThreadUtil.transformMain(() -> {
            Activity top = ActivityController.getTop();

            // The success notice is skipped when the top activity is not a FragmentActivity. State
            // has already been cleared either way.
            if (top instanceof FragmentActivity)
            {
                WXMessageNotificationDialog dialog = new WXMessageNotificationDialog();
                dialog.showAllowingStateLoss(((FragmentActivity)top).getSupportFragmentManager(),"wxmessage");
            }
        });


    }


}
