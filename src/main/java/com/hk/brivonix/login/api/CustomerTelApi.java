/*
 * Fetches the customer service phone number with a GET to the URL from LoginUrlConstant, sends no
 * parameters, and hands the parsed CustomerTelModel to the caller's listener.
 */
package com.hk.brivonix.login.api;

import android.content.Context;

import com.hk.brivonix.login.common.LoginUrlConstant;
import com.hk.brivonix.login.model.CustomerTelModel;
import com.hk.zenvenix.common.network.ApiListener;
import com.hk.zenvenix.common.network.Request;

public class CustomerTelApi {

    /**
     * 获取客服电话
     */
    public static void getCustomerTel(Context context, ApiListener<CustomerTelModel> listener) {
        Request.get(context, LoginUrlConstant.getCustomerPhoneUrl(), null, CustomerTelModel.class, listener);
    }
}
