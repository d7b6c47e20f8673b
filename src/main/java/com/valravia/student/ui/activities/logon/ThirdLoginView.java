/*
 * Offers QQ, WeChat and Sina Weibo sign-in buttons: a click stores the chosen platform in type and
 * starts ShareSDK authorization with this view as the listener. The SDK callbacks post a Message
 * to handler, which reads the platform's stored token and id and passes them to thirdLogin, which
 * calls UserApi.socialliteLogin. On success the token and account are saved in AppContext and an
 * ACTION_LOGON broadcast is sent. If the server returns CODE_HAS_NOT_BIND_THIRD_PLATFORM, the
 * account-binding screen opens instead. Because onComplete reads type, type must be set before
 * authorize runs, as onClick does.
 */
package com.valravia.student.ui.activities.logon;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.valravia.jinyou.R;
import com.valravia.student.api.UserApi;
import com.valravia.student.application.AppContext;
import com.valravia.student.common.Const;
import com.valravia.student.common.UmengAgent;
import com.valravia.student.model.UserAccount;
import com.valravia.student.ui.utils.ActivityJumper;
import com.valravia.student.ui.utils.DialogHandler;
import com.common.lib.http.HttpListener;
import com.common.lib.http.HttpResponse;
import com.common.lib.http.RequestParams;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.HashMap;

public class ThirdLoginView extends FrameLayout implements PlatformActionListener, View.OnClickListener {
    /**
     * Platform chosen by the last click: 1 for QQ, 2 for WeChat, 3 for Weibo. onComplete copies it
     * into Message.arg1 so the handler knows which id and type string to send.
     */
    private int type;
    private ImageView imgQQ;
    private ImageView imgSina;
    private ImageView imgWeChat;
    private Context mContext;
    /**
     * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that created this view; the SDK callbacks post here rather than touching the UI
     * themselves. arg1 holds 1 to 3 for success, -1 for cancel and 0 for error, and obj holds the
     * Platform only on success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is null in the cancel and error messages, so platform is dereferenced only in
            // the three success cases.
            Platform platform = (Platform) msg.obj;
            switch (msg.arg1) {
                case 1: {
                    // QQ
                    thirdLogin(platform.getDb().getToken(), platform.getDb().getUserId(), "qq", "0");
                    break;
                }
                case 2: {
                    // 微信
                    thirdLogin(platform.getDb().getToken(), platform.getDb().get("unionid"), "weixin", "0");
                    break;
                }
                case 3: {
                    // 新浪
                    thirdLogin(platform.getDb().getToken(), platform.getDb().getUserId(), "weibo", "0");
                    break;
                }
                case -1: {
                    Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 0: {
                    Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };

    public ThirdLoginView(Context context) {
        this(context, null);
    }

    public ThirdLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // ShareSDK is initialized here, before onClick creates any Platform object.
        ShareSDK.initSDK(getContext());
        // With this view as root, inflate attaches the layout to this FrameLayout and returns this
        // view, so the layout params below are set on this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_third_login, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        imgQQ = (ImageView) view.findViewById(R.id.view_thirdlogin_img_qq);
        imgSina = (ImageView) view.findViewById(R.id.view_thirdlogin_img_weibo);
        imgWeChat = (ImageView) view.findViewById(R.id.view_thirdlogin_img_weixin);
        imgQQ.setOnClickListener(this);
        imgWeChat.setOnClickListener(this);
        imgSina.setOnClickListener(this);
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        // A cancel posts arg1 = -1 with no platform, and the handler shows a toast saying that
        // authorization was cancelled.
        Message message = handler.obtainMessage();
        message.arg1 = -1;
        handler.sendMessage(message);
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        Message message = handler.obtainMessage();
        // Sends the platform type recorded in onClick together with the authorized Platform, whose
        // database holds the token the handler reads.
        message.arg1 = type;
        message.obj = arg0;
        handler.sendMessage(message);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        Message message = handler.obtainMessage();
        // An error posts arg1 = 0 with no platform, and the handler shows a toast saying that
        // authorization failed.
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        // Each branch logs a Umeng click event, records type and starts authorization on a new
        // Platform instance.
        switch (v.getId()) {
            case R.id.view_thirdlogin_img_weixin: {
                UmengAgent.onEvent(getContext(), UmengAgent.PAGE_LOGIN_WAY_WECHAT_CLICK);
                type = 2;
                authorize(new Wechat(getContext()), this, "wechat");
            }
                break;
            case R.id.view_thirdlogin_img_qq: {
                type = 1;
                UmengAgent.onEvent(getContext(), UmengAgent.PAGE_LOGIN_WAY_QQ_CLICK);
                authorize(new QQ(getContext()), this, "qq");
            }
                break;
            case R.id.view_thirdlogin_img_weibo: {
                UmengAgent.onEvent(getContext(), UmengAgent.PAGE_LOGIN_WAY_SINA_CLICK);
                type = 3;
                authorize(new SinaWeibo(getContext()), this, "sina");
            }
                break;
            default:
                break;
        }
    }

    private void authorize(Platform plat, PlatformActionListener listener, String thirdplatId) {
        // Removes any stored account first, so a new authorization runs even when the platform
        // already holds valid credentials.
        if (plat.isValid()) {
            plat.removeAccount();
        }
        plat.setPlatformActionListener(listener);
        plat.SSOSetting(false);
        plat.authorize();
    }

    /**
     * accept is passed through unchanged, and every call in this class passes "0". open_id and
     * auth_token are also kept for the binding screen in onFailure.
     */
    private void thirdLogin(String auth_token, final String open_id, final String sociallite_type, String accept) {
        UserApi.socialliteLogin(sociallite_type, accept, open_id, auth_token, new HttpListener() {
            @Override
            public void onSucceed(HttpResponse result, RequestParams params) {
                String token = result.getResultJSONObject().getString("auth_token");
                UserAccount account = result.parse(result.getResultJSONObject().getJSONObject("user"), UserAccount.class);
                // The phone number and token are written to commonSetting before
                // AppContext.onLogon and the broadcast. The broadcast carries the account under
                // "item" and the token under "auth_token".
                AppContext.getInstance().commonSetting.setLastLogonPhone(account.mobileNumber);
                AppContext.getInstance().commonSetting.setAuthToken(token);

                AppContext.getInstance().onLogon(token, account);

                Bundle mBundle = new Bundle();
                mBundle.putSerializable("item", account);
                mBundle.putString("auth_token", token);
                AppContext.getBroadcast().sendBroadcast(Const.NOTIFY_ACTION.ACTION_LOGON, Const.NOTIFY_TYPE.TYPE_OPERATION_SUCCEED, mBundle);

            }

            @Override
            public void onFailure(int code, String message, RequestParams params) {
                // The server message is shown for every failure. Only the not-bound code also
                // navigates, passing the platform type, open id and third-party token to the
                // binding screen.
                ToastUtils.showShortToast(AppContext.getInstance(), message);
                switch (code) {
                    case DialogHandler.CODE_HAS_NOT_BIND_THIRD_PLATFORM:
                        // 账号未绑定, 进入绑定页面
                        ActivityJumper.intoBoundAccount(ThirdLoginView.this.getContext(), sociallite_type, open_id,
                                auth_token);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
