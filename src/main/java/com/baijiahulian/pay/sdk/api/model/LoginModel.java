/*
 * A login answer whose getResult returns the data part with the token, its lifetime and the mobile
 * number.
 */
package com.baijiahulian.pay.sdk.api.model;

/**
 * Answer of auth/login: the pay token, how many seconds it holds, and the user's mobile number.
 */
public class LoginModel extends BaseResultModel {

    public Data data;

    @Override
    public Object getResult() {
        return data;
    }

    public static class Data {
        public String token;
        public long expire_time;
        public String mobile;
    }
}
