/*
 * Static entry point for the pay SDK. It keeps the application context and the chosen environment,
 * writes app, user and credential values into BJPayConst's shared static fields, and forwards
 * order and generic API calls to PayApi. Call init before registerUserId, because the login that
 * registerUserId triggers is handed the context that init stores. Calling setPayDeploy before init
 * decides which environment ApiUtilsV2 starts with. gotoCashierDesk needs both a registered app
 * type and manifest meta-data to build its Intent.
 */
package com.baijiahulian.pay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.pay.sdk.api.PayApi;
import com.baijiahulian.pay.sdk.api.UrlConstants;
import com.baijiahulian.pay.sdk.api.model.BaseResultModel;
import com.baijiahulian.pay.sdk.api.model.CashierDeskModel;
import com.baijiahulian.pay.sdk.api.model.PayOrderStatusModel;
import com.baijiahulian.pay.sdk.api.utils.AbsHttpResponse;
import com.baijiahulian.pay.sdk.api.utils.ApiUtilsV2;
import com.baijiahulian.pay.sdk.api.utils.IHttpResponse;
import com.baijiahulian.pay.sdk.cache.DiskCache;
import com.baijiahulian.pay.sdk.utils.CommonUtils;
import com.baijiahulian.pay.sdk.utils.FileUtils;
import com.baijiahulian.pay.sdk.utils.Logger;
import com.baijiahulian.pay.sdk.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;

public class BJPay {

    private static final String TAG = BJPay.class.getSimpleName();
    /**
     * Application context stored by init; it is null until init runs.
     */
    private static Context mContext;
    /**
     * Defaults to the online environment. init reads it when configuring ApiUtilsV2, and commonAPI
     * reads it to pick the host.
     */
    private static BJPayConst.EnvironmentType environmentType = BJPayConst.EnvironmentType.TYPE_ONLINE;

    // reset the shared credentials when the sdk class is loaded
    static {
        // USER_KEY, APP_TYPE and the user id and role are not reset here.
        BJPayConst.APP_TOKEN = "";
        BJPayConst.PAY_KEY = "";
        BJPayConst.PAY_TOKEN = "";
        BJPayConst.PAY_MOBILE = "";
        BJPayConst.UA = "";
    }

    /**
     * init sdk
     *
     * @param context application context
     * @return the result of initializing
     */
    public static boolean init(Context context) {
        // A null context is logged and thrown as a NullPointerException rather than reported
        // through the return value, so the method returns true whenever it returns at all.
        if (context == null) {
            Logger.e("context is null");
            throw new NullPointerException("context is null");
        }
        mContext = context.getApplicationContext();
        //init cache
        File cacheDirectory = FileUtils.createDirIfNotExists(context.getCacheDir() + "/p_cache");
        int cacheVersion = 1;
        // 1024 * 1024 * 2 = 2,097,152 bytes, a 2 MiB limit; the L suffix makes the product a long.
        long cacheSize = 1024 * 1024 * 2L;
        DiskCache.init((cacheDirectory != null) ? cacheDirectory : context.getCacheDir(), cacheVersion, cacheSize);
        // init api config
        ApiUtilsV2.init(mContext, environmentType);
        return true;
    }

    /**
     * Passes an empty UA, so this overload clears any UA set earlier.
     */
    public static boolean registerAppType(BJPayConst.AppType type, final String payKey) {
        return registerAppType(type, payKey, "");
    }

    /**
     * set app type
     *
     * @param type   app type
     * @param payKey pay key
     * @return the regsiter state
     */
    public static boolean registerAppType(BJPayConst.AppType type, final String payKey, String ua) {
        // A null type returns false and leaves APP_TYPE, PAY_KEY and UA as they were.
        if (type == null) {
            Logger.e(TAG, "app type is empty");
            return false;
        }
        BJPayConst.APP_TYPE = type.getCode();
        BJPayConst.PAY_KEY = payKey;
        BJPayConst.UA = ua;
        return true;
    }

    /**
     * Unlike the enum overload, this one accepts any int and leaves UA untouched. An int that
     * matches no AppType code makes gotoCashierDesk show an error toast.
     */
    public static void registerAppType(int type, final String payKey) {
        BJPayConst.APP_TYPE = type;
        BJPayConst.PAY_KEY = payKey;
    }

    /**
     * regist user information
     *
     * @param userId   user id
     * @param userRole user role
     * @param appToken user app token
     * @return the result
     */
    public static boolean registerUserId(long userId, int userRole, String appToken) {
        // An empty or null token returns false, and no shared field is changed.
        if (TextUtils.isEmpty(appToken)) {
            Logger.e(TAG, "app token is empty");
            return false;
        }
        BJPayConst.userId = userId;
        BJPayConst.userRole = userRole;
        BJPayConst.APP_TOKEN = appToken;
        // Drops the cached app token before starting a login with the newly stored values.
        // mContext is still null here if init has not run.
        UrlConstants.deleteCacheAppToken();
        ApiUtilsV2.tryLogin(mContext, null, null, -1, null, null);
        return true;
    }

