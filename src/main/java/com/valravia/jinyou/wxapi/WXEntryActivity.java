/*
 * Each incoming intent is offered to all three helpers in turn, and the activity finishes right
 * after, so it stays open only for the length of one dispatch. Decoded results come back through
 * onResp, where the runtime type of the response chooses the helper. Both a fresh launch and a
 * relaunch of an existing instance go through the same path.
 */
package com.valravia.jinyou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hk.brivonix.bizbase.util.WXSubscribeMsgUtil;
import com.hk.brivonix.login.wechat.WeChatLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.valravia.plugins.share.util.WeChatShareHelper;

/**
 * WeChat opens this screen with the answer to a request of the app: the answer to a login goes
 * to WeChatLoginHelper, to a share to WeChatShareHelper, to a message subscription to
 * WXSubscribeMsgUtil. Each helper reads the intent only while its own request is pending.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch intent is handled at once.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // first started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * The intent is not checked against any request type here, so every helper gets every intent
     * together with this activity.
     */
    private void handleIntent(Intent intent) {
        WeChatLoginHelper.handleWXApi(intent, this);
        WeChatShareHelper.handleWXApi(intent, this);
        WXSubscribeMsgUtil.handleWXApi(intent, this);
        // The activity sets no content of its own, so it closes as soon as the helpers have had
        // the intent.
        finish();
    }

    /**
     * Requests that WeChat starts on its own are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * The branch is chosen by the response's class; any other response type is dropped without a
     * callback.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WeChatLoginHelper.handleLoginResult(resp);
        } else if (resp instanceof SendMessageToWX.Resp) {
            WeChatShareHelper.handleLoginResult(resp);
        } else if (resp instanceof SubscribeMessage.Resp) {
            WXSubscribeMsgUtil.handleSubscribeResult(resp);
        }
    }
}
