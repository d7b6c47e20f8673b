/*
 * Launches a WeChat mini program through the WeChat open SDK. It stops with a toast if WeChat is
 * missing. Otherwise it builds a WXLaunchMiniProgram request from the id and optional path
 * parameters. MiniAppUtil sets its environment, and the request goes out through an API created
 * with the WECHAT_APPID metadata value.
 */
package com.hk.brivonix.bizbase.scheme;

import android.content.Context;
import android.text.TextUtils;

import com.hk.brivonix.bizbase.util.MiniAppUtil;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.WeChatUtil;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * desc : 微信小程序
 */
@BJAction(name = BizbaseSchemePath.MINIAPP)
public class WxMiniAppScheme extends BJActionUtil.ActionHandler {

    @Override
    public void handler(Context mContext, String uri, Map<String, String> params) {
        if (!WeChatUtil.isWeChatAvilible(mContext)) {
            BJRemoteLog.w("没有安装微信，无法跳转小程序", 1);
            ToastUtils.showShortToast(mContext," 跳转失败，请先安装微信APP");
            return;
        }
        // The full params map is written to the remote log before launching.
        BJRemoteLog.w("跳转小程序的scheme---" + params.toString(), 2);

        String id = params.get("id");
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, AppUtils.getMetaData(BaseApplication.getInstance(), "WECHAT_APPID"));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = id; // 填小程序原始id
        // An empty or absent path leaves req.path unset.
        if (!TextUtils.isEmpty(params.get("path"))) {
            req.path = params.get("path");
        }

        // Runs before sendReq because it changes the request being sent.
        MiniAppUtil.setEnvironment(mContext,req);
        api.sendReq(req);
    }

}
