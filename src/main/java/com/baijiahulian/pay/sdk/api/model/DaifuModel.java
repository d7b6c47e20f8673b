/*
 * Response whose getResult exposes data, which carries a single payUrl string.
 */
package com.baijiahulian.pay.sdk.api.model;

public class DaifuModel extends BaseResultModel {

    public Data data;

    @Override
    public Object getResult() {
        return data;
    }

    public static class Data {
        public String payUrl;
    }
}
