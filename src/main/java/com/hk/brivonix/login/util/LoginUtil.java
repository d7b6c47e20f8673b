/*
 * Static session helpers for login and logout. loginSuccess stores the user and token, copies them
 * into web cookies, and notifies the app-wide login listener and EventBus subscribers. It then
 * asks the server whether the password should be changed and opens a dialog activity if so. logOut
 * clears the stored user and the cached mineInfo entry.
 */
package com.hk.brivonix.login.util;

import android.content.Intent;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.model.LoginSuccessModel;
import com.hk.brivonix.login.model.NoticeMdfPwdModel;
import com.hk.brivonix.login.ui.activity.NoticeMdfPwdDialogActivity;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.CookieManagerUtils;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;

import de.greenrobot.event.EventBus;

public class LoginUtil {

    public static void logOut(){
        UserHolderUtil.getUserHolder().cancelUser();
        // The cached mineInfo value is overwritten with an empty string rather than removed.
        AppCacheHolder.getAppCacheHolder().saveKeyValueForTime("mineInfo", "", 1);
    }

    public static void showModifyPwd(String message) {
        Intent intent =new Intent(BaseApplication.getInstance(),NoticeMdfPwdDialogActivity.class);
        intent.putExtra("extra",message);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startActivity(intent);
    }

    public static void loginSuccess(LoginSuccessModel model){
        // A null model is ignored, so no login state is saved and no event is posted.
        if(model == null){
            return;
        }
        UserHolderUtil.getUserHolder().saveUser(model.user, model.authToken, "");
        // The cookies read the token and user id back from the holder, so they must come after
        // saveUser.
        CookieManagerUtils.setCookie(BaseApplication.getInstance(), "AUTH_TOKEN=" + UserHolderUtil.getUserHolder().getAutoAuth());
        CookieManagerUtils.setCookie(BaseApplication.getInstance(), "user_id=" + UserHolderUtil.getUserHolder().getUserId());
        HubbleStatisticsSDK.setUserId(model.user.number);
        UserHolderUtil.CANCEL_LOGIN = 0;
        if (BaseApplication.getInstance().getICommonLoginListener() != null) {
            BaseApplication.getInstance().getICommonLoginListener().onSuccess();
        }
        ToastUtils.showShortToast("登录成功");
        LoginEvent event = new LoginEvent();
        EventBus.getDefault().post(event);
        // A weak password gets the prompt to change it.
        LoginApi.noticeMdfPwd(BaseApplication.getInstance(), new ApiListener<NoticeMdfPwdModel>() {
            @Override
            public void onSuccess(NoticeMdfPwdModel model, String url, String resolveKey) {
                // Only a non-null answer with modify set opens the prompt; request failures are
                // ignored.
                if (model != null && model.modify) {
                    showModifyPwd(model.message);
                }
            }

            @Override
            public void onFailed(int httpCode, String errorMessage) {
            }
        });
    }
}
