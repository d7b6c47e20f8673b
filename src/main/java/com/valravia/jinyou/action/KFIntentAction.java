package com.valravia.jinyou.action;

import android.content.Context;

import com.valravia.jinyou.api.StudentAppApi;
import com.hk.brivonix.bizbase.api.BizBaseApi;
import com.hk.zenvenix.action.annotation.BJAction;
import com.hk.zenvenix.action.interfaces.BJActionHandler;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.model.ResultModel;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.CookieManagerUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Description:客服系统传递参数等action
 *
 */
@BJAction(name = "kfLogin")
public class KFIntentAction implements BJActionHandler {
    private void setKfLogin(final Map<String,String> params,Context context){
        StudentAppApi.getStudentInfo(context,params.get("app_token"), new ApiListener<ResultModel>() {
            @Override
            public void onSuccess(ResultModel result, String message, String data) {
                UserHolderUtil.CANCEL_LOGIN = 0;
                AppCacheHolder.getAppCacheHolder().saveKeyValueForTime("mineInfo",message, 86400000L);
                UserModel userModel = result.result.user;
                userModel.number = params.get("user_number");
                UserHolderUtil.getUserHolder().saveUser(userModel,params.get("app_token"),params.get("im_token"));
                CookieManagerUtils.setCookie(context,"AUTH_TOKEN="+UserHolderUtil.getUserHolder().getAutoAuth());
                CookieManagerUtils.setCookie(context,"user_id="+UserHolderUtil.getUserHolder().getUserId());
                EventBus.getDefault().post(new LoginEvent());
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    @Override
    public void doPerform(final Context context, String url, final Map<String, String> params) {
        if (UserHolderUtil.getUserHolder().checkLogin()){
            //已经在线
            BizBaseApi.loginOut(context, new ApiListener<Map>() {
                @Override
                public void onSuccess(Map result, String message, String data) {
                    UserHolderUtil.getUserHolder().cancelUser();
                    UserHolderUtil.CANCEL_LOGIN = 1;
                    setKfLogin(params,context);
                }

                @Override
                public void onFailed(int code, String error) {
                    UserHolderUtil.getUserHolder().cancelUser();
                    UserHolderUtil.CANCEL_LOGIN = 1;
                    setKfLogin(params,context);
                }
            });
        }else{
            setKfLogin(params,context);
        }
    }
}
