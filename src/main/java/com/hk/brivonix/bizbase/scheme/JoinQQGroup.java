/*
 * Handles the joinQQGroup action by building a QQ deep link from the key parameter and starting an
 * activity for it. If nothing can start it, a toast asks the user to install QQ and check the
 * network.
 */
package com.hk.brivonix.bizbase.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.common.util.ToastUtils;

import java.util.Map;

/**
 * desc : 加入QQ群
 */
@BJAction(name = BizbaseSchemePath.JOIN_QQ_GROUP)
public class JoinQQGroup implements BJActionHandler {

    @Override
    public void doPerform(Context mContext, String uri, Map<String, String> params) {
        String key = params.get("key");

        // A missing or empty key returns silently, with no toast.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The key is appended as it arrives, with no extra encoding.
        String urlStr = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key;
        Intent intent = new Intent();
        intent.setData(Uri.parse(urlStr));
        try {
            // Any exception, such as no app handling this scheme, is caught and turned into the
            // toast.
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext,"未能打开QQ群，请确认已安装QQ手机应用并连接网络");
        }
    }

}