    /**
     * Same flow as the id-based overload, except the user is identified by the temporary key
     * stored in USER_KEY, and userId and userRole are left unchanged.
     */
    public static boolean registerUserId(String userTempkey, String appToken) {
        if (TextUtils.isEmpty(appToken)) {
            Logger.e(TAG, "app token is empty");
            return false;
        }
        BJPayConst.APP_TOKEN = appToken;
        BJPayConst.USER_KEY = userTempkey;
        UrlConstants.deleteCacheAppToken();
        ApiUtilsV2.tryLogin(mContext, null, null, -1, null, null);
        return true;
    }

    /**
     * CommonUtils.generatePayTypeStr turns the varargs pay types into one string before the
     * cashier request is made; the result arrives through callBack.
     */
    public static void getOrderInfo(Activity activity, String orderNumber, AbsHttpResponse<CashierDeskModel> callBack, BJPayConst.BJPayType... types) {
        PayApi.resolveCashierMessage(activity, orderNumber, CommonUtils.generatePayTypeStr(types), callBack);
    }

    public static void getPayOrderStatus(Activity activity, String orderNumber, AbsHttpResponse<PayOrderStatusModel> callBack) {
        PayApi.getPayOrderStatus(activity, orderNumber, callBack);
    }

    public static void setEnableLog(boolean isEnable) {
        BJPayConst.enableLog = isEnable;
        Logger.setEnableLog(isEnable);
    }

    /**
     * Stores the environment for any later init and commonAPI calls, and refreshes the URL
     * constants at once.
     */
    public static void setPayDeploy(BJPayConst.EnvironmentType payDeploy) {
        environmentType = payDeploy;
        UrlConstants.refreshApi(payDeploy);
    }

    public static void release() {
        ApiUtilsV2.release();
    }

    public static String getSdkVersion() {
        return BJPayConst.APP_VERSION;
    }

    public static void setRouterType(BJPayConst.RouterType routerType) {
        BJPayConst.ROUTER_TYPE = routerType.getType();
    }

    public static void setUseLogan(boolean open) {
        Logger.setUseLogan(open);
    }

    /**
     * Offers WEIXINAPPPAY and then ALIAPPPAY.
     */
    public static void gotoCashierDesk(Activity activity, String orderNumber, int requestCode) {
        gotoCashierDesk(activity, orderNumber, requestCode, BJPayConst.BJPayType.WEIXINAPPPAY, BJPayConst.BJPayType.ALIAPPPAY);
    }

    /**
     * Builds an implicit Intent whose action is the PACKAGE_NAME_PAY meta-data value plus a
     * per-app suffix. For example, meta-data com.example.app with APP_STUDENT gives
     * com.example.app.HK_CASHIER_ACTION. Missing meta-data shows a toast and starts nothing. The
     * outcome returns to the caller's onActivityResult under requestCode.
     */
    public static void gotoCashierDesk(Activity activity, String orderNumber, int requestCode, BJPayConst.BJPayType... types) {
        String payType = CommonUtils.generatePayTypeStr(types);
        Intent intent = new Intent();
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra(BJPayConst.DataKey.PAY_TYPE, payType);
        String jumpActionTag = CommonUtils.getMetaData(activity, BJPayConst.DataKey.PACKAGE_NAME_PAY);
        if (TextUtils.isEmpty(jumpActionTag)) {
            ToastUtils.showShortToast(activity, activity.getString(R.string.pay_sdk_get_jump_data_error));
            return;
        }
        // Student and finance apps share the HK action. Garden uses JY and Weishi uses WS. Any
        // other APP_TYPE has no action, so a toast is shown and no activity is started.
        if (BJPayConst.APP_TYPE == BJPayConst.AppType.APP_STUDENT.getCode() || BJPayConst.APP_TYPE == BJPayConst.AppType.APP_FINANCE.getCode()) {
            intent.setAction(jumpActionTag + BJPayConst.JumpAction.HK_CASHIER_ACTION);
        } else if (BJPayConst.APP_TYPE == BJPayConst.AppType.APP_GARDEN.getCode()) {
            intent.setAction(jumpActionTag + BJPayConst.JumpAction.JY_CASHIER_ACTION);
        } else if (BJPayConst.APP_TYPE == BJPayConst.AppType.APP_WEISHI.getCode()) {
            intent.setAction(jumpActionTag + BJPayConst.JumpAction.WS_CASHIER_ACTION);
        } else {
            ToastUtils.showShortToast(activity, activity.getString(R.string.pay_sdk_get_jump_data_error));
            return;
        }
        intent.putExtra(BJPayConst.DataKey.ORDER_NUMBER, orderNumber);
        activity.startActivityForResult(intent, requestCode);
    }

    public static <Result extends BaseResultModel> void commonAPI(Activity activity, String pathUrl, HashMap<String, String> params,
                                                                 Class<Result> clazz, IHttpResponse<Result> responseCallback) {
        // The host and path are joined by plain string concatenation, so pathUrl must begin with
        // whatever separator the host string needs after it.
        PayApi.commonApi(activity, UrlConstants.getPayHost(environmentType) + pathUrl , params, clazz, responseCallback);
    }
}
