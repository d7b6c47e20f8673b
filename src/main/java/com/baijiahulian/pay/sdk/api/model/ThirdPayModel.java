/*
 * Holds one of two payment payloads, and getResult returns the data part carrying both fields.
 */
package com.baijiahulian.pay.sdk.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of pay/thirdPay: the WeChat pay request (query_weixin), or the Alipay order string
 * (query) that the Alipay SDK takes.
 */
public class ThirdPayModel extends BaseResultModel {

    public Data data;

    @Override
    public Object getResult() {
        return data;
    }

    public static class Data {
        public String query;
        public WeixinResult query_weixin;
    }

    public static class WeixinResult {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * package is a Java keyword, so the JSON key package maps to packageValue.
         */
        @SerializedName("package")
        public String packageValue;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
