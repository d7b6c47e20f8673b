/*
 * Static wrappers for the pay endpoints. Each builds a fresh IHttpParams, fills in order or
 * payment fields, and hands it to ApiUtilsV2.doRequest with an endpoint from UrlConstants and the
 * model class used to parse the reply. The endpoint strings are read at call time, so they are
 * null until UrlConstants.refreshApi has run. Most calls pass -1 as the protocol; only the two
 * third-party payment calls forward the caller's protocol.
 */
package com.baijiahulian.pay.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.pay.sdk.BJPayConst;
import com.baijiahulian.pay.sdk.api.model.BaseResultModel;
import com.baijiahulian.pay.sdk.api.model.CashierDeskModel;
import com.baijiahulian.pay.sdk.api.model.DaifuModel;
import com.baijiahulian.pay.sdk.api.model.FqOrderInfoModel;
import com.baijiahulian.pay.sdk.api.model.PayOrderStatusModel;
import com.baijiahulian.pay.sdk.api.model.ThirdPayModel;
import com.baijiahulian.pay.sdk.api.utils.ApiUtilsV2;
import com.baijiahulian.pay.sdk.api.utils.IHttpParams;
import com.baijiahulian.pay.sdk.api.utils.IHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class PayApi {

    /**
     * Copies every entry of map into the request, so any endpoint can be called with caller-chosen
     * fields. A null or empty map sends the request with no added fields. The protocol is fixed at
     * -1.
     */
    public static <Result extends BaseResultModel> void commonApi(Activity activity, String url, HashMap<String, String> map, Class<Result> classType, IHttpResponse<Result> listener) {
        IHttpParams params = ApiUtilsV2.createHttpParams();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        ApiUtilsV2.doRequest(activity, url, params, -1, classType, listener);
    }

    public static void getDaifuUrl(Context context, long orderNumber, IHttpResponse<DaifuModel> listener) {
        IHttpParams params = ApiUtilsV2.createHttpParams();
        params.put("order_number", orderNumber);
        ApiUtilsV2.doRequest(context, UrlConstants.API_GET_DAIFU_URL, params, -1, DaifuModel.class, listener);
    }

    public static void getPayOrderStatus(Context context, String purchaseId, IHttpResponse<PayOrderStatusModel> listener) {
        IHttpParams paramsPurchase = ApiUtilsV2.createHttpParams();
        paramsPurchase.put("purchase_id",purchaseId);
        ApiUtilsV2.doRequest(context, UrlConstants.API_GET_PURCHASE, paramsPurchase, -1, PayOrderStatusModel.class, listener);
    }

    /**
     * Delegates with needPromo set to false, so no promo_tags field is sent.
     */
    public static void payForThird(Context context, long purchaseId, float money, String payMethod, String payPwd, int protocol, IHttpResponse<ThirdPayModel> listener) {
        payForThird(context, purchaseId, money, payMethod, payPwd, protocol, false, listener);
    }

    /**
     * Sends purchase_id, money and pay_method, plus the router type from BJPayConst. When
     * needPromo is true it also sends promo_tags set to "gtrandom".
     */
    public static void payForThird(Context context, long purchaseId, float money, String payMethod, String payPwd, int protocol, boolean needPromo, IHttpResponse<ThirdPayModel> listener) {
        IHttpParams paramsPurchase = ApiUtilsV2.createHttpParams();
        paramsPurchase.put("purchase_id",purchaseId);
        paramsPurchase.put("money",money);
        paramsPurchase.put("pay_method",payMethod);
        // TextUtils.isEmpty is true for both null and "", so in either case pay_password is left
        // out of the request entirely rather than sent blank.
        if (!TextUtils.isEmpty(payPwd)) {
            paramsPurchase.put("pay_password",payPwd);
        }
        paramsPurchase.put("thirdpay_router", BJPayConst.ROUTER_TYPE);
        if (needPromo) {
            paramsPurchase.put("promo_tags", "gtrandom");
        }
        ApiUtilsV2.doRequest(context, UrlConstants.API_THIRD_PAY, paramsPurchase, protocol, ThirdPayModel.class, listener);
    }



    public static void getFenqiOrderInfo(Context context, long purchaseId, IHttpResponse<FqOrderInfoModel> listener) {
        IHttpParams params = ApiUtilsV2.createHttpParams();
        params.put("purchase_id", purchaseId);
        ApiUtilsV2.doRequest(context, UrlConstants.API_FQ_ORDER_INFO, params, -1, FqOrderInfoModel.class, listener);
    }

    /**
     * Instalment payment: payForThird with the number of periods chosen.
     */
    public static void payThirdStaging(Context context, long purchaseId, float money, int periods, String payMethod, String payPwd, int protocol, IHttpResponse<ThirdPayModel> listener) {
        // Builds the same fields as payForThird without needPromo, plus periods, and posts to the
        // same API_THIRD_PAY endpoint. No promo_tags field is ever added here.
        IHttpParams params = ApiUtilsV2.createHttpParams();
        params.put("purchase_id", purchaseId);
        params.put("money", money);
        params.put("pay_method", payMethod);
        params.put("periods", periods);
        if (!TextUtils.isEmpty(payPwd)) {
            params.put("pay_password", payPwd);
        }
        params.put("thirdpay_router", BJPayConst.ROUTER_TYPE);
        ApiUtilsV2.doRequest(context, UrlConstants.API_THIRD_PAY, params, protocol, ThirdPayModel.class, listener);
    }

    /**
     * The order number is a String here, while getDaifuUrl sends it as a long.
     */
    public static void resolveCashierMessage(Context context, String orderNumber, String payType, IHttpResponse<CashierDeskModel> listener) {
        IHttpParams params = ApiUtilsV2.createHttpParams();
        params.put("order_number", orderNumber);
        params.put("pay_type", payType);
        ApiUtilsV2.doRequest(context, UrlConstants.API_NEW_CASHIER_DESK_COURSE_MESSAGE, params, -1, CashierDeskModel.class, listener);
    }
}
